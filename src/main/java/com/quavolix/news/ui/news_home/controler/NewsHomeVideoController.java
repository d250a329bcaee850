/*
 * Binds one video row of the home feed from a TalkModel into the adapter's ViewHolder: the source
 * name, play and comment counts, then either the web-embedded video view (when h5_player_url is
 * set) or the native video view, the spacer under the row and the ad countdown slot. Share and
 * collect taps from the row reach share, showShareDialog and toggleFavorite, and share and
 * toggleFavorite call checkLogin first. The share dialog turns the chosen channel or action into
 * an analytics event plus a favorite toggle, report page, URL copy or a "not like" callback.
 * Favorite state lives only in the model's is_favorite field, which the collect callbacks flip.
 * The one shared instance is reached through getInstance.
 */
package com.quavolix.news.ui.news_home.controler;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.video.core.JCMediaManager;
import com.quavolix.crsdk.video.view.VideoViewInfo;
import com.quavolix.crsdk.video.view.VideoViewSetInfo;
import com.quavolix.crsdk.view.tabvideo.AdVideoCountDownView;
import com.quavolix.media.player.client.QuavolixPlayerEngine;
import com.quavolix.media.player.client.player.QuavolixPlayer;
import com.quavolix.news.R;
import com.quavolix.news.controller.NewsDetailController;
import com.quavolix.news.protocol.INewsModuleOperateStub;
import com.quavolix.news.ui.news_home.adapter.NewsHomeClassifyBaseAdapter;
import com.quavolix.news.ui.news_home.adapter.NewsHomeClassifyBaseAdapter.ViewHolder;
import com.quavolix.news.ui.news_home.constant.NewsHomeAction;
import com.quavolix.news.ui.news_home.dialog.NewsHomeShareDialog;
import com.quavolix.news.ui.news_home.listener.OnHomeCallBackListener;
import com.quavolix.news.ui.news_home.model.TalkModel;
import com.quavolix.news.view.news_home.NewsHomeWebVideoView;
import com.oblatia.app.common.callback.CommomCallBack;
import com.oblatia.app.common.event.YouMentEventUtils;
import com.oblatia.app.common.support.BeanManager;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.app.common.util.UrlUtil;
import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.ShareTypeChoseListener;
import com.oblatia.framework.share.data.BaseShareInfo;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.period.base.model.ToolsTipModel;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.List;

public class NewsHomeVideoController {
    /**
     * The JVM initializes this nested holder class only when getInstance first reads it, so the
     * shared instance is built lazily and once.
     */
    private static class NewsHomeVideoControllerHodler {
        public final static NewsHomeVideoController instance = new NewsHomeVideoController();
    }

    /**
     * Pixel value of 200dp, computed in the constructor from the framework's global context.
     */
    int defaultWidth = 0;

    public NewsHomeVideoController() {
        defaultWidth = DeviceUtils.dp2px(QuavolixFramework.getContext(), 200);
    }

    public static NewsHomeVideoController getInstance() {
        return NewsHomeVideoControllerHodler.instance;
    }

    /**
     * A user counts as logged in only when the stored user id is greater than zero; 0 or a
     * negative id means logged out.
     */
    public boolean isLogin(Context mContext) {
        return BeanManager.getInstance().getUserId(mContext) > 0;
    }

    /**
     * Returns true when logged in; otherwise it shows a toast, opens the login activity through
     * the module protocol stub and returns false, so callers simply skip their action.
     */
    public boolean checkLogin(Context mContext) {
        boolean isLogin = true;
        if (!isLogin(mContext)) {
            ToastUtils.showText(mContext, mContext.getResources().getString(R.string.login_if_youwant_something));
            ProtocolInterpreter.getDefault().create(INewsModuleOperateStub.class)
                    .jump2LoginActivity(mContext, false);
            isLogin = false;
        }
        return isLogin;
    }

