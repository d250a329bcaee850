package com.velmefen.seeyou.ui.activity.community.controller;

import android.app.Activity;
import android.content.Context;

import com.velmefen.seeyou.ui.activity.community.protocolshadow.CommunityCalendarStub;
import com.velmefen.seeyou.ui.activity.community.protocolshadow.ICommunityModuleExtraStub;
import com.velmefen.seeyou.ui.activity.community.protocolshadow.IMessageFunction;
import com.oblatia.app.common.callback.CommomCallBack;
import com.oblatia.framework.summer.ProtocolInterpreter;

/**
 * 管理社区模块内的一些额外的数据获取
 */
public class CommunityExtraGetter {

    /**
     * Volatile, so a thread reading it outside the lock in getInstance sees a fully constructed
     * object.
     */
    private static volatile CommunityExtraGetter instance;

    /**
     * Double-checked locking: the unlocked check keeps later calls lock-free. The second check
     * inside the lock stops two threads that both saw null from creating two instances.
     */
    public static CommunityExtraGetter getInstance() {
        if (instance == null) {
            synchronized (CommunityExtraGetter.class) {
                if (instance == null) {
                    instance = new CommunityExtraGetter();
                }
            }
        }
        return instance;
    }

    /**
     * 获取未读私信数
     */
    public void requestUnreadMsgCount(CommomCallBack callBack) {
        // The count is delivered through callBack rather than returned, so callers must act on it
        // inside the callback.
        ProtocolInterpreter.getDefault().create(IMessageFunction.class)
                .getUnreadMsgCount(callBack);
    }

    /**
     * 是否需要绑定手机
     */
    public boolean isNeedBindPhone2(Activity activity) {
        // The activity is handed straight to the stub, which alone decides whether binding is
        // needed.
        return ProtocolInterpreter.getDefault().create(ICommunityModuleExtraStub.class).isNeedBindPhone(activity);
    }

    /**
     * 获取用户等级信息
     */
    public int getUserLevel2(Context context) {
        return ProtocolInterpreter.getDefault().create(ICommunityModuleExtraStub.class).getUserLevel(context);
    }

    /**
     * 获取怀孕天数
     */
    public int getPregnancyDays2() {
        return ProtocolInterpreter.getDefault().create(ICommunityModuleExtraStub.class).getPregnancyDays();
    }

    /**
     * 是否开启解析url功能
     */
    public boolean isParseUrlEnabled(Context context) {
        // From here on, Context-taking methods pass the caller's context to the door controller.
        // The fallbacks used when a switch is missing live there, for example true for URL parsing
        // and 24 for the cache time.
        return CommunityModuleDoorController.getInstance().isParseUrlEnabled(context);
    }

    /**
     * 是否开启删帖功能
     */
    public boolean isDeleteTopicEnabled(Context context) {
        return CommunityModuleDoorController.getInstance().isDeleteTopicEnabled(context);
    }

    /**
     * 同一天删帖最大次数
     */
    public int getDeleteTopicTimes(Context context) {
        return CommunityModuleDoorController.getInstance().getDeleteTopicTimes(context);
    }

    /**
     * 是否开启删除评论功能
     */
    public boolean isDeleteReviewEnabled(Context context) {
        return CommunityModuleDoorController.getInstance().isDeleteReviewEnabled(context);
    }

    /**
     * 同一天删评论最大次数
     */
    public int getDeleteReviewTimes(Context context) {
        return CommunityModuleDoorController.getInstance().getDeleteReviewTimes(context);
    }

    /**
     * 是否开启追帖
     */
    public boolean isChasePostEnabled(Context context) {
        return CommunityModuleDoorController.getInstance().isChasePostEnabled(context);
    }

    /**
     * 获取帖子缓存时间
     */
    public int getTopicCacheTime(Context context) {
        return CommunityModuleDoorController.getInstance().getTopicCacheTime(context);
    }

    /**
     * 是否开启帖子缓存
     */
    public boolean isTopicCacheEnabled(Context context) {
        return CommunityModuleDoorController.getInstance().isTopicCacheEnabled(context);
    }

    /**
     * 获取版权文案
     */
    public String getCopyrightText(Context context) {
        return CommunityModuleDoorController.getInstance().getCopyrightText(context);
    }

    /**
     * 获取设备号
     */
    public String getSN2() {
        // The SN comes from the message function interface, not from the extra stub used by the
        // methods above.
        return ProtocolInterpreter.getDefault().create(IMessageFunction.class).getSN();
    }

    /**
     * 获取圈子首页布局模式1
     */
    public boolean isCircleHomeFeedsMode1() {
        // These layout getters take no Context because the door controller reads them with the
        // framework's global context.
        return CommunityModuleDoorController.getInstance().isCircleHomeFeedsMode1();
    }

    /**
     * 获取圈子首页布局模式其他
     */
    public boolean isCircleHomeFeedsModeOther() {
        return CommunityModuleDoorController.getInstance().isCircleHomeFeedsModeOther();
    }

    /**
     * 获取是否开启Feeds分割区域
     */
    public boolean isFeedsSplitBarEnabled() {
        return CommunityModuleDoorController.getInstance().isFeedsSplitBarEnabled();
    }

    /**
     * 获取Feeds是否显示反馈按钮
     */
    public boolean isFeedbackButtonEnabled() {
        return CommunityModuleDoorController.getInstance().isFeedbackButtonEnabled();
    }

    /**
     * 获取格式化后怀孕预产期时间
     */
    public String getPregnancyDueTimeString() {
        // Formatting is done entirely by the calendar stub; the string is returned as is.
        return ProtocolInterpreter.getDefault().create(CommunityCalendarStub.class).getPregnancyYuchanTimeString();
    }

    /**
     * 是否开启发帖水印功能
     */
    public boolean isPublishWatermarkEnabled() {
        // Unlike the other switches, this one comes from the extra stub, not from door
        // configuration.
        return ProtocolInterpreter.getDefault().create(ICommunityModuleExtraStub.class)
                .isOpenPublishWatermark();
    }
}
