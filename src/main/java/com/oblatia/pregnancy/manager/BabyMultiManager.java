/*
 * Caches and persists baby records (BabyDO rows) for the logged-in account and converts them to
 * and from BabyInfoDO for callers. Four in-memory slots hold rows read through the lazily injected
 * DAO: accountBaby, activeBaby, and lastBaby and selectedBaby from the superclass. Getters reload
 * a slot when it is empty or belongs to another login. Writes either update the slots through
 * refreshCache or clear them, so the next read queries again. The account's own baby is the latest
 * row whose userId and user_id both equal the account id; the active baby is the row with status
 * 1.
 */
package com.oblatia.pregnancy.manager;

import com.velmefen.baby.data.BabyInfoDO;
import com.oblatia.app.common.event.BabyInfoChangeEvent;
import com.oblatia.framework.io.FileStoreProxy;
import com.oblatia.framework.util.DateUtils;
import com.oblatia.pregnancy.data.BabyDO;
import com.oblatia.pregnancy.tools.event.BabyBirthdayChangeEvent;
import com.oblatia.pregnancy.utils.DOCovertUtil;
import com.oblatia.sdk.common.database.sqlite.Selector;
import com.oblatia.sdk.common.database.sqlite.WhereBuilder;
import com.oblatia.sdk.common.database.table.TableUtils;
import com.oblatia.sdk.core.StringUtils;

import dagger.Lazy;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * 宝宝信息管理
 * 数据优先级：当前已经选中的baby > 当前登录账号相关联的baby > 其他登录账号相关联的baby
 */
@Singleton
public class BabyMultiManager extends AbstractBabyMultiInfoManager {

    private static final String TAG = "BabyMultiManager";
    @Inject
    Lazy<AccountManager> accountManager;

    //当前登录账号下的宝宝缓存信息
    private BabyDO accountBaby;
    //用户当前已关联的baby
    private BabyDO activeBaby;

    @Inject
    public BabyMultiManager() {
    }

    /**
     * 账号下默认创建的宝宝信息
     */
    @Override
    public BabyDO getAccountBaby() {
        // The cache is reloaded when the logged-in user changes, since a baby cached for one user
        // must not be served to another.
        // The cache is read once: a merge on another thread may clear it meanwhile.
        BabyDO baby = accountBaby;
        if (baby == null || baby.getUserId() != getAccountUserId()) {
            synchronized (this) {
                accountBaby = baby = findAccountBaby();
            }
        }
        // When no row exists for the account, createDefaultBaby inserts one; the result is still
        // null if that row cannot be read back.
        if (baby == null) {
            accountBaby = baby = createDefaultBaby();
        }
        return baby;
    }

    /**
     * 当前登录的宝宝信息，优先查询用户当前关联的宝宝
     */
    @Override
    public BabyDO getActiveBaby() {
        BabyDO baby = activeBaby;
        // Same reload rule as getAccountBaby, applied to the account's status-1 row.
        if (baby == null || baby.getUserId() != getAccountUserId()) {
            synchronized (this) {
                activeBaby = baby = queryActiveBaby();
            }
        }
        // With no active row, the account baby becomes active: its status is set to 1, only that
        // column is written, and the cached account baby is then reused as the active one.
        if (baby == null) {
            baby = getAccountBaby();
            baby.setStatus(1);
            persistBaby(baby);

            activeBaby = baby = getAccountBaby();
        }
        return baby;
    }

    @Override
    protected long getAccountUserId() {
        // Every query keyed on the current login reads the id here, so a login switch takes effect
        // on the next call.
        return accountManager.get().getUserId();
    }

    /**
     * Deletes every element except the last. With three rows, the first two are deleted and the
     * third is kept, and findLatestBaby then returns it. The list itself is not shortened.
     */
    private void removeDuplicateBabies(List<BabyDO> list) {
        if (list != null && list.size() > 1) {
            List<BabyDO> duplicateList = new ArrayList<BabyDO>();
            for (int i = 0; i < list.size() - 1; i++) {
                BabyDO duplicateItem = list.get(i);
                duplicateList.add(duplicateItem);
            }
            if (duplicateList.size() > 0) {
                baseDAO.get().deleteAll(duplicateList);
            }
        }
    }

