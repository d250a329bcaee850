package com.velmefen.seeyou.ui.activity.community.protocolshadow;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.velmefen.seeyou.ui.activity.community.model.TopicModel;
import com.quavolix.crsdk.model.CRModel;
import com.oblatia.app.common.skin.OnNotifationListener;
import com.oblatia.framework.summer.ProtocolShadow;
import com.oblatia.framework.ui.listener.OnFollowListener;
import com.oblatia.framework.ui.listener.OnPhotoHDListener;
import com.oblatia.framework.ui.listener.OnWebViewListener;
import com.oblatia.framework.ui.model.CommunityBannerModel;
import com.oblatia.framework.ui.views.RoundedImageView;

@ProtocolShadow("CommunityModuleOperateStub")
public interface ICommunityModuleOperateStub {


    /**
     * 跳转到个人主页,可以更新已读未读
     */
    void jumpToPersonActivity(Context context, int userId, int from_type, String uri, OnFollowListener followListener);


    /**
     * 显示用户大头像并更新已读未读
     */
    void showMyPhoto(Activity activity, RoundedImageView imageView, int user_id, boolean needWaterMark, OnPhotoHDListener listener);

    /**
     * 跳转到签到详情页
     *
     * @param c
     */
    void jumpToUseUcoinActivity(Context c);

    /**
     * 处理头部banner的点击事件 activity
     *
     * @param c
     * @param item
     * @param categorytype
     */
    void handleBannerItemClick(Activity c, CommunityBannerModel item, String categorytype, OnNotifationListener listener);

    /**
     * An overload taking only a Context, with no listener; the Activity variant is the one that
     * takes an OnNotifationListener.
     */
    void handleBannerItemClick(Context c, CommunityBannerModel item, String categorytype);

    /**
     * 跳转到皮肤引导购买页
     *
     * @param c
     * @param end
     */
    void jumpToNewSkinFragmentActivity(Context c, int end);

    /**
     * 跳转到皮肤购买详情页
     *
     * @param activity
     * @param is_day
     * @param show_type
     * @param data_id
     * @param tab
     */
    void jumpToSkinDetailActivity(Context activity, boolean is_day, int show_type, int data_id, int tab);


    /**
     * 跳转到消息列表页
     *
     * @param c
     */
    void jumpToMsgFragmentActivity(Context c, boolean needProfile);

    /**
     * 跳转到反馈页
     *
     * @param c
     */

    void jumpToFeedBackActivity(Context c);


    /**
     * 跳转到登录界面
     *
     * @param c
     */
    void jumpToLogin(Context c, boolean is_from_community);


    /**
     * 跳转搜索
     *
     * @param activity
     * @param llSearch
     * @param ivCancel
     */
    void startSearchActivity(Activity activity, View llSearch, View ivCancel);

    /**
     * 跳转到昵称设置页面
     */
    void jumpToNickNameActivity(Context c);

    /**
     * 更新阅读过的圈子分类
     */
    void addReadCommunity(String category_id);

    /**
     * localProp and the listener are forwarded to the implementer; nothing on this side checks
     * title or url.
     */
    void jumpToWebview(Context context, String title, String url, boolean localProp, OnWebViewListener listener);

    /**
     * 跳转到设置地址页面
     */

    void jumpToSetHospital(Context c, String enter_id);


    /**
     * 停止红点定时器
     */
    void stopRedPointTask();


    /**
     * 处理隐藏首页 上面的更多中的 消息红点事件
     */
    void handleHideHomeRedPointEvent();


    /**
     * 处理点击广告
     *
     * @param mContext
     * @param mModel
     */
    void handleClickAD(Context mContext, CRModel mModel);

    /**
     * 分享话题
     *
     * @param mContext
     * @param topicModel
     * @param shareId
     * @param index
     */
    void shareTopic(Context mContext, TopicModel topicModel, String shareId, int index);


    /**
     * 个性化推荐开关状态
     *
     * @return
     */
    boolean personalizedRecommendOpen();

    /**
     * 判断是否需要绑定手机
     *
     * @param activity 调用的activity
     * @return 是否需要跳转绑定
     */
    boolean isNeedGotoBindPhone(Activity activity);

    /**
     *跳转到欲产期折扣特卖会tab
     */
    void jumpTodaySaleActivityNoTab(Context context,int tabIndex,String title);
    /**
     *跳转到当前折扣特卖会
     */
    void jumpTodaySaleActivityNoTabHasBtn(Context context);
    
    /** 跳转到全局的 搜索结果页面
     * @param context 
     * @param key 搜索的关键字
     * @param from  0:代表从首页搜索  1：代表从我的页面的搜索
     */
    void jumpToGlobalSearchResultActivity(Activity context, String key, int from);

}
