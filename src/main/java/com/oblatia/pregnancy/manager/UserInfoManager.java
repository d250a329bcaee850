/*
 * Keeps one cached UserInfoDO record for the signed-in account and reads and writes it through
 * baseDAO. getUserInfo loads the row for accountManager's userId on first use, and inserts a fresh
 * record when none exists. queryUserInfo deletes duplicate rows for that user and keeps the last
 * one. Most accessors are aliases for fields of the cached record. The plain setters only change
 * it in memory, while setUserStatus, setUserSetting, setUserCalendar and saveMenstrualTime also
 * persist it. The userInfo field is shared state, and every method that assigns it does so while
 * holding the lock on this.
 */
package com.oblatia.pregnancy.manager;

import com.oblatia.framework.util.DateUtils;
import com.oblatia.pregnancy.data.UserInfoDO;
import com.oblatia.sdk.common.database.sqlite.Selector;
import com.oblatia.sdk.common.database.sqlite.WhereBuilder;

import dagger.Lazy;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * 用户信息相关
 */
@Singleton
public class UserInfoManager extends PregnancyManager {
    @SuppressWarnings("unused")
	private static final String TAG = "UserInfoManager";
    @Inject
    Lazy<AccountManager> accountManager;
    /**
     * Cached record, null until getUserInfo first runs and reset to null by clearUserInfo for the
     * same user; loadUserInfo and saveUserInfo replace it.
     */
    private UserInfoDO userInfo;

    @Inject
    public UserInfoManager(){
    	
    }
    
    /**
     * 获取当前用户信息，本地没有时新建一条并插入数据库
     * 
     * @return 当前用户信息
     */
    public UserInfoDO getUserInfo() {
        // The field is read into a local so that an already loaded record is returned without
        // taking the lock; it is checked again inside the lock before loading.
        UserInfoDO current = userInfo;
        if(current==null)
            synchronized (this) {
                if (userInfo == null) {
                    userInfo = queryUserInfo();
                }
                // If no row is stored, a new record for the current userId is inserted and then
                // read back, so the cache holds the stored row; if that read finds nothing, the
                // unsaved object stays cached.
                if (userInfo == null) {
                    userInfo = new UserInfoDO();
                    userInfo.setUserId(accountManager.get().getUserId());
                    baseDAO.get().insert(userInfo);

                    if(queryUserInfo()!=null){
                        userInfo = queryUserInfo();
                    }
                }
                current = userInfo;
            }
        return current;
    }
    /**
     * 根据userId查询用户信息，查到后复制一份作为当前账号的记录保存
     * @param userId
     */
    public void loadUserInfo(long userId){
    	 synchronized (this) {
    		  // Copies another user's record onto the current account; if no row matches userId,
    		  // the cache is left unchanged.
    		  List<UserInfoDO> userInfos = baseDAO.get().query(UserInfoDO.class, Selector.from(UserInfoDO.class).where("userId", "=", userId));
              if (userInfos != null && userInfos.size() !=0){
              	userInfo = userInfos.get(0);
              	if(userInfo == null){
              		userInfo = new UserInfoDO();
              	}
              	// A columnId of 0 is the marker for an unstored record, the same test that
              	// saveUserInfo uses, so the insert below adds a new row under the current userId.
              	userInfo.setColumnId(0);
              	userInfo.setUserId(accountManager.get().getUserId());
              	baseDAO.get().insert(userInfo);
              	// Reading back through queryUserInfo also deletes any older rows that the current
              	// user already had.
              	userInfo = queryUserInfo();
              }
		}
    	
    }
    /**
     * 查询本地用户信息.
     * 
     * @return 没有返回null
     */
    private UserInfoDO queryUserInfo() {
        List<UserInfoDO> userInfos = baseDAO.get().query(UserInfoDO.class,
                Selector.from(UserInfoDO.class).where("userId", "=", accountManager.get().getUserId()));

        deleteDuplicates(userInfos);

        // Returns the last row, which deleteDuplicates kept. For example, rows A, B and C give C,
        // and A and B are deleted. A null or empty list gives null.
        return userInfos != null && !userInfos.isEmpty() ? userInfos.get(userInfos.size() - 1) : null;
    }

    /**
     * 删除当前用户的重复记录，只保留最后一条
     *
     * @param userInfos 用户集合
     */
    private void deleteDuplicates(List<UserInfoDO> userInfos) {
        if (userInfos != null && userInfos.size() > 1) {
            List<UserInfoDO> removeList = new ArrayList<UserInfoDO>();
            // Collects every element except the last, so only the final row of the list survives
            // in the database.
            for (int i = 0; i < userInfos.size() - 1; i++) {
                removeList.add(userInfos.get(i));
            }

            if (removeList.size() > 0) {
                baseDAO.get().deleteAll(removeList);
            }
        }
    }

