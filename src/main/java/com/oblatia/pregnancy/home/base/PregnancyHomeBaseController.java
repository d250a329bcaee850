/*
 * Serves the pregnancy home module as its controller. Most getters forward to a pregnancy
 * configuration stub, which is requested from ProtocolInterpreter on every call. A few methods
 * derive values from that stub: weeks of pregnancy from the due date, a formatted due date, and a
 * cycle length that falls back to 28 days. It also keeps small records in FileStoreProxy under
 * fixed string keys: a memory-dialog count with the time it was saved, and a period-start click
 * time.
 */
package com.oblatia.pregnancy.home.base;

import android.content.Context;

import com.oblatia.framework.io.FileStoreProxy;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.util.DateUtils;
import com.oblatia.pregnancy.home.proxy.PregnancyHome2PregnancyStub;
import com.oblatia.pregnancy.home.proxy.PregnancyHome2ToolStub;
import com.oblatia.pregnancy.home.proxy.PregnancyHomeEcoTaeImp;
import com.oblatia.pregnancy.middleware.base.PregnancyBaseController;
import com.oblatia.pregnancy.middleware.base.PregnancyBaseHttpProtocol;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import javax.inject.Inject;

public class PregnancyHomeBaseController extends PregnancyBaseController {

    @Inject
    public PregnancyHomeBaseController() {
    }

    @Override
    public PregnancyBaseHttpProtocol getHttpProtocol() {
        // Each call returns a new PregnancyHomeHttpProtocol instance.
        return new PregnancyHomeHttpProtocol();
    }

    /**
     * 怀孕周数，如27w
     */
    public int getPregnancyWeeks() {
        int weeks;
        Calendar lastPeriod = getDueDate();
        // A missing due date yields 0 weeks; otherwise getDueDate is called again below, so the
        // stub is consulted twice.
        if (lastPeriod == null) weeks = 0;
        else {
            // 280 天孕期减去距预产期的天数
            int leftDays = 280 - DateUtils.daysBetween(Calendar.getInstance(), getDueDate());
            // Integer division truncates: if daysBetween returns 91, leftDays is 189 and the
            // result is 27 weeks; with 95, leftDays is 185 and the result is 26 weeks.
            weeks = leftDays / 7;
        }
        return weeks;
    }

    /**
     * 预产期
     */
    public Calendar getDueDate() {
        return getPregnancyStub().getYuChanQi();
    }

    /**
     * 获取预产期文案
     *
     * @return 文案
     */
    public String getDueDateText() {
        Calendar dueDate = getDueDate();
        // Without a due date, the current date is formatted instead of failing on null.
        if (dueDate == null)
            dueDate = Calendar.getInstance();
        // Produces a hyphen-separated four-digit year, two-digit month and two-digit day, with a
        // new format object built on each call.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return sdf.format(dueDate.getTime());
    }

    /**
     * 获取宝宝誕生日
     */
    public Calendar getBabyBirthday2() {
        return getPregnancyStub().getBabyBirthday();
    }

    /**
     * 宝宝排號
     */
    public String getBabySn2() {
        return getPregnancyStub().getBabySn();
    }

    /**
     * 最後一次姨妈日历实体
     */
    public Calendar getLastPeriodStartCalendar() {
        return getPregnancyStub().getLastPeriodStartFormatCalendar();
    }

    /**
     * 获取昵称
     */
    public String getNickName2() {
        return getPregnancyStub().getNickName();
    }

    /**
     * 获取用户id
     */
    public long getUserId5() {
        return getPregnancyStub().getUserId();
    }


    /**
     * 是否登陆
     */
    public boolean isLogined3() {
        return getPregnancyStub().isLogined();
    }

    /**
     * 获取当前模式
     */
    public int getRoleMode3() {
        return getPregnancyStub().getRoleMode();
    }

    /**
     * 设置当前模式
     */
    public void setRoleMode2(int roleMode) {
        getPregnancyStub().setRoleMode(roleMode);
    }

