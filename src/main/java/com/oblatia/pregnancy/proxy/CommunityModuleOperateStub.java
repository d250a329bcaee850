/*
 * Carries out community-module actions such as opening screens and handling banner and ad clicks.
 * Each call is forwarded to a screen entry point, a controller, UtilEventDispatcher or the
 * injected JumperUtil. A tip is wrapped into a one-item SerializableList before the tool dock
 * opens it. A banner click is first converted to a MessageDO, whose uri_type picks either an
 * action handled here or JumperUtil's generic message handler.
 */
package com.oblatia.pregnancy.proxy;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.velmefen.seeyou.ui.activity.community.model.TopicModel;
import com.velmefen.seeyou.ui.activity.community.topicdetail.TopicDetailActivity;
import com.velmefen.seeyou.ui.activity.my.feedback.FeedBackActivity;
import com.velmefen.seeyou.ui.activity.my.myprofile.myhospital.HospitalActivity;
import com.velmefen.seeyou.ui.activity.my.myprofile.myhospital.HospitalProvinceActivity;
import com.velmefen.seeyou.ui.activity.my.myprofile.myhospital.HospitalUiConfig;
import com.velmefen.seeyou.ui.activity.user.NicknameActivity;
import com.velmefen.seeyou.ui.activity.user.login.LoginActivity;
import com.velmefen.yunqi.R;
import com.quavolix.crsdk.model.CRModel;
import com.oblatia.app.common.eventold.UtilEventDispatcher;
import com.oblatia.app.common.skin.OnNotifationListener;
import com.oblatia.app.common.util.Helper;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.summer.Protocol;
import com.oblatia.framework.ui.listener.OnFollowListener;
import com.oblatia.framework.ui.listener.OnPhotoHDListener;
import com.oblatia.framework.ui.listener.OnWebViewListener;
import com.oblatia.framework.ui.model.CommunityBannerModel;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.views.RoundedImageView;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.framework.ui.webview.WebViewParams;
import com.oblatia.pregnancy.app.PregnancyApp;
import com.oblatia.pregnancy.controller.my.BindPhoneController;
import com.oblatia.pregnancy.controller.my.UserAvatarController;
import com.oblatia.pregnancy.data.MessageDO;
import com.oblatia.pregnancy.data.SerializableList;
import com.oblatia.pregnancy.data.TipsDetailDO;
import com.oblatia.pregnancy.follow.ui.dynamic.PersonalActivity;
import com.oblatia.pregnancy.home.ui.home.search.GlobalSearchActivity;
import com.oblatia.pregnancy.manager.AccountManager;
import com.oblatia.pregnancy.push.MessageManager2;
import com.oblatia.pregnancy.tools.outside.PregnancyToolDock;
import com.oblatia.pregnancy.ui.main.MainActivity;
import com.oblatia.pregnancy.utils.JumperUtil;

import dagger.Lazy;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * 社区操作 ，跳转
 *
 */
@Protocol("CommunityModuleOperateStub")
public class CommunityModuleOperateStub {
    @Inject
    Lazy<AccountManager> accountManager;
    @Inject
    Lazy<UserAvatarController> userAvatarController;
    @Inject
    Lazy<JumperUtil> promotionJumperUtil;

    public void jumpToSkinDetailActivity(Context context, boolean isMine, int skinId, int redBagCount, int tabType) {
    }

    /**
     * 跳转
     */
    public void jumpToNewSkinFragmentActivity(Context context, int resourceTab) {
    }

    public void jumpToDynamicDetailActivity(Context context, int topicId, int isgif, int replyId) {
    }

    /**
     * Builds one TipsDetailDO and hands it to the tool dock as a single-element list, together
     * with the collect-topic string resource, then logs the "sc-ts" click event after the screen
     * is started.
     */
    public void jumpToTipsDetailActivity(Context mContext, int id, String tips_name, String tips_summary, String tips_url, int tips_status, String
            tips_image, List<String> baby_style_image) {
        TipsDetailDO tipsDetailDO = new TipsDetailDO();
        tipsDetailDO.setId(id);
        tipsDetailDO.setTitle(tips_name);
        tipsDetailDO.setSummary(tips_summary);
        tipsDetailDO.setUrl(tips_url);
        // Only the first entry of baby_style_image becomes the image; a null or empty list leaves
        // the image unset.
        if (baby_style_image != null && baby_style_image.size() > 0) {
            tipsDetailDO.setImage(baby_style_image.get(0));
        }
        // tips_status is stored as the category id and tips_image as the introduction.
        tipsDetailDO.setCategory_id(tips_status);
        tipsDetailDO.setIntroduction(tips_image);
        List<TipsDetailDO> tipsDetailDOs = new ArrayList<TipsDetailDO>();
        tipsDetailDOs.add(tipsDetailDO);
        SerializableList<TipsDetailDO> list = new SerializableList<TipsDetailDO>(tipsDetailDOs);
        PregnancyToolDock.enterToolActivity.startTipsDetails(mContext, list, mContext.getResources().getString(R.string.my_collect_topic), null);
        AnalysisClickAgent.onEvent(mContext, "sc-ts");
    }


