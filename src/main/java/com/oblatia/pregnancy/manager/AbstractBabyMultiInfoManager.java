package com.oblatia.pregnancy.manager;

import com.velmefen.baby.data.BabyInfoDO;
import com.oblatia.pregnancy.data.BabyDO;
import com.oblatia.pregnancy.utils.DOCovertUtil;
import com.oblatia.sdk.common.database.sqlite.WhereBuilder;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 多宝宝信息的基类。
 * <ul>
 * <li>账号宝宝（getAccountBaby）：当前账号自己的宝宝，lastBaby是它的缓存，即“当前宝宝”；</li>
 * <li>关联宝宝（getActiveBaby）：当前选中的宝宝，可以是亲友的宝宝，selectedBaby是它的缓存。</li>
 * </ul>
 * 子类负责从数据库取这两个宝宝；宝宝资料的修改写到选中的宝宝上。
 */
public abstract class AbstractBabyMultiInfoManager extends PregnancyManager {

    /**
     * 当前宝宝（账号宝宝）的缓存，置null后下次读取时重新取
     */
    protected BabyDO lastBaby;
    /**
     * 选中宝宝的缓存，置null后下次读取时重新取
     */
    protected BabyDO selectedBaby;

    public abstract BabyDO getAccountBaby();

    public abstract BabyDO getActiveBaby();

    protected abstract long getAccountUserId();

    /**
     * 保存宝宝的状态
     */
    protected abstract void persistBaby(BabyDO babyDO);

    /**
     * 数据库中当前账号下状态为选中的宝宝
     */
    protected abstract BabyDO queryActiveBaby();

    /**
     * 数据库中当前账号下的所有宝宝
     */
    protected abstract List<BabyDO> queryAccountBabies();

    public String getBabySn() {
        return getSelectedBaby().getBaby_sn();
    }

    public BabyDO getLastBaby() {
        if (lastBaby == null) {
            lastBaby = getAccountBaby();
        }
        return lastBaby;
    }

    public BabyDO getSelectedBaby() {
        if (selectedBaby == null) {
            selectedBaby = getActiveBaby();
        }
        return selectedBaby;
    }

    public BabyDO getCurrentBaby() {
        return getLastBaby();
    }

    public BabyDO getBabyInviteInfo() {
        return getAccountBaby();
    }

    public BabyInfoDO getActiveBabyInfo() {
        BabyDO baby = getSelectedBaby();
        return baby == null ? null : DOCovertUtil.toBabyInfoDO(baby);
    }

    public BabyInfoDO getAccountBabyInfo() {
        BabyDO baby = getAccountBaby();
        return baby == null ? null : DOCovertUtil.toBabyInfoDO(baby);
    }

    public boolean hasMultipleBabies() {
        List<BabyDO> babies = queryAccountBabies();
        return babies != null && babies.size() > 1;
    }

    // ---------------------------------------------------------------- 读宝宝资料（当前宝宝）

    public Calendar getBabyDate() {
        long birthday = getCurrentBaby().getBabyBirthday();
        if (birthday <= 0) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(birthday);
        return calendar;
    }

    public Calendar getBabyCalendar() {
        return getBabyDate();
    }

    public float getBabyWeight() {
        Number weight = getCurrentBaby().getBabyWeight();
        return weight == null ? 0 : weight.floatValue();
    }

    /**
     * 宝宝出生日期 yyyy-MM-dd，没有生日时为空串
     */
    public String getBabyoutDateString() {
        Calendar birthday = getBabyDate();
        return birthday == null ? "" : new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(birthday.getTime());
    }

    public String getBabyAvatar() {
        return getSelectedBaby().getBabyAvatar();
    }

    // ---------------------------------------------------------------- 改宝宝资料（写到选中的宝宝）

    private void saveSelected(BabyDO baby) {
        baseDAO.get().insertOrUpdate(baby);
    }

    public void setBabyGender2(int gender) {
        BabyDO baby = getSelectedBaby();
        baby.setBabyGender(gender);
        saveSelected(baby);
    }

    public void setBabyNickName2(String name) {
        BabyDO baby = getSelectedBaby();
        baby.setBabyNickName(name);
        saveSelected(baby);
    }

    public void setBabyAvatar2(String url) {
        BabyDO baby = getSelectedBaby();
        baby.setBabyAvatar(url);
        saveSelected(baby);
    }

    public void setBabyBirthday2(Calendar birthday) {
        BabyDO baby = getSelectedBaby();
        baby.setBabyBirthday(birthday.getTimeInMillis());
        saveSelected(baby);
    }

    public void setBabyGender(int gender) {
        setBabyGender2(gender);
    }

    public void setBabyName(String name) {
        setBabyNickName2(name);
    }

    public void setBabyBirthday(Calendar birthday) {
        setBabyBirthday2(birthday);
    }

    public void setBabyCalendar(Calendar birthday) {
        setBabyBirthday2(birthday);
    }

    /**
     * 把当前宝宝的缓存写回数据库
     */
    public void updateCurrentBaby() {
        baseDAO.get().insertOrUpdate(getCurrentBaby());
    }

    public void updateBaby() {
        updateCurrentBaby();
    }

    /**
     * 保存宝宝到当前账号名下
     */
    public void saveBaby(BabyDO babyDO) {
        if (babyDO == null) {
            return;
        }
        baseDAO.get().insertOrUpdate(babyDO);
        lastBaby = null;
        selectedBaby = null;
    }

    /**
     * 删除某个用户的所有宝宝记录
     */
    public void clearBabies(long userId) {
        baseDAO.get().delete(BabyDO.class, WhereBuilder.create("userId", "=", userId));
        lastBaby = null;
        selectedBaby = null;
    }
}
