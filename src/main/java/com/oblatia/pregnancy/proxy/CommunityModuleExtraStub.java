/*
 * Answers community-module queries by reading values from lazily resolved managers. Most flags and
 * counts come from AppConfigurationManager, while the user rank and due-date calendar come from
 * UserInfoManager. The unread message count arrives asynchronously through MessageManager2's
 * callback, and the bind-phone check goes to BindPhoneController. A few getters return fixed
 * values instead of consulting any source. The injected Lazy fields must be filled before any
 * getter that calls get() on them runs, or that call fails with a null reference.
 */
package com.oblatia.pregnancy.proxy;

import android.app.Activity;
import android.content.Context;

import com.oblatia.framework.summer.Protocol;
import com.oblatia.framework.ui.listener.OnMsgCountListener;
import com.oblatia.pregnancy.controller.my.BindPhoneController;
import com.oblatia.pregnancy.data.MsgCallBack;
import com.oblatia.pregnancy.manager.AccountManager;
import com.oblatia.pregnancy.manager.AppConfigurationManager;
import com.oblatia.pregnancy.manager.UserInfoManager;
import com.oblatia.pregnancy.middleware.utils.PregnancyUtil;
import com.oblatia.pregnancy.push.MessageManager2;

import dagger.Lazy;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * 社区额外功能
 *
 */
@Protocol("CommunityModuleExtraStub")
public class CommunityModuleExtraStub {
    /**
     * Dagger's Lazy defers creating each manager until the first get() call and returns the same
     * instance on every later call.
     */
    @Inject
    Lazy<AccountManager> accountManager;
    @Inject
    Lazy<UserInfoManager> userInfoManager;
    @Inject
    Lazy<AppConfigurationManager> appConfigurationManager;

    /**
     * 获取社区私信数量
     */
    public void getMsgCount(Context context, int subscriberTag, final OnMsgCountListener
            listener) {
        // The count is delivered through MsgCallBack rather than returned, so the listener may run
        // after this method has already returned.
        MessageManager2.getInstance().getUnreadMsgCount2( new MsgCallBack() {
            @Override
            public void callBack(boolean isSuccess, int count) {
                // A null listener is allowed; the result is then silently dropped.
                if (listener != null) {
                    // The count is passed first, then the success flag, and it is forwarded even
                    // when isSuccess is false, so listeners should check the flag before trusting
                    // the count.
                    listener.onMsgCount(count, isSuccess);
                }
            }
        });
    }

    /**
     * 动弹是否是不解析链接
     */
    public boolean getIsParseShuoshuoUrl(Context context) {
        // Fixed at false, whatever context is given.
        return false;
    }

    /**
     * 获取用户等级
     */
    public int getUserLevel(Context context) {
        return userInfoManager.get().getUserrank2();
    }

    /**
     * 社区删除贴子的总开关
     */
    public boolean getCanDelTopic(Context context) {
        return appConfigurationManager.get().isDelTopicStatus();
    }

    /**
     * 社区删除贴子  一天的删帖次数限制
     */
    public int getCanDelTopicTimes(Context context) {
        return appConfigurationManager.get().getDelTopicTimes();
    }

    /**
     * 社区删除回复的总开关
     */
    public boolean getCanDelReview(Context context) {
        return appConfigurationManager.get().isDelReviewStatus();
    }

    /**
     * 社区删除回复  一天的删贴次数限制
     */
    public int getCanDelReviewTimes(Context context) {
        return appConfigurationManager.get().getDelReviewTimes();
    }

    public boolean getShouldModeYqTransformCommunity(Context context) {
        return false;
    }

    public int getPregnancyDays() {
        // Takes element 2 of the array that PregnancyUtil builds from the due-date calendar, so
        // that array must hold at least three entries or this throws.
        return PregnancyUtil.getPregnancyWeeksAndDays(userInfoManager.get().getYuChanQiCalendar())[2];
    }

    /**
     * 是否要隐藏帖子需要处理流程
     */
    public boolean getCanFollowupTopic(Context context) {
        return appConfigurationManager.get().isFollowupTopicStatus();
    }

    /**
     * 热评控制开关
     */
    public boolean getHotReviewStatus(Context context){
        return appConfigurationManager.get().isHotReviewStatus();
    }

    /**
     * 热评条数控制
     */
    public int getHotReviewDefaultCount(Context context){
        return appConfigurationManager.get().getHotReviewDefaultCount();
    }

    /**
     * 非预产期自动切换到社区模式
     */
    public boolean getShouldModeNotYqTransformCommunity(Context context) {
        return appConfigurationManager.get().isNotYqSwitchModeCommunity();
    }

    /**
     * 帖子列表页
     * 帖子发送时间开关
     */
    public boolean isHomeFeedsShowTime(Context context){
        return appConfigurationManager.get().isHomeTimeView();
    }

    /**
     * 帖子列表页
     * 帖子底部内容显示
     */
    public int getFeedsBottomContentType(Context context){
        return appConfigurationManager.get().getCommunityFeedsBottomContentType();
    }

    /**
     * 全部帖子缓存小时更新开关
     */
    public boolean getTopicCacheHourTimeStatus(Context context){
        return appConfigurationManager.get().isTopicCacheHourTimeStatus();
    }

    /**
     * 全部帖子缓存小时更新时间
     */
    public int getTopicCacheHourTime(Context context){
        return appConfigurationManager.get().getTopicCacheHourTime();
    }

    /**
     * 是否开启首页楼层水印
     */
    public boolean isOpenPublishWatermark() {
        // Fixed at false.
        return false;
    }

    /**
     * 获取是否需要绑定手机号
     */
    public boolean isNeedBindPhone(Activity bActivity) {
        // Only asks BindPhoneController whether binding is needed; isNeedGotoBindPhone in the
        // operate stub calls tryLaunchBindPhone instead.
        return BindPhoneController.getInstance().needsBindPhone(bActivity);
    }

    /**
     * 文章打赏固定尾巴内容
     */
    public String getCopyRightTail(Context context){
        return appConfigurationManager.get().getCopyRightTail();
    }

    /**
     * 获取关联的热词列表
     */
    public List<String> getHotword(Context context) {
        // Returns a new empty list on each call, so a caller may add to it without affecting later
        // callers.
        return new ArrayList<>();
    }

    /**
     * 是否有孕孕传递的话题feeds流
     */
    public boolean hasPregnancyTopicFeeds() {
        return appConfigurationManager.get().isYbbHomepageViewFeeds();
    }
}