    /**
     * @param keyTag 标识
     */
    public void bindData(final int tabId, String keyTag, final Activity activity, NewsHomeClassifyBaseAdapter adapter, final ViewHolder viewHolder, final TalkModel model, final int position, final int index, int width, final OnHomeCallBackListener onVoiceViewListener) {
        // All binding runs inside this one try: an exception is printed and every later step is
        // skipped, so the row can be left partly bound. The position tags and the itemView's
        // video-view tag are set before the web/native branch, so they are in place whichever view
        // is chosen.
        try {
            bindSourceText(activity, viewHolder, model, adapter.showCover);
            // A total_review of zero or below hides the comment icon and count; otherwise the
            // count text is first formatted with formatWanCountCn.
            if (model.total_review <= 0) {
                viewHolder.videoCommentIcon.setVisibility(View.GONE);
                viewHolder.videoCommentCount.setVisibility(View.GONE);
            } else {
                viewHolder.videoCommentCount.setText(StringUtil.formatWanCountCn(model.total_review));
                viewHolder.videoCommentCount.setVisibility(View.GONE);
                viewHolder.videoCommentIcon.setVisibility(View.GONE);
            }

            // A view_times of 0 hides the play label; any other value shows formatWanCountCn's
            // text followed by a Chinese suffix meaning "plays".
            if (model.view_times == 0) {
                viewHolder.videoPlayTime.setVisibility(View.GONE);
            } else {
                viewHolder.videoPlayTime.setVisibility(View.VISIBLE);
                viewHolder.videoPlayTime.setText(StringUtil.formatWanCountCn(model.view_times) + "次播放");
            }
            // Empty hook here, called before the position tags are set; subclasses can add per-row
            // work.
            onVideoBound(activity, position, viewHolder, model, onVoiceViewListener);
            viewHolder.videoView.setTag(R.id.auto_play_position_tag_id, position);
            // The native view gets a player name only when the adapter has a fragment with an
            // auto-play helper; otherwise whatever player the reused view already had is left as
            // it is.
            if (adapter.getFragment() != null && adapter.getFragment().getVideoAutoPlayHelper() != null) {
                viewHolder.videoView.setPlayer(adapter.getFragment().getVideoAutoPlayHelper().getPlayerName());
            }
            viewHolder.webVideoView.setTag(R.id.auto_play_position_tag_id, position);

            String h5PlayUrl = model.h5_player_url;
            // A null or empty h5_player_url tags the native videoView as this row's video view,
            // any other value tags webVideoView; the branch below repeats the test with
            // StringUtils.isEmpty to decide which view is shown.
            if (TextUtils.isEmpty(h5PlayUrl)) {
                viewHolder.itemView.setTag(R.id.auto_play_video_view_tag_id, viewHolder.videoView);
            } else {
                viewHolder.itemView.setTag(R.id.auto_play_video_view_tag_id, viewHolder.webVideoView);
            }
            // part 1 初始化数据信息
            viewHolder.videoView.setPosition(index);
            viewHolder.videoView.setKeyTag(keyTag);
            // The native view's own share control opens the dialog directly, without a login
            // check, and passes isSpecialSource true for its event name; the row's share icon goes
            // through share(), which checks login first.
            viewHolder.videoView.setOnShareClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showShareDialog(activity, model, true, onVoiceViewListener);
                }
            });
            viewHolder.shareIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    share(activity, model, onVoiceViewListener);
                }
            });
            // part 2 初始化区别信息
            setVideoSize(viewHolder, adapter.screenWidth, adapter.coverHeight);
            if (!StringUtils.isEmpty(h5PlayUrl)) {
                viewHolder.webVideoView.setVisibility(View.VISIBLE);
                viewHolder.videoView.setVisibility(View.GONE);
                // initVideoView reads images.get(0) with no size check. With no image it throws;
                // the error is printed and the rest of the row is still bound.
                try {
                    initVideoView(tabId, keyTag, activity, adapter, viewHolder, model, position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after initVideoView even when that call failed, so the web view still gets
                // its index and its share and collect callbacks.
                viewHolder.webVideoView.setBiPosition(index);
                bindWebVideoShare(viewHolder.webVideoView, activity, onVoiceViewListener);
            } else {
                viewHolder.webVideoView.setVisibility(View.GONE);
                viewHolder.videoView.setVisibility(View.VISIBLE);
                // bindVideoInfo reads images.get(0), so it is skipped when there are no images,
                // and the native view then gets no new video data for this row.
                if (model.images.size() > 0)
                    bindVideoInfo(activity, adapter, viewHolder, model, position);

                // The activity badge is shown only when recommed_icon is set; hiding it in the
                // other case clears a badge left on a reused row.
                if (StringUtils.isEmpty(model.recommed_icon)) {
                    viewHolder.recommendImage.setVisibility(View.GONE);
                } else {
                    // 设置活动标签的大小
                    viewHolder.recommendImage.setVisibility(View.VISIBLE);
                    final ImageLoadParams params = new ImageLoadParams();
                    params.animate = false;
                    params.placeholderRes = R.color.black_f;
                    int[] wh = UrlUtil.getImageSize(model.recommed_icon);
                    // The width keeps the icon's aspect ratio at a height equal to width: for a
                    // 120x40 icon and width 30, 120*30 = 3600, divided by 40 gives 90, so the
                    // badge is 90x30. Without a size array of at least two entries, the badge is
                    // width by width.
                    int imageWidth = wh != null && wh.length > 1 ? wh[0] * width / wh[1] : width;
                    int imageHeight = width;
                    params.width = imageWidth;
                    params.height = imageHeight;
                    // The layout params are changed in place, so the new size applies on the next
                    // layout pass of the row.
                    RelativeLayout.LayoutParams lps = (RelativeLayout.LayoutParams) viewHolder.recommendImage.getLayoutParams();
                    lps.width = imageWidth;
                    lps.height = imageHeight;
                    ImageLoader.getInstance().displayImage(activity, viewHolder.recommendImage, model.recommed_icon, params, null);
                }
            }

            // The spacer is hidden for the video feed tag or tab 4. Otherwise it depends on the
            // next item: hidden when that item is recomm_type 100, or recomm_type 12 with
            // attr_type 4, and hidden on the last row; with 5 items, index 4 gives 5 < 5 false,
            // then 4 == 4, so it is hidden.
            if ("NEWS_HOME_VIDEO_FEEDS_KEY_TAG".equals(keyTag) || tabId == 4) {
                viewHolder.videoSpace.setVisibility(View.GONE);
            } else {
                if (index + 1 < adapter.getCount()) {
                    // The next entry is cast to TalkModel; an entry of another type throws into
                    // the outer catch.
                    TalkModel tempModel = (TalkModel) adapter.dataList.get(index + 1);
                    if (tempModel.recomm_type == 100 || (tempModel.recomm_type == 12 && tempModel.attr_type == 4)) {
                        viewHolder.videoSpace.setVisibility(View.GONE);
                    } else {
                        viewHolder.videoSpace.setVisibility(View.VISIBLE);
                    }

                } else if (index == adapter.getCount() - 1) {
                    viewHolder.videoSpace.setVisibility(View.GONE);
                } else {
                    viewHolder.videoSpace.setVisibility(View.VISIBLE);
                }
            }
            // The feed tag selects the tab-video ad id and position; every other tag uses the home
            // ones. A null countdown view leaves them unset.
            boolean isFeeds = "NEWS_HOME_VIDEO_FEEDS_KEY_TAG".equals(keyTag);
            //广告倒计时
            AdVideoCountDownView adVideoCountDownView = viewHolder.videoView.getAdVideoCountDownView();
            if (adVideoCountDownView != null) {
                adVideoCountDownView.setNewsId(model.id);
                if (isFeeds) {
                    adVideoCountDownView.setAdIdAndPos(CR_ID.TAB_VIDEO, CR_ID.TAB_VIDEO_COUNT_DOWN);
                } else {
                    adVideoCountDownView.setAdIdAndPos(CR_ID.HOME, CR_ID.HOME_VIDEO_TAB_COUNT_DOWN);
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * 绑定网络嵌入视频分享回调
     */
    private void bindWebVideoShare(final NewsHomeWebVideoView webVideoView, final Activity activity, final OnHomeCallBackListener onVoiceViewListener) {
        // Web view share goes through share() and collect through toggleFavorite, so both check
        // login before acting.
        webVideoView.setWebVideoShareListener(new NewsHomeWebVideoView.WebVideoShareListener() {
            @Override
            public void onShare(TalkModel model) {
                share(activity, model, onVoiceViewListener);
            }

            @Override
            public void onCollect(TalkModel model) {
                toggleFavorite(activity, model, onVoiceViewListener);
            }
        });
    }


    /**
     * 分享点击
     */
    private void share(Activity activity, TalkModel model, OnHomeCallBackListener onVoiceViewListener) {
        // The login check uses the application context, while the dialog itself needs the
        // Activity; false selects the home share event name.
        if (checkLogin(activity.getApplicationContext())) {
            showShareDialog(activity, model, false, onVoiceViewListener);
        }
    }

    protected void onVideoBound(Activity activity, int position, ViewHolder viewHolder, TalkModel model, OnHomeCallBackListener onVoiceViewListener) {

    }

    /**
     * 设置videoview 的宽高
     */
    protected void setVideoSize(ViewHolder viewHolder, int width, int height) {
        // Only the web view is resized; bindData passes the adapter's screen width and cover
        // height, and requestLayout makes the new params take effect.
        final RelativeLayout.LayoutParams lps = (RelativeLayout.LayoutParams) viewHolder.webVideoView.getLayoutParams();
        lps.width = width;
        lps.height = height;
        viewHolder.webVideoView.requestLayout();
    }

    /**
     * 显示分享窗口
     */
    private void showShareDialog(final Activity activity, final TalkModel model, final boolean isSpecialSource, final OnHomeCallBackListener onVoiceViewListener) {
        // The action list is chosen from is_favorite, and the share info is built once and
        // captured by the channel listener. If the list is null or empty, no dialog is shown.
        List<NewsHomeAction> newsHomeActions = NewsHomeShareController.getInstance().getShareActions(model.is_favorite);
        final BaseShareInfo shareInfo = NewsHomeShareController.getInstance().buildShareInfo(model);
        if (newsHomeActions != null && newsHomeActions.size() > 0) {
            NewsHomeShareDialog dialog = new NewsHomeShareDialog(activity, newsHomeActions, shareInfo, new ShareTypeChoseListener() {
                @Override
                public BaseShareInfo onChoose(ShareType ShareType, BaseShareInfo baseShareInfo) {
                    // Each listed channel maps to a Chinese label that becomes the analytics
                    // value; any other type leaves it empty, and then no event is sent.
                    String uploadString = "";
                    switch (ShareType) {
                        case WX_FRIENDS:// 微信
                            uploadString = "微信好友";
                            break;
                        case WX_CIRCLES:// 朋友圈
                            uploadString = "朋友圈";
                            break;
                        case SINA:// 新浪
                            uploadString = "新浪微博";
                            break;
                        case QQ_FRIENDS:// qq 好友
                            uploadString = "qq好友";
                            break;
                        case QQ_ZONE:// qq 空间
                            uploadString = "qq空间";
                            break;
                        case SHARE_TALK:// 发布到动态
                            // Posting to the user's own feed needs a circle nickname. Without one,
                            // the user is sent to set it. With one, a ToolsTipModel built from the
                            // share info and the first image (or an empty string) opens the share
                            // page with the fixed argument 13. The event is logged in both cases.
                            if (StringUtils.isEmpty(BeanManager.getInstance().getUserCircleNickName(activity))) {
                                ToastUtils.showRes(activity, R.string.should_have_nickname);
                                ProtocolInterpreter.getDefault().create(INewsModuleOperateStub.class)
                                        .jump2NickNameActivity(activity);
                                uploadString = "我的动态";
                            } else {
                                String imgUrl = "";
                                if (model.images != null && !model.images.isEmpty()) {
                                    imgUrl = model.images.get(0);
                                }
                                ToolsTipModel tipModel = new ToolsTipModel();
                                tipModel.title = shareInfo.getTitle();
                                tipModel.summary = shareInfo.getContent();
                                tipModel.image = imgUrl;
                                tipModel.url = shareInfo.getUrl();
                                tipModel.id = model.id;
                                tipModel.news_type = model.news_type;
                                ProtocolInterpreter.getDefault().create(INewsModuleOperateStub.class)
                                        .jump2ShareMyTalkActivity(QuavolixFramework.getContext(), tipModel, 13);
                                uploadString = "我的动态";
                            }
                            break;
                        default:
                            break;
                    }
                    if (!StringUtils.isEmpty(uploadString))
                        YouMentEventUtils.getInstance().onEvent(activity, isSpecialSource ? "spjs-fx" : "home-xqfx", -323, uploadString);
                    // The share info given to onChoose is returned unchanged.
                    return baseShareInfo;
                }
            }, new NewsHomeShareDialog.NewsHomeActionChooseListener() {
                @Override
                public void onActionChoose(NewsHomeAction action) {
                    // Each action's trace string, when non-empty, is logged before the action
                    // runs.
                    if (!StringUtils.isEmpty(action.getTraceString()))
                        YouMentEventUtils.getInstance().onEvent(activity, action.getTraceString(), -334, null);
                    switch (action) {
                        // COLLECT and NOT_COLLECT both call toggleFavorite, which picks add or
                        // remove from is_favorite, not from the action.
                        case COLLECT: {
                            toggleFavorite(activity, model, onVoiceViewListener);
                        }
                        break;
                        case NOT_COLLECT:
                            toggleFavorite(activity, model, onVoiceViewListener);
                            break;

                        case REPORT:
                            // Opening the report page needs login; without it, only the login
                            // prompt appears.
                            if (checkLogin(activity.getApplicationContext())) {
                                NewsDetailController.getInstance().openReportPage(activity.getApplicationContext(), model.id);
                            }
                            break;
                        case COPY_URL:
                            copyToClipboard(activity, model.url);
                            break;
                        case NO_LIKE:// 不喜欢
                            // "Not like" is passed to the listener as onError(0); with a null
                            // listener nothing happens.
                            if (onVoiceViewListener != null)
                                onVoiceViewListener.onError(0);
                            break;
                    }
                }
            });
            dialog.show();
        }
    }

    /**
     * 收藏
     */
    private void toggleFavorite(final Activity activity, final TalkModel model, final OnHomeCallBackListener onVoiceViewListener) {
        if (checkLogin(activity.getApplicationContext())) {
            // The add-or-remove flag is is_favorite == 0, so an item that is not favorited gets
            // added. The callback flips is_favorite without looking at obj, then passes the new 0
            // or 1 to onSuccess.
            NewsDetailController.getInstance().requestCollect(activity, model.id, model.is_favorite == 0, 0, new CommomCallBack() {

                @Override
                public void onResult(Object obj) {
                    if (model.is_favorite == 0) {
                        model.is_favorite = 1;
                    } else {
                        model.is_favorite = 0;
                    }
                    if (onVoiceViewListener != null)
                        onVoiceViewListener.onSuccess(model.is_favorite);
                }

            });
        }
    }

    public void copyToClipboard(Activity activity, String str) {
        // The toast text follows the boolean returned by StringUtils.copyToClipboard.
        if (StringUtils.copyToClipboard(activity.getApplicationContext(), str)) {
            ToastUtils.showRes(activity.getApplicationContext(), R.string.copy_click_board_success);
        } else {
            ToastUtils.showRes(activity.getApplicationContext(), R.string.copy_click_board_fail);
        }
    }

    /**
     * 初始化视频参数
     */
    protected void initVideoView(int tabId, String keyTag, Context context, NewsHomeClassifyBaseAdapter adapter, ViewHolder viewHolder, TalkModel model, int position) {
        // Requires at least one image, or this throws into bindData's catch.
        final VideoViewInfo videoViewInfo = new VideoViewInfo(model.images.get(0), model.sd_url, model.hd_url, model.title, "", model.video_time);
        // A sd_size that is null or not a number once "M" is removed only prints a stack trace
        // here, and binding goes on.
        videoViewInfo.totalSizeStr = model.sd_size;
        try {
            Float.parseFloat(model.sd_size.replace("M", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sized with the same screen width and cover height that setVideoSize gave the web view.
        final VideoViewSetInfo videoInfo = new VideoViewSetInfo(true, false, true, false, false, adapter.screenWidth, adapter.coverHeight);
        viewHolder.webVideoView.bindData(keyTag, position, model, videoViewInfo, videoInfo, viewHolder);
        viewHolder.webVideoView.setTab_id(tabId);
        // On each status change of the web view, the player bound under
        // JCMediaManager.TAG_PLAYER_INSTANCE is reset if it and its bridge exist; any error is
        // printed.
        viewHolder.webVideoView.setWebVideoStatusListener(new NewsHomeWebVideoView.WebVideoStatusListener() {
            @Override
            public void onStatusChanged(NewsHomeWebVideoView view, TalkModel model) {
                try {
                    QuavolixPlayer player = QuavolixPlayerEngine.Instance().bindPlayer(JCMediaManager.TAG_PLAYER_INSTANCE);
                    if (player != null && player.getQuavolixBridge() != null) {
                        player.getQuavolixBridge().reset();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The tracking window runs from 69dp below the screen top to 50dp above its bottom, with
        // 35dp as the first offset; at 3 px per dp on a 1920px-tall screen, top = 207 and bottom =
        // 1920 - 150 = 1770.
        int top = DeviceUtils.dp2px(context, 69F);
        int bottom = DeviceUtils.getScreenHeight(context) - DeviceUtils.dp2px(context, 50F);
        // The scroll listener is built against the adapter's list view and registered with the
        // adapter under model.id.
        adapter.addScrollListener(model.id, viewHolder.webVideoView.createScrollListener(adapter.listView));
        viewHolder.webVideoView.setOffsets(DeviceUtils.dp2px(context, 35F), top, bottom);
    }

    /**
     * 绑定去视频详情页面数据
     */
    protected void bindVideoInfo(Context mContext, NewsHomeClassifyBaseAdapter adapter, ViewHolder viewHolder, final TalkModel curModel, int position) {
        // Only called when images is non-empty, so get(0) is safe on that path; sd_size is handled
        // as in initVideoView.
        final VideoViewInfo videoInfo = new VideoViewInfo(curModel.images.get(0), curModel.sd_url, curModel.hd_url, curModel.title, "", curModel.video_time);
        videoInfo.totalSizeStr = curModel.sd_size;
        try {
            Float.parseFloat(curModel.sd_size.replace("M", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The collected mark comes from is_favorite == 1, and the callback below writes the view's
        // result back, so a later bind or share dialog sees the new state.
        viewHolder.videoView.setIsCollected(curModel.is_favorite == 1);
        viewHolder.videoView.setNewsId(curModel.id);
        viewHolder.videoView.setCollectCallback(new CommomCallBack() {
            @Override
            public void onResult(Object obj) {
                // obj is cast to Boolean; true stores 1 and false stores 0.
                Boolean isCollected = (Boolean) obj;
                if (isCollected) {
                    curModel.is_favorite = 1;
                } else {
                    curModel.is_favorite = 0;
                }
            }
        });
        // Classify name and id come from the adapter, while the rest come from the model; the
        // first image is used as the cover picture.
        viewHolder.videoView.setClassifyName(adapter.className);
        viewHolder.videoView.setClassifyId(adapter.getClassifyId());
        viewHolder.videoView.setRedirect_url(curModel.redirect_url);
        viewHolder.videoView.setPlaySource(curModel.sd_url);
        viewHolder.videoView.setVideoSize(curModel.sd_size);
        viewHolder.videoView.setVideoPic(curModel.images.get(0));
        viewHolder.videoView.setVideoTime(curModel.video_time);
        viewHolder.videoView.setTitle(curModel.title);
    }

    private void bindSourceText(Activity mContext, ViewHolder viewHolder, TalkModel curModel, int showCover) {
        String userName = "";
        // recomm_type 6 always shows the publisher's screen name. Other types show the circle name
        // when showCover is 1, and the publisher otherwise. A missing publisher gives an empty
        // name.
        if (curModel.recomm_type == 6) {
            userName = curModel.publisher == null ? "" : curModel.publisher.screen_name;
        } else {
            if (showCover == 1) { // 强制显示圈子
                userName = curModel.circle_name;
            } else {
                userName = curModel.publisher == null ? "" : curModel.publisher.screen_name;
            }
        }
        viewHolder.videoName.setText(userName);
        // attr_type 5 adds a right-hand badge drawable; any other value clears all compound
        // drawables, which resets a reused row.
        if (curModel.attr_type == 5) {
            viewHolder.videoName.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.feed_icon_pinpai), null);
        } else {
            viewHolder.videoName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }
}
