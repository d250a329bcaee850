/*
 * Keeps one baby record per logged-in account and exposes its fields as settings. The baby is
 * cached in currentBaby and loaded lazily by getCurrentBaby, which reads the account's rows
 * through queryBaby, keeps only the last one, and inserts a fresh record when none exists. The
 * plain setters call only the cached BabyDO's own setters; this class writes to the database in
 * saveBaby, updateBaby and the loading paths, so callers must save after editing. Birthday changes
 * through the Calendar setter also post an event on the default EventBus, and the image url is
 * kept in the file store rather than in the baby row.
 */
package com.oblatia.pregnancy.manager;

import com.oblatia.pregnancy.data.BabyDO;
import com.oblatia.pregnancy.tools.event.BabyBirthdayChangeEvent;
import com.oblatia.pregnancy.utils.DateUtils;
import com.oblatia.sdk.common.database.sqlite.Selector;
import com.oblatia.sdk.common.database.sqlite.WhereBuilder;
import com.oblatia.sdk.common.filestore.FileStoreProxy;
import com.oblatia.sdk.core.LogUtils;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * 宝宝信息管理类
 */
@Singleton
public class BabyManager extends PregnancyManager {
    private static final String TAG = "BabyManager";
    @Inject
    AccountManager accountManager;
    /**
     * Cached baby for the current account; it is null until first loaded and is replaced by
     * getCurrentBaby, loadBabyByUserId and addBaby.
     */
    private BabyDO currentBaby;

    @Inject
    public BabyManager() {
    }

    /**
     * 获取当前宝宝，请不要将当前宝宝引用保持较长时间
     */
    public synchronized BabyDO getCurrentBaby() {
        // The whole lookup runs under the lock, so only one thread queries or inserts at a time.
        if (currentBaby == null) {
            synchronized (this) {
                currentBaby = queryBaby();
            }
        }
        // When the account still has no row, an empty baby tagged with the account's user id is
        // inserted and then read back through queryBaby; if that query still finds nothing, the
        // method returns null.
        if (currentBaby == null) {
            currentBaby = new BabyDO();
            currentBaby.setUserId(accountManager.getUserId());
            baseDAO.get().insert(currentBaby);
            currentBaby = queryBaby();
        }
        return currentBaby;
    }

    public void loadBabyByUserId(long userId) {
        synchronized (this) {
            /*
             * 通过用户ID查找宝宝，正常一个用户只有一个宝宝， 用if判断拿第一个，防止一个用户有多个宝宝的情况
			 */
            List<BabyDO> babyList = baseDAO.get().query(BabyDO.class, Selector.from(BabyDO.class).where("userId", "=", userId));
            // When userId has no rows, nothing changes and the previously cached baby stays in
            // place.
            if (babyList != null && babyList.size() != 0) {
                currentBaby = babyList.get(0);
                /*
                 * 第一个为空时，则新创建一个
				 */
                if (currentBaby == null) {
                    currentBaby = new BabyDO();
                }
                // The found row is written back through insert with column id 0 and the account's
                // own user id, which need not equal userId; queryBaby then keeps only the last row
                // the account query returns.
                currentBaby.setColumnId(0);
                currentBaby.setUserId(accountManager.getUserId());
                baseDAO.get().insert(currentBaby);
                currentBaby = queryBaby();
            }
        }
    }

    /**
     * Writes the given object directly, with the varargs naming the columns as in the is_read
     * updates elsewhere; currentBaby is not re-read afterwards.
     */
    public void updateBaby(BabyDO babyDO, String... parameter) {
        baseDAO.get().update(babyDO, parameter);
    }

    public synchronized void saveBaby(BabyDO baby) {
        // This is an identity comparison: only the cached instance itself is saved in place, while
        // any other object, even one with equal fields, goes through addBaby and replaces the
        // account's stored baby.
        if (baby == currentBaby) {
            persistCurrentBaby();
        } else {
            addBaby(baby);
        }
    }

    private void addBaby(BabyDO baby) {
        LogUtils.log(TAG, "addBabyInfo");
        // All of the account's baby rows are deleted first, so after the insert only the inserted
        // baby belongs to the account, and the cache is then re-read from the database.
        baseDAO.get().delete(BabyDO.class, WhereBuilder.create("userId", "=", accountManager.getUserId()));
        baby.setColumnId(0);
        baseDAO.get().insert(baby);
        currentBaby = baseDAO.get().queryFirst(BabyDO.class, Selector.from(BabyDO.class).where("userId", "=", accountManager.getUserId()));
    }

