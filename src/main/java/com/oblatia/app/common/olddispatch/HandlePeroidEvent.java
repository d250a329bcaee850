/*
 * Declares hooks for activity resume, restart and stop, together with requests to open the login,
 * web, message, feedback, skin, sale, expression and community pages and to pass on user names
 * from account binding. It holds no state or logic. Callers supply a Context or Activity and the
 * ids each target needs, and the interface carries a ProtocolShadow annotation with the key
 * "handleDispatch".
 */
package com.oblatia.app.common.olddispatch;

import android.app.Activity;
import android.content.Context;

import com.oblatia.framework.summer.ProtocolShadow;
import com.oblatia.framework.ui.listener.OnWebViewListener;
import com.oblatia.framework.ui.model.CommunityBannerModel;

/**
 * 跑oldDispatch中在线烘培的事件
 *
 */
@ProtocolShadow("handleDispatch")
public interface HandlePeroidEvent {


    /**
     * Activity被激活时被调用
     *
     * @param activity
     * @param isHomeActivity 是否是应用首页Activity
     */
    public void activityOnResume(Activity activity, boolean isHomeActivity);

    /**
     * Activity开始重新开始时被调用
     *
     * @param activity
     */
    public void activityOnRestart(Activity activity);

    /**
     * 在线烘焙事件
     */
    public void activityOnStop(Activity activity);


    /**
     * Receives the banner model that was clicked, together with a source string from the caller.
     */
    public void handleBannerItemClick(Context context, CommunityBannerModel bannerModel, String source);

    public void backToMainActivity(Context context);

    /**
     * 处理跳转到登录界面事件
     *
     * @param act
     * @param isForResult
     */
    public void jumpToLogin(Context act, boolean isForResult);

    /**
     * 用户绑定新浪微博返回m_user_name
     *
     * @param context
     * @param bindingSinaUserName
     */
    public void setBindingSinaUserName(Context context, String bindingSinaUserName);

    /**
     * 用户绑定腾讯微博成功，刷新绑定微博状态
     *
     * @param context
     * @param bindingQQUserName
     */
    public void setBindingQQUserName(Context context, String bindingQQUserName);

    /**
     * Passes the caller's source tag, the URL, a refresh flag and a listener in a single call.
     */
    public void jumpToWebview(Context context, String from, String url, boolean isRefresh, OnWebViewListener onWebViewListener);

    public void jumpToExpressionDetailActivity(Context context, int ecoActivityId);

    public void jumpToExpressionActivity(Context context);


    public void jumpToFeedBackActivity(Context context);

    /**
     * Both the topic id and an integer fromType come with the call, as given by the caller.
     */
    public void jumpSpecialTopicActivity(Context context, int topicId, int fromType);

    public void jumpTodaySaleActivityNoTab(Context context, int saleType, String adId);

    public void jumpTodaySaleActivityNoTabHasBtn(Context context);

    public void jumpToSkinDetailActivity(Context context, boolean isFromPush, int uc, int skinType, int replaceAll);

    public void jumpToNewSkinFragmentActivity(Context context, int uc);

    public void jumpCommunityBlock(Context context, int fid);

    public void jumpCommunityHelp(Context context, int fid);

    public void jumpCommunityRank(Context context, String userIdentify);

    public void jumpTopicDetailActivity(Context context, String tid, int fid);

    /**
     * 跳转消息中心。
     *
     * @param context
     */
    public void jumpToMessage(Context context);

    /**
     * 跳转用ucoin的页面。
     *
     * @param context
     */
    public void jumpToUseUcoinActivity(Context context);

    /**
     * Like the three lifecycle hooks, it takes an Activity rather than a plain Context.
     */
    public void hideWMMsg(Activity mContext);

}
