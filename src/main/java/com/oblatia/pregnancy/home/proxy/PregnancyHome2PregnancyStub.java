/*
 * Declares the calls the home module makes through the "PregnancyHome2Pregnancy" protocol shadow.
 * They cover navigation to message, login, nickname, menstrual record, reminder, feedback, tab,
 * photo-flow, invite and upload screens. They also read and write user state such as due date,
 * baby details and photos, period data, role mode, lucky value, login status, user ids and night
 * mode. Callers get an implementation at run time through ProtocolInterpreter, the same way
 * ShareManager gets its tool stub.
 */
package com.oblatia.pregnancy.home.proxy;

import android.content.Context;

import com.quavolix.crsdk.model.CRModel;
import com.oblatia.framework.summer.ProtocolShadow;
import com.oblatia.framework.ui.listener.OnMsgCountListener;
import com.oblatia.pregnancy.data.BabyPhotoModel;
import com.oblatia.pregnancy.data.DayPhotoDO;
import com.oblatia.pregnancy.data.MenstrualTimeDO;
import com.oblatia.sdk.common.http.HttpHelper;

import java.util.Calendar;
import java.util.List;

/**
 * 主工程与孕管首页路由通信
 */
@ProtocolShadow("PregnancyHome2Pregnancy")
public interface PregnancyHome2PregnancyStub {

    void jumpToMsgActivity(Context context);

    /**
     * The count is returned through the listener, not as a return value.
     */
    void getMsgCount(OnMsgCountListener listener);

    void jumpToLogin(Context context, boolean isPasswordLogin);

    void jumpToNicknameActivity(Context context);

    void jumpToRecordMenstrualActivity(Context context, boolean isFromMy);

    void jumpToRecordMenstrual(Context context);

    void jumpToReminderActivity(Context context, boolean needADialog);

    boolean isMotherSigned();

    boolean showHomeMedia();

    String getBabyNickName();

    String getNickName();

    /**
     * The due date is read as a Calendar, but setYuChanQi takes a long.
     */
    Calendar getYuChanQi();

    Calendar getBabyBirthday();

    int getBabyGender();

    int getBabyPhotoSize();

    Calendar getLastPeriodStartFormatCalendar();

    int getPeriodCircle();

    int getPeriodDuration();

    boolean hasHomeTopicModule();

    // 是否有话题feeds流
    boolean hasTopicFeeds();

    // 分离topic和主页feeds流退出方法
    boolean topicFeedsBack();

    String getBabyImageUrl();

    void setBabyImageUrl(String imageUrl);

    long getModeAutoShiftTime();

    void setYuChanQi(long yuChanQi);

    /**
     * Photos are selected by a time range plus serial number, start and offset.
     */
    List<BabyPhotoModel> getBabyLocalPhotos(long startTime, long endTime, int serialNo, int start, int offset);

    void jumpToTab(final Context context, final String tabId);

    String getHomeTabKey();

    String getCurrentTabKey();

    void postCurrentUserInfo(HttpHelper httpHelper);

    int getRoleMode();

    void setRoleMode(int roleMode);

    int getUserLuckyValue();

    void setUserLucyValue(int luckyValue);

    void jumpToFeedback(Context context, int sourceType, String content);

    long getMockUserId(Context context);

    void handleADJump(Context context, CRModel m, String url);

    boolean getVideoTab();

    /**
     * Declared public, with final roleMode, unlike setRoleMode, which takes a plain int.
     */
    public void toChangeMode(final int roleMode);

    boolean getShowHotSales();

    String getHotSalesTitle();

    boolean getRecommTab();

    // 选择自己的宝宝
    void toPhotoTabAndSetselfBaby();

    void switchToOwnBaby();

    boolean isLogined();

    long getUserId();

    long getVirtualUserId();

    boolean isNightMode();


    /**
     * Two overloads: one picks day photos by time range and page, the other by type.
     */
    List<DayPhotoDO> getBabyLocalDayPhoto(long start_time, long end_time, int page);

    List<DayPhotoDO> getBabyLocalDayPhoto(int type);

    void jumpToInviteRelative(Context context);

    /**
     * Takes the local photo list together with the baby id and an invite type.
     */
    void jumpToTimePhotoFlowActivity(long baby_id, List<DayPhotoDO> localPhotoList, int openInviteType);

    void jumpToTopicWithFinishEvent(Context context, String id, int from);


    /**
     * Returns menstrual records starting from startDate; isInMenstrualTime checks a start and end
     * pair.
     */
    List<MenstrualTimeDO> queryMenstrualTime(long startDate);

    boolean isInMenstrualTime(final long start, final long e);

    String getBabySn();

    void jumpToUploadImage(Context context, String mPath);
}