    private BabyDO queryBabyById(int babyId) {
        // Scoped to the current login, so a baby with the same id stored under another login is
        // not found.
        return baseDAO.get().queryEntity(BabyDO.class, Selector.from(BabyDO.class).where("userId", "=", getAccountUserId()).and("id", "=", babyId));
    }

    /**
     * 根据宝宝id查询宝宝信息
     */
    public BabyInfoDO getBabyInfo(int babyId) {
        BabyDO babyDO = queryBabyById(babyId);
        return DOCovertUtil.toBabyInfoDO(babyDO);
    }

    /**
     * Makes the saved baby the account's only active one: the status of every row is cleared in
     * the database first, then this row is set to 1. The cache is refreshed before the write, and
     * the result of insertOrUpdate is returned.
     */
    public synchronized int saveBabyInfo(BabyInfoDO babyInfoDO) {
        BabyDO babyDO = queryBabyById(babyInfoDO.getId());
        if (babyDO == null) {
            babyDO = DOCovertUtil.toBabyDO(babyInfoDO);
        } else {
            DOCovertUtil.copyBabyInfo(babyDO, babyInfoDO);
        }
        babyDO.setUserId(getAccountUserId());
        clearActiveStatus();
        babyDO.setStatus(1);

        refreshCache(babyDO);
        return baseDAO.get().insertOrUpdate(babyDO);
    }

    /**
     * 更新宝宝信息到本地
     */
    public synchronized void updateBabyInfo(BabyInfoDO babyInfoDO) {
        boolean isAccountBaby = false;
        boolean isSelectedBaby = false;
        BabyDO babyDO = null;
        // Info whose user_id is the current account always updates the account's own baby,
        // whatever id it carries; other info is matched by id within the current login.
        if (babyInfoDO.getUser_id() == getAccountUserId()) {
            babyDO = findAccountBaby();
            isAccountBaby = true;
        } else {
            //数据库当前babyId
            babyDO = queryBabyById(babyInfoDO.getId());
        }

        if (babyDO == null) {
            babyDO = DOCovertUtil.toBabyDO(babyInfoDO);
        } else {
            isSelectedBaby = selectedBaby != null && selectedBaby.getId() == babyInfoDO.getId();
            // The stored status is kept across the copy, so incoming info never changes which baby
            // is active.
            int status = babyDO.getStatus();
            DOCovertUtil.copyBabyInfo(babyDO, babyInfoDO);
            babyDO.setStatus(status);
        }
        babyDO.setUserId(getAccountUserId());
        baseDAO.get().insertOrUpdate(babyDO);

        //更新缓存数据
        if (isAccountBaby) {
            this.accountBaby = null;
            this.lastBaby = null;
        }
        if (isSelectedBaby) {
            this.activeBaby = null;
            this.selectedBaby = null;
        }
        if (babyDO.getStatus() == 1) {
            refreshCache(babyDO);
        }
    }

    /**
     * Reconciles the cached slots with a newly saved baby. A baby whose user_id is the account's
     * becomes the cached account baby; otherwise the cached account and last babies are marked
     * inactive, in memory only. The cached active baby is replaced when it and the new one both
     * belong to the account, or when their ids match, and is dropped otherwise. selectedBaby is
     * dropped when no active baby remains or when its id differs from the active one.
     */
    private void refreshCache(BabyDO babyDO) {
        //更新缓存数据
        if (this.accountBaby != null) {
            if (babyDO.getUser_id() == getAccountUserId()) {
                this.accountBaby = babyDO;
                this.lastBaby = null;
            } else {
                this.accountBaby.setStatus(0);
                if (lastBaby != null) {
                    this.lastBaby.setStatus(0);
                }
            }
        }
        if (this.activeBaby != null) {
            if (this.activeBaby.getUser_id() == getAccountUserId() && babyDO.getUser_id() == getAccountUserId()) {
                activeBaby = babyDO;
            } else if (this.activeBaby.getId() == babyDO.getId()) {
                activeBaby = babyDO;
            } else {
                activeBaby = null;
            }
        }
        if (activeBaby == null || selectedBaby != null && selectedBaby.getId() != activeBaby.getId()) {
            this.selectedBaby = null;
        }
    }

    private void clearActiveStatus() {
        // Only the status column is written, one update per row keyed on userId and id.
        List<BabyDO> list = baseDAO.get().query(BabyDO.class, Selector.from(BabyDO.class).where("userId", "=", getAccountUserId()));
        if (list != null) {
            for (BabyDO babyDO : list) {
                babyDO.setStatus(0);
                baseDAO.get().update(babyDO, WhereBuilder.create("userId", "=", getAccountUserId()).and("id", "=", babyDO.getId()), "status");
            }
        }
    }

