/*
 * Declares the PregnancyTool2Seeyou shadow protocol. It is a narrower host-facing contract than
 * PregnancyTool2PregnancyStub, with the same login, user id, calendar, period, nickname, role
 * mode, navigation and menstrual query methods but without the album, age and version ones.
 */
package com.oblatia.pregnancy.tools.proxy;

import android.content.Context;

import com.quavolix.crsdk.model.CRModel;
import com.oblatia.framework.summer.ProtocolShadow;
import com.oblatia.pregnancy.data.MenstrualTimeDO;
import com.oblatia.sdk.common.http.HttpHelper;

import java.util.Calendar;
import java.util.List;

@ProtocolShadow("PregnancyTool2Seeyou")
public interface PregnancyTool2SeeyouStub {

    /**
     * 检查是否登录
     */
    boolean isLogined();

    /**
     * 获取登录用户ID
     */
    long getUserId();

    /**
     * 获取模式下的用户ID
     */
    long getVirtualUserId();

    /**
     * 获取当前宝宝生日
     */
    Calendar getBabyBirthday();

    Calendar getYuChanQi();

    Calendar getLastPeriodStartFormatCalendar();

    int getPeriodCircle();

    int getPeriodDuration();

    /**
     * 获取用户昵称
     */
    String getNickName();

    int getRoleMode();

    /**
     * Role mode values are plain ints with no meaning given here.
     */
    void setRoleMode(int mode);


    /**
     * 获取人妈端的UserId
     */
    long getMockUserId(Context context);

    void jumpToRecordMenstrualActivity(Context context, boolean noTodayRecord);

    /**
     * 重新拉取用户信息
     */
    void postCurrentUserInfo(HttpHelper httpHelper);


    void jumpToTopicWithFinishEvent(Context context, String eventId, int from);

    void jumpToLogin(Context context, boolean isFinish);

    /**
     * 进入意见反馈
     */
    void jumpToFeadBack(Context context, int type, String extra);

    /**
     * 跳转到修改昵称界面
     */
    void jumpToNicknameActivity(Context context);

    void jumpToReminderActivity(Context context, boolean isOpenReminder);

    /**
     * 查询生理期数据
     *
     * @param userId
     */
    List<MenstrualTimeDO> queryMenstrualTime(long userId);

    /**
     * 是否是生理期
     *
     * @param start1
     * @param end1
     * @return
     */
    boolean isInMenstrualTime(long start1, long end1);


    /**
     * Same signature as in PregnancyTool2PregnancyStub, so one CRModel-based handler can serve
     * both protocols.
     */
    void handleADJump(Context context, CRModel itemModel, String from);

    /**
     * Returns the user birthday as a String; its format is set by the implementer.
     */
    String getUserBirthdayTime();
}