    private void persistCurrentBaby() {
        LogUtils.log(TAG, "saveBabyInfo");
        baseDAO.get().save(currentBaby);
    }

    // 只保留最后一个宝宝，删除其余的
    private void removeExtraBabies(List<BabyDO> babyList) {
        // With n rows, the first n−1 are deleted and the last is kept; for example, 3 rows delete
        // indices 0 and 1. Lists with 0 or 1 rows are left alone.
        if (babyList != null && babyList.size() > 1) {
            List<BabyDO> extraBabies = new ArrayList<BabyDO>();
            for (int i = 0; i < babyList.size() - 1; i++) {
                extraBabies.add(babyList.get(i));
            }
            if (extraBabies.size() > 0) {
                baseDAO.get().deleteAll(extraBabies);
            }
        }
    }

    private BabyDO queryBaby() {
        List<BabyDO> babyList = baseDAO.get().query(BabyDO.class, Selector.from(BabyDO.class).where("userId", "=", accountManager.getUserId()));
        removeExtraBabies(babyList);
        // The returned baby is the last element, the same one removeExtraBabies spared; a null or
        // empty result gives null.
        return babyList == null || babyList.isEmpty() ? null : babyList.get(babyList.size() - 1);
    }

    /*********************************
     * 以下为宝宝相关设置项
     */

    public long getBabyBirthday2() {
        // Like every baby accessor below, this goes through getCurrentBaby, so the first call may
        // query the database and even insert a baby row.
        return getCurrentBaby().getBabyBirthday();
    }

    public Calendar getBabyBirthdayCalendar() {
        return DateUtils.calendarFromMillis(getCurrentBaby().getBabyBirthday());
    }

    public String getBabyBirthdayString() {
        Calendar calendar = (Calendar) Calendar.getInstance().clone();
        long time = getBabyBirthday2();
        // A birthday of 0 or below counts as unset, so today's date is formatted instead;
        // formatting uses the default time zone as yyyy-MM-dd.
        if (time > 0) {
            calendar.setTimeInMillis(time);
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return simpleDateFormat.format(calendar.getTime());
    }

    public void setBabyBirthday2(long babyBirthday) {
        // Unlike setBabyBirthdayCalendar, this setter posts no BabyBirthdayChangeEvent, so
        // listeners are not told of the change.
        getCurrentBaby().setBabyBirthday(babyBirthday);
    }

    public void setBabyBirthdayCalendar(Calendar babyBirthday) {
        // A null Calendar is ignored: the birthday stays unchanged and no event is posted.
        if (babyBirthday != null) {
            getCurrentBaby().setBabyBirthday(babyBirthday.getTimeInMillis());
            // 宝宝出生日期更改后发出通知
            EventBus.getDefault().post(new BabyBirthdayChangeEvent(babyBirthday));
        }

    }

    public int getBabyGender2() {
        return getCurrentBaby().getBabyGender();
    }

    public void setBabyGender2(int babyGender) {
        getCurrentBaby().setBabyGender(babyGender);
    }

    public String getBabyNickName2() {
        return getCurrentBaby().getBabyNickName();
    }

    public void setBabyNickName2(String babyNickName) {
        getCurrentBaby().setBabyNickName(babyNickName);
    }

    public float getBabyWeight2() {
        return getCurrentBaby().getBabyWeight();
    }

    public void setBabyWeight2(float babyWeight) {
        getCurrentBaby().setBabyWeight(babyWeight);
    }

    public void setBabyNatureBirth2(int isNatureBirth) {
        getCurrentBaby().setBabyNatureBirth(isNatureBirth);
    }

    public int getBabyNatureBirth2() {
        return getCurrentBaby().getBabyNatureBirth();
    }

    public void setGreetings2(String greetings) {
        getCurrentBaby().setGreetings(greetings);
    }

    public String getGreetings2() {
        return getCurrentBaby().getGreetings();
    }

    public void setBabyImageUrl(String babyImageUrl) {
        // The url is stored in FileStoreProxy under the key babyImageUrl, outside the BabyDO row,
        // so saving or replacing the baby does not touch it.
        FileStoreProxy.setString("babyImageUrl", babyImageUrl);
    }

    public String getBabyImageUrl() {
        return FileStoreProxy.getString("babyImageUrl");
    }


}