    /**
     * Each entry takes the instance lock separately, so other callers can run between entries.
     */
    public void updateBabyInfos(List<BabyInfoDO> list) {
        if (list != null && list.size() > 0) {
            for (BabyInfoDO babyInfoDO : list) {
                updateBabyInfo(babyInfoDO);
            }
        }
    }

    public int deleteBaby(int babyId) {
        // Any cached slot holding this id is cleared before the row is deleted, so no getter
        // serves the deleted baby.
        if (accountBaby != null && accountBaby.getId() == babyId) {
            accountBaby = null;
        }
        if (lastBaby != null && lastBaby.getId() == babyId) {
            lastBaby = null;
        }
        if (activeBaby != null && activeBaby.getId() == babyId) {
            activeBaby = null;
        }
        if (selectedBaby != null && selectedBaby.getId() == babyId) {
            selectedBaby = null;
        }
        return baseDAO.get().delete(BabyDO.class, WhereBuilder.create("userId", "=", getAccountUserId()).and("id", "=", babyId));
    }

    @Override
    public String getBabySn() {
        return getSelectedBaby().getBaby_sn();
    }

    public String getCurrentBabySn() {
        return getLastBaby().getBaby_sn();
    }


    @Override
    protected void persistBaby(BabyDO babyDO) {
        baseDAO.get().update(babyDO, "status");
    }

    @Override
    public void setBabyGender2(int gender) {
        // Compared before the new value is stored; getBabyGender4 yields 1 when there is no
        // account baby. The change event is posted before the value is set.
        if (getBabyGender4() != gender) {
            EventBus.getDefault().post(new BabyInfoChangeEvent(2));
        }
        super.setBabyGender2(gender);
        // Sets the gender on the cached object only; saveAccountBaby is what writes it to the
        // database.
        getAccountBaby().setBabyGender(gender);
    }

    @Override
    public void setBabyNickName2(String name) {
        // String.valueOf turns null into "null", so a null name replacing a null name posts no
        // event.
        if (!String.valueOf(name).equals(String.valueOf(getBabyNickName4()))) {
            EventBus.getDefault().post(new BabyInfoChangeEvent(2));
        }
        super.setBabyNickName2(name);
        getAccountBaby().setBabyNickName(name);
    }

    public BabyDO findLatestBaby(long userId) {
        String table = TableUtils.getTableName(BabyDO.class);// 对应的表名
        // Both columns are bound to the same id, which selects the account's own baby rows. Any
        // query exception is dropped, which leaves the list null and the result null.
        String sql = "Select * from " + table + " where userId = ? and user_id = ? ";
        List<BabyDO> list = null;
        try {
            list = baseDAO.get().query(sql, BabyDO.class, new String[]{String.valueOf(userId), String.valueOf(userId)});
        } catch (Exception e) {
        }
        removeDuplicateBabies(list);
        // Returns the last row, or null for a null or empty list.
        return list != null && list.size() != 0 ? list.get(list.size() - 1) : null;
    }

    public BabyDO findAccountBaby() {
        return findLatestBaby(accountManager.get().getUserId());
    }

    /**
     * Copies the first row stored under the given userId into the current login as a new row. The
     * id is a negated random number, columnId 0 makes it a new row, and userId and user_id take
     * the current account id. The inserted row is then read back as the account baby. Nothing
     * happens when the given userId has no rows.
     */
    public void initAccountBaby(long userId) {
        synchronized (this) {
            List<BabyDO> list = baseDAO.get().query(BabyDO.class, Selector.from(BabyDO.class).where("userId", "=", userId));
            if (list != null && list.size() != 0) {
                accountBaby = list.get(0);
                if (accountBaby == null) {
                    accountBaby = new BabyDO();
                }
                // nextInt(Integer.MAX_VALUE) falls in 0..Integer.MAX_VALUE-1, so the id is zero or
                // negative; the id > 0 filters in getDisplayBaby and hasOtherUserBabies skip such
                // rows.
                accountBaby.setId(new Random().nextInt(Integer.MAX_VALUE) * -1);
                accountBaby.setColumnId(0);
                accountBaby.setUserId(accountManager.get().getUserId());
                accountBaby.setUser_id((int) accountManager.get().getUserId());
                accountBaby.setIs_own(1);
                baseDAO.get().insert(accountBaby);
                accountBaby = findAccountBaby();
            }
        }
    }

