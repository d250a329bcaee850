/*
 * The contract an implementation registers with CommunityEventDispatcher to handle navigation and
 * user-state queries for the community screens. The dispatcher calls each method only after
 * checking that an implementation is set, and substitutes false or 0 for the query methods when
 * none is. All of these methods have a matching dispatcher method except jumpToDownLoadService.
 */
package com.velmefen.seeyou.ui.activity.community.event;

import android.app.Activity;
import android.content.Context;

import com.oblatia.app.common.skin.OnNotifationListener;
import com.oblatia.app.common.skin.SkinModel;
import com.oblatia.framework.ui.listener.OnFollowListener;
import com.oblatia.framework.ui.listener.OnMsgCountListener;
import com.oblatia.framework.ui.listener.OnPhotoHDListener;
import com.oblatia.framework.ui.listener.OnWebViewListener;
import com.oblatia.framework.ui.model.CommunityBannerModel;
import com.oblatia.framework.ui.views.RoundedImageView;
import com.oblatia.framework.ui.views.mark.BlockMarkModel;

import java.util.List;

/**
 *
 * 该接口用来统一分发公共事件（例如跳转到登录，跳转到个人主页等）
 */
public interface ICommunityEventDispatchListener {

    public void jumpToLogin(Context context,boolean isTransLucent);

    public void jumpToNickNameActivity(Context context);

    public void backToMainActivity(Context context);

    public void jumpToWebview(Context context, String url, String title, boolean showShare,
                              OnWebViewListener OnWebViewListener);

    public void jumpToWebviewOutside(Context context, String link);

    /**
     * Receives the follow callback unchanged from the dispatcher's jumpToPersonActivity.
     */
    public void jumpToPersonActivity(Context context, int uid, int tab, OnFollowListener followListener);

    /**
     * The dispatcher passes its type argument here as monitor.
     */
    public void followSomeone(Context context, int monitor, int uid);

    public void jumpToMessage(Context context, boolean showtab);

    public void jumpToMsgFragmentActivity(Context context,boolean uploadInfo);

    public void jumpToBindPhone(Context context);

    public void jumpToSearchInCircle(Context context, int forumid, List<BlockMarkModel> blockMarks);

    public void showMyPhoto(Activity activity, RoundedImageView imageView, int uid, boolean isClipImage, final OnPhotoHDListener listener);

    public void jumpToSkinActivity(Context context, final int skin_id, final int was, String was_link, final OnNotifationListener callBack);

    /**
     * The dispatcher passes its type argument here as selectIndex.
     */
    public void jumpToNewSkinFragmentActivity(Context context, int selectIndex);

    public void jumpToSkinDetailActivity(Context context, SkinModel skinModel, boolean isWatch, int type, int posId, int was, OnNotifationListener callBack);

    public void jumpToSearchCircleActivity(Context context);

    /**
     * Called by the dispatcher's fetchMsgCount. Since it returns nothing, the count must be
     * delivered through the listener.
     */
    public void getMsgCount(Context context, int target, final OnMsgCountListener listener);

    public void handleBannerItemClick(Activity activity, CommunityBannerModel banner, String communitytype, OnNotifationListener callBack);

    public boolean getIsParseShuoshuoUrl(Context context);

    public void jumpToDynamicDetailActivity(Context context, int topicId, int reviewId, int forumId);

    /**
     * The dispatcher passes content as desc, amountLike as took and tags as typeIds.
     */
    public void jumpToTipsDetailActivity(Context context, int type, String url, String title, String desc, int took, String thumbUrl, List<String> typeIds);

    public void jumpToSetHospital(Context context);

    /**
     * No dispatcher method forwards to this one.
     */
    public void jumpToDownLoadService(Context context, final String down_url, String penetrate, final String link);

    public int getUserLevel(Context context);

    public boolean getCanDelTopic(Context context);

    public int getCanDelTopicTimes(Context context);

    public boolean getCanDelReview(Context context);

    public int getCanDelReviewTimes(Context context);

    public boolean getShouldModeYqTransformCommunity(Context context);

    public int getPregnancyDays();
}