    /**
     * 分享
     */
    public void shareTopic(Context mContext, TopicModel topicModel, String header_url, int user_hide_place) {
    }

    /**
     * 立即登录或注册
     */
    public void jumpToLogin(Context context, boolean blockable){
        LoginActivity.enterActivity(context);
    }

    /**
     * 跳转昵称修改
     */
    public void jumpToNickNameActivity(Context context){
        Helper.startActivityNewTask(context, NicknameActivity.class);
    }

    /**
     * Opens the hospital list for the saved hospital city when its id is positive, and otherwise
     * the province picker. For example, a city id of 0 leads to HospitalProvinceActivity.
     */
    public void jumpToSetHospital(Context context,String hospital){
        int cityId = userAvatarController.get().getUserInfoManager().getUserInfo().getUserHospitalCityId();
        if(cityId >0){
            HospitalUiConfig mHospitalUiConfig = new HospitalUiConfig();
            // The list is configured as opened from the circle and limited to the same city, and
            // no extra argument follows the config.
            mHospitalUiConfig.fromCircle = true;
            mHospitalUiConfig.isSameCity = true;
            HospitalActivity.enterActivity(context, cityId/*city_id*/,mHospitalUiConfig,null);
        }else{
            HospitalProvinceActivity.enterActivity(context);
        }

    }

    /**
     * 跳转webview
     */
    public void jumpToWebview(Context context, String title, String url, boolean hidden_share, OnWebViewListener
            onWebViewListener) {
        // hidden_share is passed as the use-web-title flag, night styling is kept and refresh is
        // turned off.
        WebViewParams params = WebViewParams.newBuilder().withUrl(url).withUseWebTitle(hidden_share).withTitle(title)
                .withIgnoreNight(false).withRefresh(false).build();
        WebViewActivity.enterActivity(context, params);
    }

    /**
     * 跳转浏览器
     */
    public void jumpToWebviewOutside(Context context, String url){
        // The intent comes from WebViewActivity.getIntentOutside and is started on the caller's
        // context.
        context.startActivity(WebViewActivity.getIntentOutside(url));
    }
    /**
     * 跳转个人主页
     */
    public void jumpToPersonActivity(Context context, int targetId, int fromType, String fromName, OnFollowListener onFollowListener){
        // fromName is passed as the formId, and the follow listener is attached to the personal
        // page builder before start().
        PersonalActivity.intent(context).formId(fromName).friendId(targetId).followListener(onFollowListener).start();
    }

    /**
     * 跳转消息
     */
    public void jumpToMsgFragmentActivity(Context context, boolean isShowTryYouTi){
        // Opens the message screen through MessageManager2's singleton, not through the given
        // context.
        MessageManager2.getInstance().showMessageActivity2();
    }

    /**
     * 跳转大图
     */
    public void showMyPhoto(Activity activity ,RoundedImageView mImageviw, int sex, boolean isshowbabyIcon, OnPhotoHDListener photoHDListener){
        // Loads the avatar into the given rounded view through UserAvatarController.
        userAvatarController.get().loadAvatar(activity, mImageviw);
    }

