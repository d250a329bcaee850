/*
 * Gives the tool module's screens access to the user's pregnancy-side data and navigation by
 * forwarding each call to a stub from ProtocolInterpreter, requested again on every getStub call.
 * Most methods are one-line delegations. A few add logic: getLastPeriodStart turns a null calendar
 * into 0, the two account checks compare the user id with fixed or virtual ids, and getInfo builds
 * a status string that depends on the role. Two more stubs reach the community and home modules,
 * and a boolean login flag is kept in FileStoreProxy.
 */
package com.oblatia.pregnancy.tools.base;

import android.content.Context;

import com.oblatia.framework.io.FileStoreProxy;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.util.DateUtils;
import com.oblatia.pregnancy.data.MenstrualTimeDO;
import com.oblatia.pregnancy.middleware.base.PregnancyBaseController;
import com.oblatia.pregnancy.middleware.base.PregnancyBaseHttpProtocol;
import com.oblatia.pregnancy.middleware.utils.PregnancyUtil;
import com.oblatia.pregnancy.data.StatusModel;
import com.oblatia.pregnancy.tools.proxy.PregnancyTool2CommunityStub;
import com.oblatia.pregnancy.tools.proxy.PregnancyTool2HomeStub;
import com.oblatia.pregnancy.tools.proxy.PregnancyTool2PregnancyStub;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.core.StringUtils;

import java.util.Calendar;
import java.util.List;

import javax.inject.Inject;

public class PregnancyToolBaseController extends PregnancyBaseController {

    // 模拟用户
    public final static long SEEYOU_MOCK_USER_ID = 0L;
    /**
     * A user id equal to either of these two values makes isMockAccount return true.
     */
    public final static long PREGNANCY_MOCK_USER_ID = 40648176L;

    @Override
    public PregnancyBaseHttpProtocol getHttpProtocol() {
        // A new protocol object is made on each call; it adds nothing to
        // PregnancyBaseHttpProtocol.
        return new PregnancyToolHttpProtocol();
    }

    @Inject
    public PregnancyToolBaseController() {

    }

    public Calendar getYuChanQi() {
        return getStub().getYuChanQi();
    }

    /**
     * 宝宝生日的Calendar
     *
     * @return
     */
    public Calendar getBabyBirthday() {
        return getStub().getBabyBirthday();
    }

    /**
     * 宝宝月龄
     *
     * @return
     */
    public int getBabyMonthAge() {
        return getStub().getBabyMothAge();
    }


    /**
     * 最后一次开始月经时间
     *
     * @return
     */
    public Calendar getLastPeriodStartFormatCalendar() {
        return getStub().getLastPeriodStartFormatCalendar();
    }


    /**
     * 最后一次开始月经时间    返回毫秒
     *
     * @return
     */
    public long getLastPeriodStart() {
        Calendar calendar = getLastPeriodStartFormatCalendar();
        // Returns 0 instead of failing when no last-period date is recorded, so callers must read
        // 0 as "unknown".
        return calendar != null ? calendar.getTimeInMillis() : 0;
    }

    public String getNickName() {
        return getStub().getNickName();
    }

    public long getUserId() {
        return getStub().getUserId();
    }

    /**
     * un登录的时候返回true
     *
     * @return
     */
    public boolean isVirtualAccount() {
        // True only when the current id equals the stub's virtual id; the two values come from
        // separate stub calls.
        return getUserId() == getVirtualUserId() ? true : false;
    }

    /**
     * un登录和没有登录的时候返回true
     *
     * @return
     */
    public boolean isMockAccount() {
        long userId = getUserId();
        if (userId == SEEYOU_MOCK_USER_ID || userId == PREGNANCY_MOCK_USER_ID) {
            return true;
        }
        return false;
    }


    public long getVirtualUserId() {
        return getStub().getVirtualUserId();
    }

    public boolean isLogined() {
        return getStub().isLogined();
    }

    public int getRoleMode() {
        return getStub().getRoleMode();
    }

    public void postCurrentUserInfo(HttpHelper httpHelper) {
        getStub().postCurrentUserInfo(httpHelper);
    }

    public void setRoleMode(int mode) {
        getStub().setRoleMode(mode);
    }

    public int getPeriodCircle() {
        return getStub().getPeriodCircle();
    }

    public int getPeriodDuration() {
        return getStub().getPeriodDuration();
    }

    public void jumpToRecordMenstrualActivity(Context context, boolean isFirst) {
        getStub().jumpToRecordMenstrualActivity(context, isFirst);
    }

