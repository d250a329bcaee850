/*
 * Declares the calls the home module makes through the protocol shadow named in its annotation. It
 * shares most methods with the PregnancyHome2Pregnancy stub, including navigation, due date, baby
 * photos, period data, role mode, lucky value, login and night mode. It adds jumps to a quick
 * screen, a unified tool screen and mother switching. It does not have that stub's signing, baby
 * nickname, tab key, feedback, video and photo-flow calls.
 */
package com.oblatia.pregnancy.home.proxy;

import android.content.Context;

import com.quavolix.crsdk.model.CRModel;
import com.oblatia.framework.summer.ProtocolShadow;
import com.oblatia.framework.ui.listener.OnMsgCountListener;
import com.oblatia.pregnancy.data.BabyPhotoModel;
import com.oblatia.pregnancy.data.MenstrualTimeDO;
import com.oblatia.pregnancy.data.SerializableMap;
import com.oblatia.sdk.common.http.HttpHelper;

import java.util.Calendar;
import java.util.List;

@ProtocolShadow("PregnancyHome2Seeyou")
public interface PregnancyHome2SeeyouStub {

    void jumpToMsgActivity(Context context);

    /**
     * The message count comes back through the listener.
     */
    void getMsgCount(OnMsgCountListener listener);

    void jumpToLogin(Context context, boolean isPasswordLogin);

    void jumpToNicknameActivity(Context context);

    void jumpToRecordMenstrualActivity(Context context, boolean isFromMy);

    void jumpToRecordMenstrual(Context context);

    void jumpToReminderActivity(Context context, boolean needADialog);

    boolean showHomeMedia();

    String getNickName();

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

    /**
     * The due date is set as a long and read back as a Calendar.
     */
    void setYuChanQi(long dueDate);

    /**
     * Unlike the pregnancy stub, the last three parameters are photo type, source page and status.
     */
    List<BabyPhotoModel> getBabyLocalPhotos(long startTime, long endTime, int photoType, int fromPage, int status);

    void jumpToTab(final Context context, final String tabId);

    void postCurrentUserInfo(HttpHelper httpHelper);

    int getRoleMode();

    void setRoleMode(int mode);

    int getUserLuckyValue();

    void setUserLucyValue(int luckyValue);

    void jumpToQuickActivity(Context context);

    void handleADJump(Context context, CRModel model, String view);

    /**
     * 统一工具跳转
     *
     * @param context
     * @param type
     */
    public void jumpToTool(Context context, String type, String activity, SerializableMap map, long id, String name);

    public void jumpToChangeMother(Context context);

    boolean getShowHotSales();

    String getHotSalesTitle();

    /**
     * 获取 uid
     *
     * @param context
     * @return uid
     */
    long getMockUserId(Context context);

    boolean isLogined();

    /**
     * 获取 uid
     *
     * @return uid
     */
    long getUserId();

    /**
     * 获取 Virtual uid
     *
     * @return uid
     */
    long getVirtualUserId();

    boolean isNightMode();


    void jumpToTopicWithFinishEvent(Context context, String id, int from);

    List<MenstrualTimeDO> queryMenstrualTime(long startDate);

    boolean isInMenstrualTime(final long start, final long e);

    String getBabySn();
}