    private synchronized BabyDO createDefaultBaby() {
        // Checked again under the lock, so a caller that finds the slot already filled by another
        // thread inserts nothing.
        if (accountBaby == null) {
            accountBaby = new BabyDO();
            //没有宝宝信息的客户端默认宝宝
            accountBaby.setId(new Random().nextInt(Integer.MAX_VALUE) * -1);
            accountBaby.setUserId(accountManager.get().getUserId());
            accountBaby.setUser_id((int) accountManager.get().getUserId());
            accountBaby.setIs_own(1);
            baseDAO.get().insert(accountBaby);
            accountBaby = findAccountBaby();
            if (accountBaby != null) {
                // The avatar comes from the file store, not from the database row.
                accountBaby.setBabyAvatar(getBabyAvatar());
            }
        }
        return accountBaby;
    }

    public void saveAccountBaby() {
        baseDAO.get().insertOrUpdate(getAccountBaby());
    }

    public synchronized void setAccountBaby(BabyDO babyDO) {
        if (babyDO != null) {
            // A columnId other than 0 marks a row that is already stored, which is updated in
            // place; otherwise the baby is inserted and the stored copy is read back.
            if (babyDO.getColumnId() != 0) {
                baseDAO.get().insertOrUpdate(babyDO);
                accountBaby = babyDO;
            } else {
                baseDAO.get().insert(babyDO);
                accountBaby = findAccountBaby();
            }
            lastBaby = null;
        }
    }

    public void mergeAccountBaby(BabyDO babyDO) {
        BabyDO account = findAccountBaby();
        if (account == null) {
            setAccountBaby(babyDO);
        } else {
            // Only fields with a non-zero or non-empty incoming value overwrite the stored account
            // baby. With birthday 0 and nickname "Bo", the stored birthday stays and the nickname
            // becomes "Bo".
            if (babyDO.getBabyBirthday() != 0) {
                account.setBabyBirthday(babyDO.getBabyBirthday());
            }
            if (!StringUtils.isEmpty(babyDO.getBabyNickName())) {
                account.setBabyNickName(babyDO.getBabyNickName());
            }
            if (babyDO.getBabyGender() != 0) {
                account.setBabyGender(babyDO.getBabyGender());
            }
            if (babyDO.getBabyWeight() != 0) {
                account.setBabyWeight(babyDO.getBabyWeight());
            }
            if (babyDO.getBabyNatureBirth() != 0) {
                account.setBabyNatureBirth(babyDO.getBabyNatureBirth());
            }
            if (!StringUtils.isEmpty(babyDO.getGreetings())) {
                account.setGreetings(babyDO.getGreetings());
            }
            setAccountBaby(account);
        }
        // All four slots are cleared after the merge, so each getter rereads from the database.
        accountBaby = null;
        lastBaby = null;
        activeBaby = null;
        selectedBaby = null;
    }

    @Override
    public void setBabyAvatar2(String url) {
        super.setBabyAvatar2(url);
        getAccountBaby().setBabyAvatar(url);
        // getBabyAvatar reads the URL back from this file-store key rather than from the row.
        FileStoreProxy.setString("babyImageUrl", url);
    }

    @Override
    public String getBabyAvatar() {
        return FileStoreProxy.getString("babyImageUrl");
    }

    public int getBabyNatureBirth2() {
        return getAccountBaby().getBabyNatureBirth();
    }

    public int getBabyGender4() {
        // Only this getter guards against a null account baby; the others dereference
        // getAccountBaby directly.
        return getAccountBaby() == null ? 1 : getAccountBaby().getBabyGender();
    }

    public Calendar getBabyBirthdayCalendar() {
        return DateUtils.toCalendar(getAccountBaby().getBabyBirthday());
    }

    public String getBabyNickName4() {
        return getAccountBaby().getBabyNickName();
    }

    private long getBabyBirthday3() {
        return getAccountBaby().getBabyBirthday();
    }