    public void jumpToLogin(Context context, boolean isRegist) {
        getStub().jumpToLogin(context, isRegist);
    }

    public void jumpToNicknameActivity(Context context) {
        getStub().jumpToNicknameActivity(context);
    }


    /**
     * 获得用户生日 或者 想要宝宝时间
     *
     * @return
     */
    public String getUserBirthdayTime() {
        return getStub().getUserBirthdayTime();
    }


    public void jumpToReminderActivity(Context context, boolean isRegist) {
        getStub().jumpToReminderActivity(context, isRegist);
    }


    /**
     * 查询该用户的 经期数据
     *
     * @return
     */
    public List<MenstrualTimeDO> queryMenstrualTime() {
        // Scoped to the current user id, which is read from the stub at call time.
        return getStub().queryMenstrualTime(getUserId());
    }

    /**
     * 判断某时间是否在经期
     *
     * @param time
     * @return
     */
    public boolean isInMenstrualTime(long time) {
        boolean ret = getStub().isInMenstrualTime(time, getUserId());
        return ret;
    }


    /**
     * 按身份模式返回状态信息
     *
     * @return
     */
    public String getInfo() {
        String info = "";
        // The whole body sits inside the catch, so any exception, for example a null due date in
        // role 1, gives the empty string, as any role outside 0 to 3 does.
        try {
            int role = getRoleMode();
            if (role == 0) {
                // 备孕模式返回时间
                // 经期等信息
                int[][] statusTable = PregnancyUtil.getInstance().getStatusTable(getPeriodCircle(), getPeriodDuration(), getLastPeriodStartFormatCalendar(), getYuChanQi());
                // Role 0 reports the first row of the status table: its first cell shifted by 8,
                // then its second cell, so a row of {2, 5} gives "10,5".
                info = (statusTable[0][0] + 8) + "," + statusTable[0][1];
            } else if (role == 1) {
                // 孕期模式返回天数
                Calendar calendar = (Calendar) getYuChanQi().clone();
                // Stepping back 279 days from the due date gives the day the count starts; with
                // the due date 100 days ahead, the start lies 179 days ago, and if getDaysBetween
                // yields 179 for that span, days is 180.
                calendar.add(Calendar.DAY_OF_YEAR, -279);
                int days = Math.abs(DateUtils.getDaysBetween(calendar,Calendar.getInstance()) + 1);
                // 记录最大值 294天
                if (days > 294) {
                    days = 294;
                }
                info = String.valueOf(days);
            } else if (role == 2) {
                // 经期状态的时候返回月经状态
                // 经期等信息
                StatusModel model = PregnancyUtil.getInstance().getStatusAndIndex(Calendar.getInstance(), getPeriodCircle(), getPeriodDuration(), getLastPeriodStartFormatCalendar());
                int status = model.status;
                int index = model.index;
                // Status is shifted by 8 as in role 0 and the index is made 1-based, so status 1
                // with index 0 gives "9,1".
                info = StringUtils.concat(status + 8, ",", index + 1);
            } else if (role == 3) {
                // Counts days since the baby's birthday, including today, with no cap and no
                // Math.abs, unlike role 1.
                int days = DateUtils.getDaysBetween(getBabyBirthday(),Calendar.getInstance()) + 1;
                info = String.valueOf(days);
            } else {
                info = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            info = "";
        }
        return info;
    }

    public PregnancyTool2PregnancyStub getStub() {
        // Every delegating method above goes through here, so each of them gets a stub from the
        // interpreter on every call.
        return ProtocolInterpreter.getDefault().create(PregnancyTool2PregnancyStub.class);
    }
    public PregnancyTool2CommunityStub getToCommunityStub() { return ProtocolInterpreter.getDefault().create(PregnancyTool2CommunityStub.class);}
    public PregnancyTool2HomeStub getToHomeStub() { return ProtocolInterpreter.getDefault().create(PregnancyTool2HomeStub.class);}
    /**
     *
     * 获取春雨登录状态
     *
     * @return
     */
    public boolean getChunyuLoginState() {
        // Defaults to false when the flag was never stored; setChunyuLoginState only ever writes
        // true.
        return FileStoreProxy.getValue("ChunyuLoginState", false);
    }

    /**
     *
     * 存储春雨登录状态
     */
    public void setChunyuLoginState() {
        FileStoreProxy.setValue("ChunyuLoginState", true);
    }
}