    /**
     * 仅用来保存用户信息.
     * 
     * @param userInfo
     */
    public synchronized void saveUserInfo(UserInfoDO userInfo) {
        if (userInfo != null) {
            // A nonzero columnId means the record is already stored, so it is updated in place and
            // cached as passed.
            if (userInfo.getColumnId() != 0) {
                baseDAO.get().insertOrUpdate(userInfo);
                this.userInfo = userInfo;
            } else {
                // An unstored record first removes every row for its userId, so the insert leaves
                // one row, and the cache is then loaded from the database.
                baseDAO.get().delete(UserInfoDO.class, WhereBuilder.create("userId", "=", userInfo.getUserId()));
                baseDAO.get().insert(userInfo);
                this.userInfo = baseDAO.get().queryEntity(UserInfoDO.class,
                        Selector.from(UserInfoDO.class).where("userId", "=", userInfo.getUserId()));
            }
        }

    }

    public int getPeriodCircle2() {
        return getUserInfo().getPeriodCircle();
    }

    /**
     * @param periodCircle
     */
    public void setPeriodCircle2(int periodCircle) {
        // Changes only the cached object; setUserStatus is the variant that also saves it.
        getUserInfo().setPeriodCircle(periodCircle);
    }

    public int getPeriodDuration3() {
        return getUserInfo().getPeriodDuration();
    }

    public void setPeriodDuration2(int periodDuration) {
        getUserInfo().setPeriodDuration(periodDuration);
    }

    @Deprecated
    public long getLastPeriodStart2() {
        return getUserInfo().getLastPeriodStart();
    }

    public long getYuChanQi2() {
        return getUserInfo().getYuChanQi();
    }

    public float getUserHeight2() {
        return getUserInfo().getUserHeight();
    }

    public void setYuChanQi2(long dueDate) {
        getUserInfo().setYuChanQi(dueDate);
    }

    public Calendar getYuChanQiCalendar() {
        return DateUtils.toCalendar(getUserInfo().getYuChanQi());
    }

    public int getUserrank2() {
        return getUserInfo().getUserrank();
    }

    public void updateUserInfoFields(UserInfoDO userInfoDO) {
        // Writes only the three hospital columns for rows with this userId; the cached record is
        // not touched.
        baseDAO.get().update(userInfoDO, WhereBuilder.create("userId", "=", userInfoDO.getUserId()),
                "userHospital", "userHospitalId", "userHospitalCityId");
    }

    public UserInfoDO queryUserInfoByUserId(long userId) {
        // Reads straight from the database, bypassing the cache and the duplicate cleanup.
        return baseDAO.get().queryEntity(UserInfoDO.class, Selector.from(UserInfoDO.class).where("userId", "=", userId));
    }

    public String getUserBirthdayTime2() {
        return getUserInfo().getUserBirthdayTime();
    }

    // ------------------------------------------------------------ 各处用的叫法

    /**
     * 当前用户信息所属的用户id
     */
    public long getUserId4() {
        return getUserInfo().getUserId();
    }

    /**
     * 当前身份
     */
    public int getMode() {
        // Comes from the account manager, not from the stored record.
        return accountManager.get().getRoleMode();
    }

    /**
     * 周期长度
     */
    public int getUserStatus() {
        return getPeriodCircle2();
    }

    public void setUserStatus(int periodCircle) {
        setPeriodCircle2(periodCircle);
        saveUserInfo(getUserInfo());
    }

    /**
     * 经期长度
     */
    public int getUserSetting() {
        return getPeriodDuration3();
    }

    public void setUserSetting(int periodDuration) {
        setPeriodDuration2(periodDuration);
        saveUserInfo(getUserInfo());
    }

    /**
     * 预产期
     */
    public Calendar getUserCalendar() {
        return getYuChanQiCalendar();
    }

    public Calendar getUserDate() {
        return getYuChanQiCalendar();
    }

    public Calendar getYuchanCalendar() {
        return getYuChanQiCalendar();
    }

    /**
     * 宝宝出生前按预产期算生日
     */
    public Calendar getBirthdayCalendar() {
        return getYuChanQiCalendar();
    }

    public long getProfileId() {
        // Returns the stored yuChanQi value, the same long that setUserCalendar writes.
        return getYuChanQi2();
    }

    public void setUserCalendar(long dueDate) {
        setYuChanQi2(dueDate);
        saveUserInfo(getUserInfo());
    }

    /**
     * 末次月经
     */
    public long getMenstrualTime() {
        return getUserInfo().getLastPeriodStart();
    }

    public void saveMenstrualTime(long time) {
        getUserInfo().setLastPeriodStart(time);
        saveUserInfo(getUserInfo());
    }

    /**
     * 删除某个用户的用户信息
     */
    public synchronized void clearUserInfo(long userId) {
        baseDAO.get().delete(UserInfoDO.class, WhereBuilder.create("userId", "=", userId));
        // The cache is dropped only when it belongs to the deleted user, so the next getUserInfo
        // reloads or recreates it.
        if (userInfo != null && userInfo.getUserId() == userId) {
            userInfo = null;
        }
    }
}