    /**
     * 跳转头图 banner跳转
     */
    public void handleBannerItemClick(Activity activity,final CommunityBannerModel mBanner, String community_id , OnNotifationListener notifationListener) {
        // The "ttq-banner" event is logged before any branching, so every banner click is counted,
        // even the 3006 case that only shows a toast.
        AnalysisClickAgent.onEvent(activity, "ttq-banner");
        // Copies the banner into a MessageDO so that JumperUtil's generic handler can process it;
        // attr_text fills both title and related_content.
        final MessageDO messageDO = new MessageDO();
        messageDO.uri_type = mBanner.type;
        messageDO.forum_id = mBanner.forum_id;
        messageDO.topic_id = String.valueOf(mBanner.topic_id);
        messageDO.url = mBanner.url;
        messageDO.title = mBanner.attr_text;
        messageDO.related_content = mBanner.attr_text;

        // For uri types 3020, 3027 and 70 the target topic is taken from attr_id, overwriting the
        // topic_id copied above.
        if (messageDO.uri_type == 3020 || messageDO.uri_type == 3027 || messageDO.uri_type == 70) {
            messageDO.topic_id = String.valueOf(mBanner.attr_id);
        }

        // For type 3002 the forum comes from attr_id. For example, a banner of type 3002 with
        // attr_id 5 reaches JumperUtil with forum_id 5.
        if (messageDO.uri_type == 3002) {
            messageDO.forum_id = mBanner.attr_id;
        }
        // Types 3006, 3000, 3024 and 3001 are handled here. Every other type, including those
        // remapped above, goes to JumperUtil under the "ttqbanner" source tag.
        if (messageDO.uri_type == 3006) {
            ToastUtils.showToast(activity, "您已经在孕妈圈了哦~");
        } else if (messageDO.uri_type == 3000) {
            jumpToMsgFragmentActivity(activity, false);
        } else if (messageDO.uri_type == 3024) {
            MainActivity.start(activity, "/tools");
        } else if(messageDO.uri_type == 3001){ //话题
            // Type 3001 opens the topic from the banner's own topic_id, not from the MessageDO.
            TopicDetailActivity.enterActivity(activity, String.valueOf(mBanner.topic_id), null);
        } else {
            promotionJumperUtil.get().handleMessageClick(activity, messageDO, "ttqbanner");
        }

    }

    /**
     * 社区广告点击
     */
    public void handleClickAD(Context context, CRModel crModel) {
        // Any exception thrown while handling the ad click is caught and printed, so it never
        // reaches the caller. The application context is used here rather than the given one.
        try {
            promotionJumperUtil.get().handleCrModelClick(PregnancyApp.getContext(), crModel, "community_ad");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取是否需要绑定手机号
     */
    public boolean isNeedGotoBindPhone(Activity bActivity) {
        // Returns whatever tryLaunchBindPhone reports for this activity, unlike isNeedBindPhone in
        // the extra stub, which calls needsBindPhone.
        return BindPhoneController.getInstance().tryLaunchBindPhone(bActivity);
    }

    /**
     * 使用亲密度
     */
    public void jumpToUseUcoinActivity(Context context) {
        UtilEventDispatcher.getInstance().jumpToUseUcoin(context);
    }

    /**
     * 特卖通道
     * 未录入地址
     */
    public void jumpTodaySaleActivityNoTab(Context context, int type, String extra ) {
        UtilEventDispatcher.getInstance().jumpTodaySaleNoTab(context, type, extra);
    }

    /**
     * 小店广告
     */
    public void handleBannerItemClick(Context context,final CommunityBannerModel banner, String community_id){
        // This overload has no listener and hands the banner to UtilEventDispatcher rather than
        // running the uri_type branching of the Activity overload.
        UtilEventDispatcher.getInstance().handleBannerClick(context, banner, community_id);
    }

    /**
     * 特卖通道
     * 录入地址
     */
    public void jumpTodaySaleActivityNoTabHasBtn(Context context) {
        UtilEventDispatcher.getInstance().jumpTodaySaleNoTabHasBtn(context);
    }

    /**
     * 意见反馈
     */
    public void jumpToFeedBackActivity(Context context) {
        // The feedback screen is opened with the intent built by FeedBackActivity.getNotifyIntent.
        context.startActivity(FeedBackActivity.getNotifyIntent(context));
    }

    /**
     * 点击feeds提示条的处理逻辑
     *
     */
    public void handleHideHomeRedPointEvent(){
    }

    /**
     * 取消红点任务
     */
    public void stopRedPointTask(){

    }


    /**
     * 各类搜索框点击事件监听
     */
    public void startSearchActivity(Activity mContext, View sharedView, View searchView){

    }

    /**
     * 点击搜索条进入搜索结果页
     */
    public void jumpToGlobalSearchResultActivity(Activity activity , String keyword , int fromFragment){
        // The keyword is passed with a fixed third argument of 2, so every caller opens the
        // results the same way.
        GlobalSearchActivity.startSearch(activity, keyword, 2);
    }

    /**
     * 添加阅读帖子
     */
    public void addReadCommunity(String tag){

    }

    /**
     * 判断个人化推荐是否开启
     */
    public boolean personalizedRecommendOpen(){
        // The Helper class is fully qualified because com.oblatia.app.common.util.Helper is
        // already imported under the same simple name.
        return com.oblatia.pregnancy.ui.Helper.isPersonalRecommendOpen();
    }
}
