/*
 * Declares the PregnancyTool2Pregnancy shadow protocol, through which the tools module asks the
 * host for login state, user ids, calendar and period values, nickname and role mode. It also
 * opens host screens and queries menstrual records. It holds every method of
 * PregnancyTool2SeeyouStub plus enterModeIamPregnantActivity, getBabyAlbums, isRelativeVer,
 * getBabyMothAge and getAlbumId.
 */
package com.oblatia.pregnancy.tools.proxy;

import android.content.ContentValues;
import android.content.Context;

import com.quavolix.crsdk.model.CRModel;
import com.oblatia.framework.summer.ProtocolShadow;
import com.oblatia.pregnancy.data.MenstrualTimeDO;
import com.oblatia.sdk.common.http.HttpHelper;

import java.util.Calendar;
import java.util.List;

/**
 * 孕妈工具 暴露的方法
 */
@ProtocolShadow("PregnancyTool2Pregnancy")
public interface PregnancyTool2PregnancyStub {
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
     * The interface gives the mode values no meaning; they are defined wherever it is implemented.
     */
    void setRoleMode(int mode);

    void enterModeIamPregnantActivity(Context context, int when);


    /**
     * Returns album rows as ContentValues, so the columns are set by the implementer, not by this
     * interface.
     */
    List<ContentValues> getBabyAlbums();

    /**
     * 获取人妈端的UserId
     */
    long getMockUserId(Context context);

    void jumpToRecordMenstrualActivity(Context context, boolean noTodayRecord);

    /**
     * 重新拉取用户信息
     */
    void postCurrentUserInfo(HttpHelper httpHelper);

    /**
     * 是否为相对的版本
     */
    boolean isRelativeVer();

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
     * Receives a CRModel item together with a from string.
     */
    void handleADJump(Context context, CRModel itemModel, String from);

    int getBabyMothAge();

    /**
     * 获取 C端相册id
     */
    int getAlbumId();

    String getUserBirthdayTime();
}