    @Override
    public void setBabyBirthday2(Calendar babyBirthday) {
        if (babyBirthday != null) {
            // Compared in milliseconds before the update. BabyInfoChangeEvent is posted only on a
            // change, while BabyBirthdayChangeEvent is posted for every non-null value.
            boolean isChange = getBabyBirthday3() != babyBirthday.getTimeInMillis();
            super.setBabyBirthday2(babyBirthday);
            getAccountBaby().setBabyBirthday(babyBirthday.getTimeInMillis());
            if (isChange) {
                EventBus.getDefault().post(new BabyInfoChangeEvent(2));
            }
            BabyBirthdayChangeEvent event = new BabyBirthdayChangeEvent(babyBirthday);
            EventBus.getDefault().post(event);
        }
    }

    /**
     * 获取宝宝的出生日期字符串
     */
    public String getBabyBirthdayText() {
        final Calendar calendar = (Calendar) Calendar.getInstance().clone();
        final long babyBirth = getBabyBirthday3();
        // A birthday of 0 or less leaves the calendar at the current time, so today's date is
        // returned as yyyy-MM-dd.
        if (babyBirth > 0) {
            calendar.setTimeInMillis(babyBirth);
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return sdf.format(calendar.getTime());
    }

    /**
     * 获取宝宝的出生日期字符串
     */
    public String getBirthdayText() {
        return getSelectedBaby().getBirthday();
    }

    @Override
    protected BabyDO queryActiveBaby() {
        return baseDAO.get().queryEntity(BabyDO.class, Selector.from(BabyDO.class)
                .where("userId", "=", accountManager.get().getUserId()).and("status", "=", 1));
    }

    /**
     * 优先返回信息完整的已选中宝宝，其次为信息完整的账号宝宝，再次为关联其他账号的宝宝，都不满足时返回账号宝宝
     */
    public BabyDO getDisplayBaby() {
        // Order of choice: the active row, then the account baby, then another user's baby stored
        // under this login, and finally the account baby whether complete or not. The id > 0
        // checks skip babies created locally with negated random ids.
        BabyDO displayBaby = queryActiveBaby();
        if (displayBaby != null && displayBaby.getId() > 0 && isBabyInfoComplete(displayBaby)) {
            return displayBaby;
        }

        if (getAccountBaby() != null && getAccountBaby().getId() > 0 && isBabyInfoComplete(getAccountBaby())) {
            return getAccountBaby();
        }

        // Rows stored under this login whose user_id is a different account; only the first of
        // them is checked for completeness.
        List<BabyDO> otherBabies = baseDAO.get().query(BabyDO.class, Selector.from(BabyDO.class).where("userId", "=", getAccountUserId()).and("id", ">", 0).and("user_id", "!=", getAccountUserId()));
        if (otherBabies != null && otherBabies.size() > 0 && isBabyInfoComplete(otherBabies.get(0))) {
            return otherBabies.get(0);
        }
        return getAccountBaby();

    }

    public boolean hasOtherUserBabies() {
        //已经过滤掉accountBaby自创建的宝宝
        List<BabyDO> otherBabies = baseDAO.get().query(BabyDO.class, Selector.from(BabyDO.class).where("userId", "=", getAccountUserId()).and("id", ">", 0).and("user_id", "!=", getAccountUserId()));
        if (otherBabies != null && otherBabies.size() > 0) return true;
        return false;
    }


    /**
     * 当前账号下的全部宝宝
     */
    public List<BabyInfoDO> getBabyInfoList() {
        List<BabyInfoDO> result = new ArrayList<BabyInfoDO>();
        List<BabyDO> list = queryAccountBabies();
        if (list != null) {
            for (BabyDO babyDO : list) {
                result.add(DOCovertUtil.toBabyInfoDO(babyDO));
            }
        }
        return result;
    }

    /**
     * 丢掉缓存的宝宝，下次读取时重新查库
     */
    public synchronized void clearCache() {
        accountBaby = null;
        lastBaby = null;
        activeBaby = null;
        selectedBaby = null;
    }

    @Override
    protected List<BabyDO> queryAccountBabies() {
        return baseDAO.get().query(BabyDO.class, Selector.from(BabyDO.class).where("userId", "=", getAccountUserId()));
    }

    private boolean isBabyInfoComplete(BabyDO babyDO) {
        // Complete means a birthday above 0 and a non-zero gender.
        if (babyDO != null && babyDO.getBabyBirthday() > 0 && babyDO.getBabyGender() != 0) {
            return true;
        }
        return false;
    }

}