    /**
     * 获取周期设置，如果为0则返回默认值28天
     */
    public int getPeriodCycle() {
        int cycle = getPregnancyStub().getPeriodCircle();
        // Only exactly 0 is replaced; any other stored value, including a negative one, is
        // returned unchanged.
        if (cycle == 0)
            cycle = 28;
        return cycle;
    }

    /**
     * 获取经期时长
     */
    public int getPeriodDuration2() {
        return getPregnancyStub().getPeriodDuration();
    }

    /**
     * 设置宝宝图片地址
     *
     * @param url 图片地址
     */
    public void setBabyImageUrl2(String url) {
        getPregnancyStub().setBabyImageUrl(url);
    }

    /**
     * 跳转登录
     */
    public void jumpToLogin2(Context context, boolean loginStatus) {
        getPregnancyStub().jumpToLogin(context, loginStatus);
    }

    /**
     * @return 宝宝图片数量
     */
    public int getBabyPhotoSize2() {
        return getPregnancyStub().getBabyPhotoSize();
    }

    public boolean isTopicFeedsBack() {
        return getPregnancyStub().topicFeedsBack();
    }

    /**
     * 保存 ShowMemoryDialog 次数，并记录当前时间
     */
    public static void saveShowMemoryDialogCount(int aIntCount) {
        // Saving a count also stamps the current time, so isShowMemoryDialogValid measures from
        // the latest count save.
        FileStoreProxy.setValue("ShowMemoryDialog", aIntCount);
        saveShowMemoryDialogTime();
    }

    /**
     * 获取 ShowMemoryDialog 次数
     */
    public int getShowMemoryDialogCount() {
        return FileStoreProxy.getValue("ShowMemoryDialog", 0);
    }

    /**
     * 距上次记录的时间是否在 0 到 2 天之内
     */
    public boolean isShowMemoryDialogValid(){
        long curTimes = new Date().getTime();
        // If no time was ever saved, the default is the current time, so days comes out as 0 and
        // the check passes.
        long lastTimes = FileStoreProxy.getValue("ShowMemoryDialogTime", new Date().getTime());
        int days = DateUtils.daysApart(lastTimes, curTimes);

        // Valid range is 0 to 2 inclusive: a daysApart result of 2 returns true, 3 returns false,
        // and any negative result also returns false.
        if (days > 2 || days < 0) {
            return false;
        }
        return true;
    }
    /**
     * 保存 ShowMemoryDialog 时间
     */
    public static void saveShowMemoryDialogTime() {
        FileStoreProxy.setValue("ShowMemoryDialogTime", new Date().getTime());
    }

    /**
     * 配置信息协议接口
     */
    public PregnancyHome2PregnancyStub getPregnancyStub() {
        // A stub is requested from ProtocolInterpreter's default instance on every call, and each
        // stub-backed getter above goes through here each time.
        return ProtocolInterpreter.getDefault().create(PregnancyHome2PregnancyStub.class);
    }

    /**
     * 工具协议接口
     */
    public PregnancyHome2ToolStub getToolStub() {
        return ProtocolInterpreter.getDefault().create(PregnancyHome2ToolStub.class);
    }

    /**
     * 电商协议接口
     */
    public PregnancyHomeEcoTaeImp getEcoTaeImp() {
        return ProtocolInterpreter.getDefault().create(PregnancyHomeEcoTaeImp.class);
    }

    /**
     * 保存大姨妈开始点击时间
     */
    public void savePeriodComeClickTime() {
        FileStoreProxy.setValue("savePeriodComeClickTime", new Date().getTime());
    }

    /**
     * 获取大姨妈开始点击时间
     */
    public long getPeriodComeClickTime() {
        // Returns 0 when savePeriodComeClickTime has never run.
        return FileStoreProxy.getValue("savePeriodComeClickTime", 0L);
    }
}
