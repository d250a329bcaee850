/*
 * Shows one community topic with its replies in a pull-to-refresh list. Header rows hold the topic
 * body, a filter/sort bar, an upward-loading indicator and a no-reply tip; footer rows hold
 * recommended topics and a load-more state. In onCreate, with network, it asks the controller for
 * a saved read position or a located reply, and offline it asks for cached data. Results return as
 * EventBus events on the main thread and are matched against pageStartTime, and usually
 * requestTime, so responses meant for other pages or older requests are dropped. The comments list
 * is shared by the detail adapter, an optional ad-wrapping adapter and the read-history code, so
 * list rows and data indexes must be converted both ways. A reply editor with emoji and photo
 * panels is driven by flags on TopicDetailWatchLayout, and for video topics a player replaces the
 * title bar.
 */
package com.velmefen.seeyou.ui.activity.community.topicdetail;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.block.CommunityBlockActivity;
import com.velmefen.seeyou.ui.activity.community.common.CommunityBaseAdapter;
import com.velmefen.seeyou.ui.activity.community.controller.CommunityController;
import com.velmefen.seeyou.ui.activity.community.controller.CommunityExtraGetter;
import com.velmefen.seeyou.ui.activity.community.controller.CommunityOperateDispatcher;
import com.velmefen.seeyou.ui.activity.community.controller.CommunityShareController;
import com.velmefen.seeyou.ui.activity.community.controller.VoteController;
import com.velmefen.seeyou.ui.activity.community.dialog.AddScoreToast;
import com.velmefen.seeyou.ui.activity.community.dialog.TopicDetailShareDialog;
import com.velmefen.seeyou.ui.activity.community.dialog.TopicJumpDialog;
import com.velmefen.seeyou.ui.activity.community.door.CommunityDoorHelper;
import com.velmefen.seeyou.ui.activity.community.event.BlockAddEvent;
import com.velmefen.seeyou.ui.activity.community.event.BlockCloseEvent;
import com.velmefen.seeyou.ui.activity.community.event.BlockRemoveEvent;
import com.velmefen.seeyou.ui.activity.community.event.CancelCollectTopicEvent;
import com.velmefen.seeyou.ui.activity.community.event.CloseTopicPushEvent;
import com.velmefen.seeyou.ui.activity.community.event.CollectTopicEvent;
import com.velmefen.seeyou.ui.activity.community.event.DeleteReviewEvent;
import com.velmefen.seeyou.ui.activity.community.event.DeleteTopicsEvent;
import com.velmefen.seeyou.ui.activity.community.event.FollowupTopicEvent;
import com.velmefen.seeyou.ui.activity.community.event.GetTopicCommentEvent;
import com.velmefen.seeyou.ui.activity.community.event.GetTopicDetailCacheEvent;
import com.velmefen.seeyou.ui.activity.community.event.GetTopicDetailEvent;
import com.velmefen.seeyou.ui.activity.community.event.GetTopicDetailLocateInfoEvent;
import com.velmefen.seeyou.ui.activity.community.event.OpenTopicPushEvent;
import com.velmefen.seeyou.ui.activity.community.event.PostTopicCommentEvent;
import com.velmefen.seeyou.ui.activity.community.event.PostVoteResultEvent;
import com.velmefen.seeyou.ui.activity.community.event.PraiseCommentEvent;
import com.velmefen.seeyou.ui.activity.community.event.PraiseTopicEvent;
import com.velmefen.seeyou.ui.activity.community.event.SyncTopicDetailCommentEvent;
import com.velmefen.seeyou.ui.activity.community.event.TopicCommentDeleteEvent;
import com.velmefen.seeyou.ui.activity.community.event.TopicDeletedEvent;
import com.velmefen.seeyou.ui.activity.community.event.TopicExaminingEvent;
import com.velmefen.seeyou.ui.activity.community.event.TopicLinkModel;
import com.velmefen.seeyou.ui.activity.community.manager.CommunityCacheManager;
import com.velmefen.seeyou.ui.activity.community.model.BlockModel;
import com.velmefen.seeyou.ui.activity.community.model.TopicCommentDetailModel;
import com.velmefen.seeyou.ui.activity.community.model.TopicDetailCommentModel;
import com.velmefen.seeyou.ui.activity.community.model.TopicDetailReadHistoryModel;
import com.velmefen.seeyou.ui.activity.community.model.TopicDetailRecommendDO;
import com.velmefen.seeyou.ui.activity.community.model.TopicModel;
import com.velmefen.seeyou.ui.activity.community.model.TopicRankContent;
import com.velmefen.seeyou.ui.activity.community.model.TopicRecommendListModel;
import com.velmefen.seeyou.ui.activity.community.model.TopicRecommendModel;
import com.velmefen.seeyou.ui.activity.community.model.TopicReplyResult;
import com.velmefen.seeyou.ui.activity.community.model.TopicUserModel;
import com.velmefen.seeyou.ui.activity.community.model.TopicVideoModel;
import com.velmefen.seeyou.ui.activity.community.model.VoteOptionModel;
import com.velmefen.seeyou.ui.activity.community.protocolshadow.Community2PregnancyToolsStub;
import com.velmefen.seeyou.ui.activity.community.protocolshadow.ICommunityModuleOperateStub;
import com.velmefen.seeyou.ui.activity.community.protocolshadow.IMessageFunction;
import com.velmefen.seeyou.ui.activity.community.publish.PublishPhotoAdapter;
import com.velmefen.seeyou.ui.activity.community.ui.CommunityFeedFragment;
import com.velmefen.seeyou.ui.activity.community.util.AppPlatformUtils;
import com.velmefen.seeyou.ui.activity.community.util.InterceptTouchHelper;
import com.velmefen.seeyou.ui.activity.community.views.CollectButton;
import com.velmefen.seeyou.ui.activity.community.views.CommunityCutOffTextWatcher;
import com.velmefen.seeyou.ui.activity.community.views.EmoticonRainView;
import com.velmefen.seeyou.ui.activity.community.views.EmptySpaceSpan;
import com.velmefen.seeyou.ui.activity.community.views.IconTextSpan;
import com.velmefen.seeyou.ui.activity.community.views.PraiseButtonForToolBar;
import com.velmefen.seeyou.ui.activity.community.views.SlidingTabStrip;
import com.velmefen.seeyou.ui.activity.community.views.TopicContentView;
import com.velmefen.seeyou.ui.activity.community.views.UserAvatarView;
import com.velmefen.seeyou.ui.activity.community.views.VoteLayout;
import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.OnCrListener;
import com.quavolix.crsdk.adapter.FeedsAdapter;
import com.quavolix.crsdk.listener.OnCRClickListener;
import com.quavolix.crsdk.model.CRBaseReqInfo;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.video.JCFullScreenActivity;
import com.quavolix.crsdk.video.core.JCMediaManager;
import com.quavolix.crsdk.video.core.VideoProgressStatus;
import com.quavolix.crsdk.video.core.ViewListener;
import com.quavolix.crsdk.video.event.JumpToFullEvent;
import com.quavolix.crsdk.video.view.VideoPlayStatus;
import com.quavolix.crsdk.video.view.VideoViewInfo;
import com.quavolix.crsdk.video.view.VideoViewSetInfo;
import com.oblatia.app.common.callback.CommomCallBack;
import com.oblatia.app.common.event.LoginEvent;
import com.oblatia.app.common.event.YouMentEventUtils;
import com.oblatia.app.common.support.BeanManager;
import com.oblatia.app.common.util.CalendarUtil;
import com.oblatia.app.common.util.ExtendOperationController;
import com.oblatia.app.common.util.ExtendOperationListener;
import com.oblatia.app.common.util.Helper;
import com.oblatia.app.common.util.URLEncoderUtils;
import com.oblatia.dilutions.QuavolixDilutions;
import com.oblatia.dilutions.annotations.ActivityProtocolExtra;
import com.oblatia.framework.permission.PermissionsResultAction;
import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.ShareTypeChoseListener;
import com.oblatia.framework.share.SocialService;
import com.oblatia.framework.share.data.BaseShareInfo;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.listener.OnListViewScrollListener;
import com.oblatia.framework.ui.listener.OnReplyListener;
import com.oblatia.framework.ui.photo.PhotoActivity;
import com.oblatia.framework.ui.photo.PreviewImageActivity;
import com.oblatia.framework.ui.photo.listener.OnSelectPhotoListener;
import com.oblatia.framework.ui.photo.model.PhotoConfig;
import com.oblatia.framework.ui.photo.model.PhotoModel;
import com.oblatia.framework.ui.photo.model.PreviewImageModel;
import com.oblatia.framework.ui.utils.ProtocolUtil;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.views.AKeyTopView;
import com.oblatia.framework.ui.views.LinearListView;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.views.PraiseButton;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.framework.ui.webview.WebViewParams;
import com.oblatia.framework.ui.widgets.dialog.XiuAlertDialog;
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomMenuDialog;
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomMenuModel;
import com.oblatia.framework.ui.widgets.emoji.EmojiLayout;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshBase;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshListView;
import com.oblatia.period.base.activity.PeriodBaseActivity;
import com.oblatia.period.base.controller.FirstFavoriteController;
import com.oblatia.period.base.util.ViewUtils;
import com.oblatia.period.base.widget.CommonVideoPlayer;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.taskold.ThreadUtil;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.NetWorkStatusUtils;
import com.oblatia.sdk.core.StringUtils;
import com.nineoldandroids.animation.ObjectAnimator;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 帖子详情页。
 */
public class TopicDetailActivity extends PeriodBaseActivity implements View.OnClickListener
{
    // 统计事件名
    protected static final String ANALYSIS_FROMEACTION = "";

    // 只看楼主
    protected static final String ORDER_BY_OWNER = "owner";

    // 只看图片
    protected static final String ORDER_BY_IMAGE = "image";

    // 默认，没参数
    protected static final String ORDER_BY_SEQUENCE = "";

    // 发表时间排序
    protected static final String ORDER_BY_DATE = "reviewed_date";

    // 热门排序
    protected static final String ORDER_BY_HOT = "reviewed_hot";

    // 该小组不显示小组条
    private static final int GUIDE_HIDDEN_BLOCK_ID = 160;

    // 最后可见项超过头部数加该值后显示一键置顶
    private static final int AKEY_TOP_SHOW_OFFSET = 4;

    /**
     * Extra key for the topic id. Plain intents read it as an int extra; protocol intents read it
     * as a string parameter in initIntentParams. The protocol-extra annotation on topicId also
     * names it.
     */
    private static final String INTENT_KEY_TOPIC_ID = "topicID";

    /**
     * Extra key for the reply to locate on open. A value above 0 makes loadData request the page
     * around that reply instead of asking for the saved read position.
     */
    private static final String INTENT_KEY_COMMENT_ID = "gotoID";

    /**
     * Extra key for the message-center flag. Only plain intents read it, and it gates the
     * notification status check and the title-bar notification toggle.
     */
    private static final String INTENT_KEY_FROM_MSG = "from_msg";

    /**
     * buildGaExtra compares this value with the community feed fragment's simple class name.
     */
    private static final String INTENT_KEY_FROM_SOURCE = "from_source";// 从哪个位置跳转进来的

    /**
     * How many rows before the adapter's end a getView call starts the next page. With 40 rows,
     * getView at position 31 (40 - 1 - 8) or later triggers loadMoreComments.
     */
    private static final int PRELOAD_COMMENTS = 8;

    /**
     * Held statically so an entry point can store it before the activity exists. finish calls it
     * once and then clears it. Each entry point that takes a listener overwrites whatever listener
     * was stored before.
     */
    public static OnActivityFinishListener sOnActivityFinishListener;

    /**
     * Callback run from finish, after the input panels are closed and the read floor is reported.
     */
    public interface OnActivityFinishListener {
        void onFinish();
    }

    /**
     * Starts the page for a topic with no reply to locate. FLAG_ACTIVITY_NEW_TASK lets callers
     * pass a non-activity context such as the application context.
     */
    public static void enterActivity(Context context, int topicId) {
        Intent intent = new Intent();
        intent.putExtra(INTENT_KEY_TOPIC_ID, topicId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(context, TopicDetailActivity.class);
        context.startActivity(intent);
    }

    /**
     * String variant: the id goes through StringUtils.toInt. The listener is stored before the
     * start, so it is already in place when the page finishes.
     */
    public static void enterActivity(Context context, String tid, OnActivityFinishListener listener) {
        sOnActivityFinishListener = listener;
        Intent intent = new Intent();
        intent.putExtra(INTENT_KEY_TOPIC_ID, StringUtils.toInt(tid));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(context, TopicDetailActivity.class);
        context.startActivity(intent);
    }

    /**
     * Delegates to getJumpIntent, so direct starts and callers that start the intent later use the
     * same extras.
     */
    public static void enterActivity(Context context, int topicId, int commentId, boolean fromMsg) {
        context.startActivity(getJumpIntent(context, topicId, commentId, fromMsg));
    }

    /**
     * Builds the intent with topic id, reply id and message-center flag. These are exactly the
     * three extras initIntentParams reads from a plain intent.
     */
    public static Intent getJumpIntent(Context context, int topicId, int commentId, boolean fromMsg) {
        Intent intent = new Intent();
        intent.putExtra(INTENT_KEY_TOPIC_ID, topicId);
        intent.putExtra(INTENT_KEY_COMMENT_ID, commentId);
        intent.putExtra(INTENT_KEY_FROM_MSG, fromMsg);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(context, TopicDetailActivity.class);
        return intent;
    }

    /**
     * 外部打开话题、关闭话题页时要回调的（同 {@link OnActivityFinishListener}）
     */
    public interface onFinishListener extends OnActivityFinishListener {
    }

    /**
     * 打开话题时调用者交给 {@link TopicDetailNewActivity} 的监听
     */
    public interface onTopicListener {
    }

    /**
     * 首页等处按链接打开话题：id 大于 0 时用它，否则把链接当作话题id
     */
    public static void start(Context context, String url, int id, onFinishListener listener) {
        // The chosen string then goes through StringUtils.toInt in the string overload of
        // enterActivity.
        enterActivity(context, id > 0 ? String.valueOf(id) : url, listener);
    }

    /**
     * 消息里打开话题并定位到回复
     */
    public static void start(Context context, int topicId, String reviewId, int forumId, int type, String publisherName,
                             boolean fromMsg, OnActivityFinishListener listener) {
        // The listener is stored before starting. The review id string is parsed into the gotoID
        // extra, so a positive value makes loadData locate that reply.
        sOnActivityFinishListener = listener;
        enterActivity(context, topicId, StringUtils.toInt(reviewId), fromMsg);
    }

    /**
     * 按话题id（字符串）打开，commentId 大于 0 时定位到该回复
     */
    public static void enter(Context context, String topicId, int commentId, boolean fromMsg, OnActivityFinishListener listener) {
        // The listener is stored first, and the string topic id is parsed into the int extra that
        // initIntentParams reads.
        sOnActivityFinishListener = listener;
        enterActivity(context, StringUtils.toInt(topicId), commentId, fromMsg);
    }

    /**
     * 打开一个话题
     */
    public static void a(Context context, TopicModel topic, boolean fromMsg, OnActivityFinishListener listener) {
        // A null topic starts nothing and leaves any earlier stored listener untouched.
        if (topic != null) {
            sOnActivityFinishListener = listener;
            enterActivity(context, StringUtils.toInt(topic.id), 0, fromMsg);
        }
    }

    /**
     * Notification intent carrying only the topic id. loadData therefore takes the
     * saved-read-position path, or the cache path when offline.
     */
    public static Intent getNotifyIntent(Context context, int topicId) {
        Intent intent = new Intent();
        intent.putExtra(INTENT_KEY_TOPIC_ID, topicId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(context, TopicDetailActivity.class);
        return intent;
    }

    /**
     * Stamps pageStartTime before anything else, because every controller request carries it and
     * every event handler compares against it. Then it reads the topic id, the reply id and, for
     * plain intents, the message flag. Errors are printed and leave the ids at their defaults.
     */
    private void initIntentParams()
    {
        try
        {
            this.pageStartTime = System.currentTimeMillis();
            Intent intent = getIntent();
            if (!ProtocolUtil.isProtocolIntent(getIntent())) {
                topicId = intent.getIntExtra(INTENT_KEY_TOPIC_ID, 0);
                gotoCommentId = intent.getIntExtra(INTENT_KEY_COMMENT_ID, 0);
                fromMsg = intent.getBooleanExtra(INTENT_KEY_FROM_MSG, false);
            } else {
                // Protocol intents carry the values as strings, so they are parsed to int. fromMsg
                // is not read on this path and keeps its default of false.
                topicId = StringUtils.toInt(ProtocolUtil.getParamString(INTENT_KEY_TOPIC_ID, this.getIntent().getExtras()));
                gotoCommentId = StringUtils.toInt(ProtocolUtil.getParamString(INTENT_KEY_COMMENT_ID, getIntent().getExtras()));
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Hands the new intent to SocialService. Topic extras in it are not re-read, so the page keeps
     * showing the current topic.
     */
    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        SocialService.getInstance().onNewIntent(intent);
    }

    /**
     * Closing the input panels and reporting the read floor run after super.finish. The listener
     * is cleared after its call, so a later page cannot fire it a second time.
     */
    @Override
    public void finish()
    {
        super.finish();
        closeInputPanels();
        reportReadPosition();
        if (sOnActivityFinishListener != null) {
            sOnActivityFinishListener.onFinish();
            sOnActivityFinishListener = null;
        }
    }

    /**
     * Reports which floor the user had reached, together with the topic's total floor count. Each
     * guard below makes it return without a report.
     */
    private void reportReadPosition()
    {
        if (topicId <= 0) {
            return;
        }

        if (topicModel == null) {
            return;
        }

        if (listView == null) {
            return;
        }
        // 只有全部筛选时才统计读帖楼层
        if (TopicDetailController.getTopicType(filterBy) == TopicDetailController.TYPE_DEFAULT) {
            // pos is a list row that includes header rows. Subtracting the header count and
            // converting through the ad controller gives an index into comments. For example, with
            // 4 headers, first visible row 6 and no ads, data index 2 supplies that reply's
            // floor_no.
            int pos = getVisibleCommentPosition();
            int floor = 0;
            if (pos - listView.getHeaderViewsCount() >= 0) {
                pos = CRController.getInstance().convertToDataPosition(adRequestConfig, pos
                        - listView.getHeaderViewsCount());
                if (pos >= 0 && comments.size() != 0) {
                    // A data index past the end, such as a footer row, falls back to the last
                    // loaded reply's floor.
                    if (pos >= comments.size()) {
                        floor = comments.get(comments.size() - 1).floor_no;
                    } else {
                        floor = comments.get(pos).floor_no;
                    }
                }
            }
            controller.logReviewView(topicId, floor, topicModel.total_floor);
        }
    }

    /**
     * Returns the list row the user actually sees first. It corrects for the floating guide bar
     * and the filter strip, which overlay the top of the list and can cover the first child
     * completely.
     */
    private int getVisibleCommentPosition()
    {
        int pos = 0;
        if (listView != null) {
            pos = listView.getFirstVisiblePosition();
            if(guideBar.getVisibility() == View.VISIBLE ||
                    filterTabStrip.getVisibility() ==View.VISIBLE)// 悬浮条遮挡了第一项时需要修正
            {
                // pos equals the first visible position at this point, so this always fetches
                // child 0.
                View firstBoundItem = listView.getChildAt(pos - listView.getFirstVisiblePosition());
                if (firstBoundItem != null) {
                    int fixedHeight = 0;

                    // The covered height depends on which bars are shown. A single bar contributes
                    // its own height. When both are stacked, the guide bar's top margin is added
                    // to both heights.
                    if(guideBar.getVisibility() == View.VISIBLE &&
                            filterTabStrip.getVisibility() !=View.VISIBLE){
                        fixedHeight = guideBar.getHeight();
                    }else if(guideBar.getVisibility() != View.VISIBLE &&
                            filterTabStrip.getVisibility() ==View.VISIBLE){
                        fixedHeight = filterTabStrip.getHeight();
                    }else{
                        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) guideBar.getLayoutParams();
                        fixedHeight =  guideBar.getHeight()+params.topMargin+filterTabStrip.getHeight();
                    }

                    // 第一项被悬浮条完全遮住时取下一项
                    if (firstBoundItem.getBottom() <= fixedHeight) {
                        // A covered row that is neither the first nor the last header jumps
                        // straight to the first comment row; otherwise the position just advances
                        // by one. With 4 headers, pos 1, 2 or 3 all become 4, and pos 0 becomes 1.
                        if (pos > 0 && pos + 1 <= listView.getHeaderViewsCount() - 1) {
                            pos = listView.getHeaderViewsCount();
                        } else {
                            pos++;
                        }
                    }
                }
            }
        }
        return pos;
    }

    /**
     * Saves read history on every stop. A later open of the same topic can then resume through the
     * locate-info request in loadTopicById.
     */
    @Override
    protected void onStop()
    {
        super.onStop();
        saveReadHistory();
    }

    /**
     * destroyed is set before teardown so posted runnables and late events that check it stop
     * touching views. The rest runs inside one try block, so a failing step skips every step after
     * it.
     */
    @Override
    protected void onDestroy()
    {
        destroyed = true;
        super.onDestroy();
        try {
            commentInput.setEnabled(false);
            // With both flags false, this sends a read status of false, and only when the topic is
            // followed and the chase-post feature is on.
            updateFollowState(false, false);
            // Counterpart of openDatabase in onCreate.
            controller.resetDatabase();
            if (adRequestConfig != null) {
                adRequestConfig.setIsDestoryed(true);
            }
            // Removes the page registration made by addPageRefresh in initAdRequest, keyed by this
            // activity's hashCode.
            CRController.getInstance().removePageRefresh(CR_ID.TOPIC_DETAIL.value(), hashCode(), listView);
            ExtendOperationController.getInstance().removeListener(extendListener);
            if (addScoreToast != null && addScoreToast.isShowing()) {
                addScoreToast.dismiss();
            }
            refreshListView.release();
            // Detaching the listener and the activity lets the emoji layout drop its references to
            // this page.
            emojiLayout.setOnEmojiViewShowListener(null);
            emojiLayout.setActivity(null);
            emojiLayout = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存阅读进度和帖子缓存
     */
    private void saveReadHistory()
    {
        try {
            // Only plain topics are saved. Ask topics, vote topics, topics with vote data, pages
            // without block info and the image-only filter skip both the history and the cache.
            if (topicModel != null && !topicModel.is_ask && !topicModel.is_vote && !topicModel.hasAvailableVoteData()
                    && blockModel != null && !ORDER_BY_IMAGE.equals(filterBy)) {
                // scrolledY is the top of the first visible child: zero, or negative when that
                // child is partly scrolled off.
                View first = listView.getChildAt(0);
                int scrolledY = first != null ? first.getTop() : 0;
                TopicDetailReadHistoryModel model = new TopicDetailReadHistoryModel();
                model.setScrolledY(scrolledY);
                int pos = getVisibleCommentPosition();
                // A reply id is stored only when the top visible row is a reply. When it is a
                // header row, the id keeps its default, and applyCachedData then restores by pixel
                // offset when the id is not positive.
                if (pos >= listView.getHeaderViewsCount()) {
                    int dataPosition = CRController.getInstance()
                            .convertToDataPosition(adRequestConfig, pos - listView.getHeaderViewsCount());
                    if (comments.size() > 0) {
                        if (dataPosition >= 0 && dataPosition <= comments.size() - 1) {
                            model.setReview_id(comments.get(dataPosition).id);
                        } else if (dataPosition == comments.size()) {
                            model.setReview_id(comments.get(comments.size() - 1).id);
                        }
                    }
                }
                model.setFilterBy(filterBy);
                model.setOrderBy(orderBy);
                model.setSaveTime(System.currentTimeMillis());
                model.setTopicId(StringUtils.toInt(topicModel.id));
                model.setRecTopicNum(recommendModel.num);
                model.setShowRecommendTopics(recommendFooter.getVisibility() == View.VISIBLE);
                model.userId = (long) BeanManager.getInstance().getUserId(this);
                model.setMode(listMode);
                controller.saveReadHistory(model);
                // The topic and replies are cached only when the model has a real id. The offline
                // branch of loadData can then rebuild the page from them.
                if (topicModel != null && !"0".equals(topicModel.id)) {
                    controller.saveTopicToCache(topicModel);
                    controller.saveCommentsToCache(comments, topicId);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The single list of loaded replies. TopicDetailAdapter renders it, and page loads, deletions
     * and sync events change it in place. It is final, so the adapter and the ad config always see
     * the same instance.
     */
    private final List<TopicDetailCommentModel> comments = new ArrayList<TopicDetailCommentModel>();

    /**
     * Recommended topics. setRecommendList trims its list to num, and the footer list shows them
     * through recommendAdapter.
     */
    private final TopicRecommendListModel recommendModel = new TopicRecommendListModel();

    /**
     * Local paths of the photos attached to a reply, sent with postReply. Kept index-aligned with
     * photoModels, which the preview delete callback relies on.
     */
    private final List<String> photoPaths = new ArrayList<String>();

    /**
     * Photo models shown in the reply grid and shared with photoAdapter. Entries whose Url starts
     * with http count as already uploaded and form a leading run.
     */
    private final List<PhotoModel> photoModels = new ArrayList<PhotoModel>();

    /**
     * 顶部标题栏
     */
    private ImageView titleLeftButton; // 返回按钮

    private LinearLayout titleLayout; // 标题内容

    private UserAvatarView titleAvatarView; // 头像

    private TextView titleUserName; // 用户名

    private ImageView titleRightButton; // 分享按钮

    /**
     * Text button shown in place of titleRightButton once the notification status is known.
     * Tapping it opens or closes topic notifications.
     */
    private TextView titleRightText;

    private ObjectAnimator titleAlphaAnimator; // 标题栏内容显示动画

    private boolean titleShown; // 标题栏内容是否显示

    /**
     * Root layout that holds the flags for the bottom bar, edit bar, emoji panel and photo grid,
     * and reports keyboard changes. Each of those views is given this layout through
     * setWatchLayout, and this page shows or hides them by setting flags and requesting layout.
     */
    private TopicDetailWatchLayout watchLayout;

    /**
     * 顶部分组条
     */
    private RelativeLayout guideBar;

    private TextView guideBlockName; // 顶部小组条：所属小组

    private TextView guideInfo; // 顶部小组条：备注

    /**
     * Floating copy of the header filter/sort bar. updateGuideBar shows it once the header copy
     * scrolls away, and its tab strip is kept on the same tab as headerTabStrip.
     */
    private RelativeLayout filterSortBar;

    private SlidingTabStrip filterTabStrip;

    private TextView currentSortText; // 顶部分组栏：当前排序方式

    /**
     * Progress shown while a filter or sort reload runs. It is toggled together with
     * headerSortLoading and hidden by each load event.
     */
    private ProgressBar sortLoading;

    private ImageView sortIcon;

    /**
     * 列表
     */
    private PullToRefreshListView refreshListView;

    /**
     * Inner list of refreshListView. Every data index selected in it must add getHeaderViewsCount
     * to skip the header rows added in addHeaderViews.
     */
    private ListView listView;

    /**
     * Ad-wrapping adapter returned by the ad controller in initAdRequest. While it is null,
     * currentAdapter falls back to commentAdapter.
     */
    private BaseAdapter adFeedsAdapter;

    /**
     * Adapter over comments. It is set on the list once, and the ad adapter, when present, wraps
     * it as its original adapter.
     */
    private TopicDetailAdapter commentAdapter;

    /**
     * Ad request state for this page. convertToDataPosition and convertToListViewPosition take it
     * to translate between list rows and reply indexes when ads sit between replies.
     */
    private CRRequestConfig adRequestConfig;

    /**
     * Filter/sort bar in the list header. Under the all filter it is hidden when no replies are
     * loaded.
     */
    private RelativeLayout headerFilterBar;

    private SlidingTabStrip headerTabStrip;

    private TextView headerSortText;

    private ProgressBar headerSortLoading;

    private ImageView headerSortIcon;

    private RelativeLayout headerAdLayout;

    private LinearLayout loadingHeader; // 在顶部向上拉取数据时使用

    private View listFooterMore; // 底部更新

    private ProgressBar footerProgress;

    private TextView footerLoadMore;

    /**
     * Set when a paging request starts and cleared when its event arrives. loadMoreComments and
     * loadNewerComments skip while it is set, so at most one of those paging requests runs at a
     * time.
     */
    private boolean requesting = false;

    private TopicDetailEditBar editBar; // 编辑框父布局

    private EditText commentInput; // 编辑框

    private ImageView emojiButton; // 编辑框表情按钮

    private ImageView photoButton; // 编辑框图片按钮

    private TextView photoCountText; // 编辑框图片计数

    private Button sendButton; // 编辑框发送按钮

    private TopicDetailEmojiPanel emojiPanel; // 表情面板父布局

    private EmojiLayout emojiLayout; // 表情panel

    private TopicDetailBottomBar bottomBar; // 底部工具条

    private CollectButton collectButton; // 底部按钮：收藏

    private PraiseButtonForToolBar toolbarPraiseButton;

    private TextView fakeCommentInput; // 底部工具条：假编辑框

    /**
     * Grid of picked reply photos. Its height is set in initPhotoGrid from photoItemSize.
     */
    private TopicDetailReplyGridView photoGrid;

    private PublishPhotoAdapter photoAdapter;

    /**
     * Width of one photo cell: screen width minus 36dp, divided by four. At 1080px and 3x density
     * that is (1080 - 108) / 4 = 243px.
     */
    private int photoItemSize;

    private LoadingView loadingView;

    private AddScoreToast addScoreToast;

    /**
     * Shared controller that runs loads, caches and posts; its results come back as events
     * carrying pageStartTime.
     */
    private TopicDetailController controller;

    /**
     * Set in initIntentParams from the current millis. It also keys the video play status, so play
     * state belongs to this page instance.
     */
    private long pageStartTime; // 唯一标识，收到eventbus时候用以区分

    /**
     * Filled from the intent in initIntentParams. Values of 0 or less stop loadData from marking
     * the topic read and stop reportReadPosition.
     */
    @ActivityProtocolExtra(INTENT_KEY_TOPIC_ID)
    private int topicId;

    private LinearLayout headerContentLayout; // header中：topic内容布局

    private RelativeLayout headerGuideBar;

    /**
     * 44dp. Used as the top offset when a reply is selected, so the reply lands just below the
     * title bar.
     */
    private int titleBarHeight;

    private TextView headerBlockName; // 内容区域header：所属小组

    private TextView headerGuideInfo; // 内容区域header：备注

    private TextView headerTitle;

    private TextView headerReplyCount; // 回帖数

    private PraiseButton headerPraiseButton; // 点赞按钮

    private RelativeLayout bottomUriLayout;

    private TextView bottomUriName;

    private RelativeLayout pregnancyUriLayout;

    private LoaderImageView pregnancyUriIcon;

    private TextView pregnancyUriTitle;

    private TextView pregnancyUriDesc;

    private LinearLayout topicInfoLayout;

    private TextView headerUserName;

    private TextView headerTime;

    private TextView headerBabyDate;

    private TopicUserRankView userRankView;

    private TopicContentView contentView;

    private UserAvatarView headerAvatarView;

    private VoteLayout voteLayout;

    private TextView noCommentTips;

    private View recommendFooter;

    private LinearListView recommendList;

    private TopicRecommendAdapter recommendAdapter;

    @ActivityProtocolExtra(INTENT_KEY_COMMENT_ID)
    private int gotoCommentId; // 刚进来的时候需要跳到某个评论

    /**
     * Raw Y of the last touch event. Each move compares against it to tell the scroll direction,
     * then stores the new Y.
     */
    private float touchStartY;

    private RelativeLayout videoLayout;

    private CommonVideoPlayer videoPlayer;

    private VideoPlayStatus videoPlayStatus;

    /**
     * Screen width scaled to 16:9 with integer division first. At 1080px this gives 1080 / 16 * 9
     * = 67 * 9 = 603px.
     */
    private int videoHeight;

    private VideoViewInfo videoInfo;

    private boolean adMonitorReported; // 是否已经上报过广告监测地址

    private EmoticonRainView rainView;

    private BlockModel blockModel;

    /**
     * Alias of this, set in onCreate and used as the context inside anonymous listeners.
     */
    private Activity activity;

    /**
     * Starts as an empty model rather than null, so isEmpty checks work before the first load.
     * Load and cache events replace it as a whole.
     */
    private TopicModel topicModel = new TopicModel(); // 帖子的信息

    /**
     * Stamp of the latest paging request. Events carrying a different stamp are ignored, so a
     * newer request supersedes any older one still in flight.
     */
    private long requestTime; // 请求时间标志

    /**
     * Blocks a second send while postReply runs. It is cleared in both the success and the failure
     * callback.
     */
    private boolean replyInProgress = false;

    private boolean destroyed = false;

    /**
     * Whether notifications for this topic are off. checkNotifyStatus sets it from the cache, push
     * events update it, and openPushSetting uses it to choose between open and close.
     */
    private boolean topicPushClosed = false;

    private float contentMaxWidth; // 文字内容区域的最大宽度（用于算身份标签的最大宽度）

    @ActivityProtocolExtra(INTENT_KEY_FROM_SOURCE)
    private String fromSource = "";

    @ActivityProtocolExtra("entrance")
    private int entrance = 0;

    private boolean fromMsg = false; // 来自消息中心

    private int listMode = 1; // 1 普通模式，2 定位到评论的模式（隐藏帖子头部）

    private String orderBy = ORDER_BY_SEQUENCE; // 排序方式: ""(默认） reviewed_date（发布时间），reviewed_hot（热门排序）

    private String filterBy = ORDER_BY_SEQUENCE; // 筛选方式: ""(默认) owner（只看楼主）image（只看图片）

    /**
     * Word limit for a reply. It is passed to the cut-off text watcher and checked again in
     * sendReply before sending.
     */
    private int maxCommentWords = 1000;

    /**
     * Reused buffer for the list's on-screen location, read in updateTitleBarAlpha and
     * updateGuideBar.
     */
    private int[] titleLocation = new int[2];

    /**
     * Reused buffer for on-screen locations. It holds the header avatar in updateTitleBarAlpha and
     * the header guide bar in updateGuideBar.
     */
    private int[] avatarLocation = new int[2];

    /**
     * Set once the recommend impressions are reported, so this page reports them at most once.
     */
    private boolean recommendLoaded = false;

    /**
     * Ensures the deleted-reply notice in findPositionByCommentId fires only once per page.
     */
    private boolean commentDeleteNotified = false;

    /**
     * The filter tabs are built from the first topic model that binds, and later loads keep that
     * tab set.
     */
    private boolean filterTabsInit = false;

    private boolean videoShowing = false;

    private boolean userBanned = false;

    /**
     * True when the last page held 20 or more replies. onGetView clears it before loading more, so
     * each page is requested once.
     */
    private boolean hasMoreComments = false;

    /**
     * Refreshes the message box for two extend operation types. It is registered in onCreate and
     * removed in onDestroy.
     */
    private ExtendOperationListener extendListener = new ExtendOperationListener()
    {
        @Override
        public void excuteExtendOperation(int type, Object o)
        {
            if (type == -701 || type == -5000) {
                updateMessageBox();
            }
        }
    };

    @Override
    public int getLayoutId()
    {
        // Content layout that the base activity inflates before the view lookups in onCreate.
        return R.layout.layout_topic_detail;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The order below matters. Dimensions and ids must exist before the views and the first
        // load; listeners are bound after loadData has started.
        super.onCreate(savedInstanceState);
        activity = this;
        titleBarHeight = DeviceUtils.dp2px(activity, 44.0f);
        photoItemSize = (DeviceUtils.getScreenWidth(activity) - DeviceUtils.dp2px(activity, 36f)) / 4;

        controller = TopicDetailController.getInstance();
        // Paired with resetDatabase in onDestroy.
        controller.openDatabase();
        initDimens();
        initIntentParams();
        initViews();
        prepareSocialAndNotify();
        loadData();
        bindListeners();

        // Removed again in onDestroy, so the listener never outlives this page.
        ExtendOperationController.getInstance().addListener(extendListener);

        updateMessageBox();
    }

    private void prepareSocialAndNotify()
    {
        // The notification status is only checked for opens from the message center, and only
        // while app notifications are on.
        try {
            SocialService.getInstance().prepare(this);
            if (fromMsg && BeanManager.getInstance().isQuavolixNotifyOpen(getApplicationContext())) {
                checkNotifyStatus();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initViews()
    {
        // All views are built inside one try block, so an exception in one step leaves the
        // following views uninitialized. watchLayout comes first because the bars, panels and grid
        // attach to it, and initEditBar must precede initEmojiPanel, which reads commentInput.
        try {
            setStatusBarColor();
            initWatchLayout();
            initVideoViews();
            adjustMessageBoxMargin();
            setupTitleBar();
            initBottomBar();
            initEditBar();
            initEmojiPanel();
            initPhotoGrid();
            initLoadingView();
            initGuideBar();
            initFilterSortBar();
            initListView();
            findRainView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState)
    {
        // Touch interception is attached after the content view exists, so the target ids can be
        // found.
        super.onPostCreate(savedInstanceState);
        setupInterceptTouch();
    }

    private void setupInterceptTouch()
    {
        // Whenever the helper intercepts a touch while the edit bar is shown, all input panels
        // close and the keyboard is hidden.
        int[] targetIDs = { R.id.rl_edit_bar, R.id.ll_emoji_panel, R.id.gv_photo };
        new InterceptTouchHelper(targetIDs, new InterceptTouchHelper.InterceptCallback() {
            @Override
            public boolean isInterceptEnabled() {
                return watchLayout.isShowEditBar();
            }

            @Override
            public void onIntercepted() {
                closeInputPanels();
            }
        }).attach(this);
    }

    private void setStatusBarColor()
    {
        ViewUtils.setStatusBarColor(this, R.color.black_f);
    }

    private void findRainView()
    {
        rainView = (EmoticonRainView) findViewById(R.id.emoticon_rain_view);
    }

    private void initVideoViews()
    {
        videoLayout = (RelativeLayout) findViewById(R.id.rl_video);
        videoLayout.setVisibility(View.GONE);
        videoPlayer = (CommonVideoPlayer) findViewById(R.id.video_view);
        // A favorite tap in the player copies the new state onto the bottom-bar star, but only
        // when toggleFavorite accepted it.
        videoPlayer.setCollectClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (toggleFavorite()) {
                    collectButton.setCollectState(topicModel.is_favorite);
                }
            }
        });
        ((ImageView) findViewById(R.id.iv_video_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ((ImageView) findViewById(R.id.iv_video_more)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareDialog(true);
            }
        });

        videoHeight = DeviceUtils.getScreenWidth(activity) / 16 * 9;
        videoPlayer.getLayoutParams().height= videoHeight;
        videoPlayer.requestLayout();
        // The play status is keyed by pageStartTime as a string, tying it to this page instance.
        videoPlayStatus = new VideoPlayStatus(activity.getApplicationContext(), String.valueOf(pageStartTime));
    }

    private void initLoadingView()
    {
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        loadingView.hide();
    }

    private void initListView()
    {
        refreshListView = (PullToRefreshListView) findViewById(R.id.lv_pull_to_refresh);
        listView = refreshListView.getRefreshableView();
        // Lets the user keep scrolling while a refresh runs.
        refreshListView.setDisableScrollingWhileRefreshing(false);
        initCommentAdapter();
        // The list stays invisible until a load event or the cache path shows it.
        refreshListView.setVisibility(View.INVISIBLE);
    }

    private void initFilterSortBar()
    {
        filterSortBar = (RelativeLayout) findViewById(R.id.rl_filter_sort);
        // Hidden until updateGuideBar decides that the header copy has scrolled away.
        filterSortBar.setVisibility(View.GONE);
        filterTabStrip = (SlidingTabStrip) findViewById(R.id.filter_sort_strip);
        bindTabStrip(filterTabStrip);
        LinearLayout sortButton = (LinearLayout) findViewById(R.id.ll_sort);
        sortIcon = (ImageView) findViewById(R.id.iv_sort_icon);
        bindSortButton(sortButton);
        currentSortText = (TextView) findViewById(R.id.tv_current_sort);
        sortLoading = (ProgressBar) findViewById(R.id.pb_loading_comment);
    }

    private void initPhotoGrid()
    {
        photoGrid = (TopicDetailReplyGridView) findViewById(R.id.gv_photo);
        photoGrid.setWatchLayout(watchLayout);
        // Height fits two and a half cells plus 9dp. With 243px cells at 3x density this is 27 +
        // 607 = 634px.
        photoGrid.getLayoutParams().height = DeviceUtils.dp2px(activity, 9f) + (int) (photoItemSize * 2.5f);
        photoGrid.requestLayout();
        // The adapter shares photoModels, so changes to that list appear after
        // notifyDataSetChanged. updateBlockConfig later sets the maximum count.
        photoAdapter = new PublishPhotoAdapter(activity, photoModels, 3, photoItemSize);
        photoGrid.setAdapter(photoAdapter);
        photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // previewPhoto treats the slot after the last photo as "add" and opens the picker;
                // other slots open a preview.
                previewPhoto(position);
            }
        });
    }

    private void initWatchLayout()
    {
        watchLayout = (TopicDetailWatchLayout) findViewById(R.id.rl_watch_layout);
        watchLayout.setSwipeBackLayout(getSwipeBackLayout());
        watchLayout.setOnKeyboardStatusChangeListener(new TopicDetailWatchLayout.OnKeyboardStatusChangeListener() {
            @Override
            public void onKeyboardStatusChanged(boolean real) {
                // When the flag is false, the word-count hint is refreshed and the open panel's
                // button switches to a keyboard icon. When it is true, both buttons go back to
                // their emoji and photo icons.
                if (!real) {
                    updateWordCountHint();
                    if (watchLayout.isShowEmojiPanel()) {
                        SkinManager.getInstance().setDrawable(emojiButton, R.drawable.selector_btn_keyboard);
                        showInputBar(true);
                    } else if (watchLayout.isShowPhotoView()) {
                        SkinManager.getInstance().setDrawable(photoButton, R.drawable.selector_btn_keyboard);
                        showInputBar(false);
                    }
                } else {
                    SkinManager.getInstance().setDrawable(emojiButton, R.drawable.selector_btn_emoji);
                    SkinManager.getInstance().setDrawable(photoButton, R.drawable.selector_btn_photo);
                    showInputBar(true);
                }
                // The message box and the one-key-top button depend on whether the edit bar is
                // open, so both are refreshed on every change.
                updateMessageBox();
            }
        });
    }

    private void initEmojiPanel()
    {
        emojiPanel = (TopicDetailEmojiPanel) findViewById(R.id.ll_emoji_panel);
        emojiPanel.setWatchLayout(watchLayout);
        emojiLayout = (EmojiLayout) findViewById(R.id.emojiLayout);
        // Must run after initEditBar, because the emoji layout writes into commentInput.
        emojiLayout.setEtContent(commentInput);
        commentInput.setOnClickListener(null);
        emojiLayout.setActivity(activity);
        emojiLayout.initView();
    }

    private void initEditBar()
    {
        editBar = (TopicDetailEditBar) findViewById(R.id.rl_edit_bar);
        editBar.setWatchLayout(watchLayout);
        commentInput = (EditText) findViewById(R.id.et_write_comment);
        // The watcher receives the word limit. Its change callback switches the send button
        // between a gray, unclickable look and a red, clickable one as the text becomes empty or
        // not.
        commentInput.addTextChangedListener(new CommunityCutOffTextWatcher(commentInput,
                maxCommentWords, true, new CommunityCutOffTextWatcher.OnTextChangeListener() {
                    @Override
                    public void onTextChange(CharSequence s, int start, int before, int count) {
                        if (TextUtils.isEmpty(commentInput.getText().toString())) {
                            sendButton.setClickable(false);
                            sendButton.setBackgroundResource(R.drawable.btn_gray_not_clickable);
                        } else {
                            sendButton.setClickable(true);
                            sendButton.setBackgroundResource(R.drawable.btn_red_selector);
                        }
                    }
                }));
        emojiButton = (ImageView) findViewById(R.id.iv_emoji);
        emojiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the keyboard hidden, the photo button resets and the emoji button shows a
                // keyboard icon. The tap then toggles the panel: opening it hides the keyboard,
                // closing it brings the keyboard back to commentInput.
                if(!watchLayout.isKeyboardShown())//键盘隐藏
                {
                    SkinManager.getInstance().setDrawable(photoButton, R.drawable.selector_btn_photo);
                    SkinManager.getInstance().setDrawable(emojiButton, R.drawable.selector_btn_keyboard);
                    showInputBar(true);
                }

                if (!watchLayout.isShowEmojiPanel()) {
                    AnalysisClickAgent.onEvent(activity.getApplicationContext(),ANALYSIS_FROMEACTION);
                    setEmojiPanelVisible(true, !watchLayout.isKeyboardShown());
                    DeviceUtils.hideKeyboard(activity);
                } else {
                    setEmojiPanelVisible(false, !watchLayout.isKeyboardShown());
                    DeviceUtils.showKeyboard(activity, commentInput);
                }
            }
        });
        photoButton = (ImageView) findViewById(R.id.iv_photo);
        photoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!watchLayout.isKeyboardShown())//键盘隐藏
                {
                    SkinManager.getInstance().setDrawable(emojiButton, R.drawable.selector_btn_emoji);
                    SkinManager.getInstance().setDrawable(photoButton, R.drawable.selector_btn_keyboard);
                    showInputBar(false);
                }
                if (!watchLayout.isShowPhotoView()) {
                    setPhotoPanelVisible(true, !watchLayout.isKeyboardShown());
                    DeviceUtils.hideKeyboard(activity);
                    // With no photos picked yet, the picker opens at once instead of showing an
                    // empty grid.
                    if (photoModels.size() == 0) {
                        openPhotoPicker();
                    }
                } else {
                    setPhotoPanelVisible(false, !watchLayout.isKeyboardShown());
                    DeviceUtils.showKeyboard(activity, commentInput);
                }
            }
        });
        photoCountText = (TextView) findViewById(R.id.tv_select_photo_count);
        photoCountText.setVisibility(View.GONE);
        sendButton = (Button) findViewById(R.id.btn_send);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendReply();
            }
        });
        // The send button starts disabled until the watcher sees text.
        sendButton.setBackgroundResource(R.drawable.btn_gray_not_clickable);
        sendButton.setClickable(false);
    }

    private void showInputBar(boolean isEmoji){
        // The count badge appears only when the photo button is visible, at least one photo is
        // picked, and the emoji side is active. For example, 2 photos with isEmoji true shows 2,
        // and with isEmoji false the badge is hidden.
        if(photoButton.getVisibility() == View.GONE){
            photoCountText.setVisibility(View.GONE);
        }else{
            if (photoModels.size() == 0 || !isEmoji) {
                photoCountText.setVisibility(View.GONE);
            } else {
                photoCountText.setVisibility(View.VISIBLE);
                photoCountText.setText(String.valueOf(photoModels.size()));
            }
        }
    }

    private void sendReply()
    {
        // An offline tap only shows a toast. Otherwise the controller decides whether this user
        // may reply in the block, and the text is checked only after permission is granted.
        if (!NetWorkStatusUtils.isNetworkAvailable(activity)) {
            ToastUtils.showToastRes(activity, R.string.network_broken);
            return;
        }

        controller.checkReplyAllowed(activity, blockModel, new OnReplyListener() {

            @Override
            public void onResult(boolean isAllow) {
                AnalysisClickAgent.onEvent(getApplicationContext(),ANALYSIS_FROMEACTION);
                // 去回帖
                if (isAllow) {
                    try {

                        String comment = commentInput.getText().toString();

                        // Blank text is rejected. Words are counted on the trimmed text, so with
                        // the default limit of 1000 a 1001-word reply shows the limit toast
                        // instead of sending.
                        if (TextUtils.isEmpty(comment.trim())) {
                            ToastUtils.showToastRes(activity, R.string.comment_is_empty_please_input);
                        } else if (Helper.countWords(comment.trim()) > maxCommentWords) {
                            ToastUtils.showToast(activity, "" + maxCommentWords + "");
                        } else {
                            sendComment();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void initBottomBar()
    {
        bottomBar = (TopicDetailBottomBar) findViewById(R.id.ll_bottom_bar);
        bottomBar.setWatchLayout(watchLayout);
        collectButton = (CollectButton) findViewById(R.id.iv_star);
        collectButton.setOnCollectButtonClickListener(new CollectButton.OnCollectButtonClickListener() {
            @Override
            public boolean onCollectClick(boolean oldState) {
                YouMentEventUtils.getInstance().onEvent(activity ,"",-323,"");
                // The star changes state only when toggleFavorite returns true.
                return toggleFavorite();
            }
        });

        toolbarPraiseButton = (PraiseButtonForToolBar) findViewById(R.id.praise_btn);
        TextView tvPromotion = (TextView) findViewById(R.id.tvMsgPromotionHome);
        toolbarPraiseButton.setTvPromotion(tvPromotion);
        toolbarPraiseButton.setOnPraiseButtonListener(new PraiseButtonForToolBar.OnPraiseButtonClickListener() {

            @Override
            public boolean onPraiseClick(boolean currentState) {
                // The model and both counts are updated before the request. PraiseTopicEvent
                // undoes the change if the request fails. isLiked stays false when the user is
                // banned, offline, or has no nickname set.
                boolean isLiked = false;
                // 禁言用户
                if (userBanned) {
                    ToastUtils.showToast(CalendarUtil.appContext, "您已被封号，无法点赞哦");
                    return false;
                }

                if (NetWorkStatusUtils.isNetworkAvailable(activity)) { // 网络通畅
                    YouMentEventUtils.getInstance()
                            .onEvent(activity.getApplicationContext(), "", -334, null);

                    if (!CommunityController.getInstance().isNeedNickname(activity)
                            || CommunityController.getInstance().checkNickname((Context) activity, "请先设置你的昵称哦~")) {
                        isLiked = true;

                        // currentState is the state being requested. For example, praise_num 5
                        // with currentState true becomes 6.
                        topicModel.has_praise = currentState;

                        if (currentState) {
                            topicModel.praise_num++;
                        } else {
                            topicModel.praise_num--;
                        }

                        headerPraiseButton.setPraiseState(true);
                        headerPraiseButton.setPraiseCount(topicModel.praise_num);

                        toolbarPraiseButton.setPraiseCount(topicModel.praise_num);

                        // pageStartTime travels with the request so that the resulting
                        // PraiseTopicEvent is matched to this page.
                        controller.praiseTopic(StringUtils.toInt(topicModel.id), getBlockId(),
                                StringUtils.toInt(topicModel.publisher.id), currentState, topicModel.is_ask, pageStartTime);

                    }
                }

                return isLiked;
            }
        });
        ImageView shareButton = (ImageView) findViewById(R.id.iv_share);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareDialog(false);
            }
        });
        fakeCommentInput = (TextView) findViewById(R.id.tv_fake_write_comment);
        fakeCommentInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openReplyEditor();
            }
        });
        // The share button is removed when sharing is disabled.
        if(!CommunityDoorHelper.isShareEnabled()){
            shareButton.setVisibility(View.GONE);
        }
    }

    private void openReplyEditor()
    {
        // After the reply permission check passes, the bottom bar is swapped for the edit bar and
        // the keyboard opens on commentInput.
        TopicDetailController.getInstance().checkReplyAllowed(activity, blockModel, new OnReplyListener() {

            @Override
            public void onResult(boolean isAllow) {
                if (isAllow) {
                    setBottomBarShown(false, false);
                    setEditBarVisible(true, false);
                    DeviceUtils.showKeyboard(activity, commentInput);
                }
            }
        });
    }

    private void initGuideBar()
    {
        // Floating copy of the header guide bar that opens the block on tap. updateGuideBar
        // decides when it is shown.
        guideBar = (RelativeLayout) findViewById(R.id.rl_topic_detail_guide_bar);
        guideBar.setOnClickListener(this);
        guideBar.setVisibility(View.GONE);
        guideBlockName = (TextView) guideBar.findViewById(R.id.tv_from_block_name);
        guideInfo = (TextView) guideBar.findViewById(R.id.tv_guide_info);
    }

    private void setupTitleBar()
    {
        // Replaces the common title bar content with a custom layout holding the avatar and name.
        // The title block only reacts to taps while titleShown is true (see bindProfileClick).
        titleBarCommon.setCustomTitleBar(R.layout.layout_topic_detail_header);
        SkinManager.getInstance().setBackground(titleBarCommon, R.color.white_an);
        titleLeftButton = (ImageView) findViewById(R.id.ivLeft);
        titleRightButton = (ImageView) findViewById(R.id.ivRight);
        titleRightText = (TextView) findViewById(R.id.tvRight);
        titleRightText.setOnClickListener(this);
        titleLayout = (LinearLayout) titleBarCommon.findViewById(R.id.ll_title);
        titleLayout.setVisibility(View.VISIBLE);
        bindProfileClick(titleLayout);
        titleAvatarView = (UserAvatarView) titleBarCommon.findViewById(R.id.user_avatar_view);
        titleUserName = (TextView) titleBarCommon.findViewById(R.id.tv_top_user_name);
        if(!CommunityDoorHelper.isShareEnabled()){
            titleRightButton.setVisibility(View.GONE);
        }
    }

    /**
     * 调整消息盒子的底部边距
     */
    private void adjustMessageBoxMargin()
    {
        RelativeLayout messageLayout = getmMsgBoxRelativeLayout();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) messageLayout.getLayoutParams();
        // Lifts the message box 60dp from the bottom edge.
        params.bottomMargin = DeviceUtils.dp2px(this, 60.0f);
        messageLayout.setLayoutParams(params);
    }

    private boolean closeInputPanels()
    {
        // Returns true when the edit bar was open and has now been closed; onBackPressed uses this
        // to consume the back press. Layout is re-requested only when the keyboard is not up. With
        // the keyboard up, hiding it leads the keyboard-status listener to call updateMessageBox
        // instead.
        if (watchLayout.isShowEditBar()) {
            boolean showKeyboard = watchLayout.isKeyboardShown();
            setEditBarVisible(false, !showKeyboard);
            setBottomBarShown(true, !showKeyboard);
            setEmojiPanelVisible(false, !showKeyboard);
            setPhotoPanelVisible(false, !showKeyboard);
            if (showKeyboard) {
                DeviceUtils.hideKeyboard(activity);
            } else {
                updateMessageBox();
            }
            return true;
        } else {
            return false;
        }
    }

    private void setBottomBarShown(boolean show, boolean renew)
    {
        // The flag lives on watchLayout. renew also requests a layout of the bar right away.
        watchLayout.setShowBottomBar(show);
        if (renew) {
            bottomBar.requestLayout();
        }
    }

    private void setEditBarVisible(boolean visible, boolean renew)
    {
        watchLayout.setShowEditBar(visible);
        if (renew) {
            editBar.requestLayout();
        }
    }

    private void setEmojiPanelVisible(boolean visible, boolean renew)
    {
        // Opening the emoji panel first clears the photo flag, so the two panels are never flagged
        // together. Both views are re-laid out when renew is set.
        if (visible) {
            watchLayout.setShowPhotoView(false);
        }
        watchLayout.setShowEmojiPanel(visible);
        if (renew) {
            emojiPanel.requestLayout();
            photoGrid.requestLayout();
        }
    }

    private void setPhotoPanelVisible(boolean visible, boolean renew)
    {
        // Mirror of setEmojiPanelVisible: opening the photo grid clears the emoji flag first.
        if (visible) {
            watchLayout.setShowEmojiPanel(false);
        }
        watchLayout.setShowPhotoView(visible);
        if (renew) {
            emojiPanel.requestLayout();
            photoGrid.requestLayout();
        }
    }

    private void addHeaderViews()
    {
        // Adds four header rows in a fixed order: topic content, filter/sort bar, upward-loading
        // indicator, and no-reply tip. Every data-to-list conversion in this page adds the header
        // count, so adding or reordering a header shifts those positions.
        try {
            View contentHeader = ViewFactory.from(activity).getLayoutInflater().inflate(R.layout.header_topic_detail_main, null);
            headerContentLayout = (LinearLayout) contentHeader.findViewById(R.id.ll_topic_content_header);

            // Locate mode hides the topic content, so the located reply starts near the top.
            if (listMode == 2) {
                headerContentLayout.setVisibility(View.GONE);
            } else {
                headerContentLayout.setVisibility(View.VISIBLE);
            }
            headerPraiseButton = (PraiseButton) contentHeader.findViewById(R.id.btn_praise);
            // Mirror of the toolbar praise handler. It updates the model and the toolbar count,
            // then sends the request tagged with pageStartTime.
            headerPraiseButton.setOnPraiseButtonListener(new PraiseButton.OnPraiseButtonClickListener() {
                @Override
                public boolean onPraiseClick(boolean currentState) {
                    boolean isLiked = false;

                    // 禁言用户
                    if (userBanned) {
                        ToastUtils.showToast(CalendarUtil.appContext, "您已被封号，无法点赞哦");
                        return false;
                    }

                    if (NetWorkStatusUtils.isNetworkAvailable(activity)) { // 网络通畅
                        YouMentEventUtils.getInstance().onEvent(activity.getApplicationContext(), "",
                                -334, null);
                        if (!CommunityController.getInstance().isNeedNickname(activity)
                                || CommunityController.getInstance().checkNickname((Context) activity, "请先设置你的昵称哦~")) {
                            isLiked = true;
                            topicModel.has_praise = currentState;
                            if (currentState) {
                                topicModel.praise_num++;
                            } else {
                                topicModel.praise_num--;
                            }

                            toolbarPraiseButton.setPraiseCount(topicModel.praise_num);
                            toolbarPraiseButton.setPraiseState(true);

                            controller.praiseTopic(StringUtils.toInt(topicModel.id), getBlockId(),
                                    StringUtils.toInt(topicModel.publisher.id), currentState, topicModel.is_ask,
                                    pageStartTime);
                        }
                    }

                    return isLiked;
                }
            });
            headerGuideBar = (RelativeLayout) headerContentLayout.findViewById(R.id.rl_topic_detail_guide_bar);
            headerGuideBar.setOnClickListener(this);
            headerGuideBar.setVisibility(View.GONE);
            headerBlockName = (TextView) contentHeader.findViewById(R.id.tv_from_block_name);
            headerGuideInfo = (TextView) contentHeader.findViewById(R.id.tv_guide_info);
            topicInfoLayout = (LinearLayout) contentHeader.findViewById(R.id.linearItem);
            headerTitle = (TextView) contentHeader.findViewById(R.id.tvTopicTitle);
            headerUserName = (TextView) contentHeader.findViewById(R.id.tvUserName);
            bindProfileClick(headerUserName);
            headerAvatarView = (UserAvatarView) contentHeader.findViewById(R.id.user_avatar_view);
            bindProfileClick(headerAvatarView);
            userRankView = (TopicUserRankView) contentHeader.findViewById(R.id.tv_user_rank);
            headerTime = (TextView) contentHeader.findViewById(R.id.tvTime);
            headerReplyCount = (TextView) contentHeader.findViewById(R.id.tvReplyCount);

            // setCompoundDrawables needs explicit bounds, so the icon is sized to its minimum
            // width and height.
            Drawable drawable1 = activity.getResources().getDrawable(R.drawable.tata_icon_commentthick);
            drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
            headerReplyCount.setCompoundDrawables(drawable1, null, null, null);

            headerAdLayout = (RelativeLayout) contentHeader.findViewById(R.id.rl_header_ad);
            contentView = (TopicContentView) contentHeader.findViewById(R.id.text_url_view);

            voteLayout = (VoteLayout) contentHeader.findViewById(R.id.vote_layout);
            headerBabyDate = (TextView) contentHeader.findViewById(R.id.tvBabyDate);
            bottomUriLayout = (RelativeLayout) contentHeader.findViewById(R.id.rl_bottom_uri);
            bottomUriLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // This row only opens links of type 0; any other type shows the update-app
                        // tip instead.
                        if (topicModel.link_body.type != 0) {
                            ToastUtils.showToastRes(activity, R.string.should_update_app_toast_tips);
                            return;
                        }
                        QuavolixDilutions.create().handleUri(topicModel.link_body.uri);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            bottomUriName = (TextView) contentHeader.findViewById(R.id.tv_bottom_uri_name);
            pregnancyUriLayout = (RelativeLayout) contentHeader.findViewById(R.id.rl_pregnancy_bottom_uri);
            pregnancyUriLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A server error string takes priority over the uri: it is shown as a toast
                    // and nothing opens.
                    if (null == topicModel || null == topicModel.link_body) {
                        return;
                    }
                    if (!StringUtils.isNull(topicModel.link_body.error)) {
                        ToastUtils.showToast(activity, topicModel.link_body.error);
                        return;
                    }
                    if (!StringUtils.isNull(topicModel.link_body.uri)) {
                        QuavolixDilutions.create().handleUri(topicModel.link_body.uri);
                    }
                }
            });
            pregnancyUriIcon = (LoaderImageView) contentHeader.findViewById(R.id.iv_pregnancy_bottom_uri);
            pregnancyUriTitle = (TextView) contentHeader.findViewById(R.id.tv_pregnancy_bottom_uri_title);
            pregnancyUriDesc = (TextView) contentHeader.findViewById(R.id.tv_pregnancy_bottom_uri_desc);

            this.listView.addHeaderView(contentHeader);

            // Second header: the in-list filter/sort bar, which mirrors the floating
            // filterSortBar.
            View filterBar = ViewFactory.from(activity).getLayoutInflater().inflate(R.layout.header_topic_detail_filter_order_bar, null);
            headerFilterBar = (RelativeLayout) filterBar.findViewById(R.id.rl_filter_sort);
            headerTabStrip = (SlidingTabStrip) headerFilterBar.findViewById(R.id.filter_sort_strip);
            bindTabStrip(headerTabStrip);
            LinearLayout sortButton = (LinearLayout) headerFilterBar.findViewById(R.id.ll_sort);
            headerSortIcon = (ImageView) headerFilterBar.findViewById(R.id.iv_sort_icon);
            bindSortButton(sortButton);
            headerSortText = (TextView) headerFilterBar.findViewById(R.id.tv_current_sort);
            headerSortLoading = (ProgressBar) headerFilterBar.findViewById(R.id.pb_loading_comment);

            this.listView.addHeaderView(filterBar);

            View loadingHeaderLayout = ViewFactory.from(activity).getLayoutInflater()
                    .inflate(R.layout.header_topic_detail_loading, null);
            // Shown by loadNewerComments while replies above the loaded ones are fetched, and
            // hidden by each load event.
            loadingHeader = (LinearLayout) loadingHeaderLayout.findViewById(R.id.ll_header_loading);
            loadingHeader.setVisibility(View.GONE);
            this.listView.addHeaderView(loadingHeaderLayout);

            View noCommentTipsLayout = ViewFactory.from(activity).getLayoutInflater()
                    .inflate(R.layout.header_community_no_comment_tips, null);
            noCommentTips = (TextView) noCommentTipsLayout.findViewById(R.id.tv_no_comment_tips);
            // Tapping the no-reply tip opens the reply editor, subject to the same permission
            // check as the fake input.
            noCommentTips.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openReplyEditor();
                }
            });
            noCommentTips.setVisibility(View.GONE);
            this.listView.addHeaderView(noCommentTipsLayout);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindTabStrip(final SlidingTabStrip tabStrip)
    {
        // Both strips share this handler. Tapping the already selected tab, or tapping while
        // offline, returns false. Otherwise the other strip is selected to match, the loading
        // spinners show, and the matching filter reloads. Tab 2 exists only when the topic offers
        // an image filter.
        tabStrip.setOnTabClickListener(new SlidingTabStrip.OnTabClickListener() {

            @Override
            public boolean onTabClick(int position) {
                boolean selected = false;
                // headerTabStrip is checked even for the floating strip. The two are always moved
                // to the same tab, so either position would do.
                if (headerTabStrip.getCurrentPosition() == position) {
                    return selected;
                }
                if (!NetWorkStatusUtils.isNetworkAvailable(activity)) {
                    ToastUtils.showToastRes(activity, R.string.network_broken);
                    return selected;
                } else {
                    // 同步另一个筛选条
                    if (tabStrip == headerTabStrip) {
                        filterTabStrip.selectTab(position, false);
                    } else if (tabStrip == filterTabStrip) {
                        headerTabStrip.selectTab(position, false);
                    }
                }
                selected = true;
                showSortLoading();
                switch (position) {
                    case 0:
                        onAllFilterSelected();
                        break;
                    case 1:
                        onOwnerFilterSelected();
                        break;
                    case 2:
                        onImageFilterSelected();
                        break;
                }

                return selected;
            }
        });
    }

    private void showSortLoading() {
        // Both spinners are shown, because only one of the two bars may be on screen.
        headerSortLoading.setVisibility(View.VISIBLE);
        sortLoading.setVisibility(View.VISIBLE);
    }

    private void hideSortLoading() {
        headerSortLoading.setVisibility(View.GONE);
        sortLoading.setVisibility(View.GONE);
    }

    private void bindSortButton(LinearLayout sortButton)
    {
        sortButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalysisClickAgent.onEvent(activity.getApplicationContext(),ANALYSIS_FROMEACTION);
                // The sort dialog anchors to whichever sort icon is on screen and is told whether
                // the all filter is active.
                ImageView anchorView = (filterSortBar.getVisibility() == View.VISIBLE) ? sortIcon : headerSortIcon;
                new TopicDetailSortDialog(activity, anchorView, orderBy, "".equals(filterBy),
                        new TopicDetailSortDialog.OnSelectListener() {
                            @Override
                            public void onSelect(String sort) {
                                // Choosing the current order does nothing. A null choice keeps the
                                // old order but still reloads.
                                if (orderBy == null || !orderBy.equals(sort)) {
                                    if (!NetWorkStatusUtils.isNetworkAvailable(activity)) {
                                        ToastUtils.showToastRes(activity, R.string.network_broken);
                                    } else {
                                        headerSortLoading.setVisibility(View.VISIBLE);
                                        sortLoading.setVisibility(View.VISIBLE);
                                        if (sort != null) {
                                            orderBy = sort;
                                        }
                                        if (ORDER_BY_DATE.equals(orderBy)) {
                                            AnalysisClickAgent.onEvent(activity.getApplicationContext(),ANALYSIS_FROMEACTION);
                                        } else if (ORDER_BY_SEQUENCE.equals(orderBy)) {
                                            AnalysisClickAgent.onEvent(activity.getApplicationContext(),ANALYSIS_FROMEACTION);
                                        } else if (ORDER_BY_HOT.equals(orderBy)) {
                                            AnalysisClickAgent.onEvent(activity.getApplicationContext(),ANALYSIS_FROMEACTION);
                                        }
                                        updateSortText(orderBy, false);
                                        reloadComments();

                                    }
                                }
                            }
                        }).show();
            }
        });
    }

    private void updateSortText(String sort, boolean force)
    {
        int strResId;
        // force only affects the default order. The first setup from setupFilterTabs uses the
        // plain order label, while a user's choice of default uses the default-order label.
        // Unknown values fall back to the default-order label.
        if (ORDER_BY_SEQUENCE.equals(sort)) {
            if (!force) {
                strResId = R.string.topic_detail_default_order;
            } else {
                strResId = R.string.topic_detail_order;
            }
        } else if (ORDER_BY_HOT.equals(sort)) {
            strResId = R.string.topic_detail_hot_order;
        } else if (ORDER_BY_DATE.equals(sort)) {
            strResId = R.string.topic_detail_newest_order;
        } else {
            strResId = R.string.topic_detail_default_order;
        }
        String text = activity.getString(strResId);
        headerSortText.setText(text);
        currentSortText.setText(text);
    }

    private void initCommentAdapter()
    {
        try {
            // Headers and footers are added before setAdapter; ListView before API 19 rejects
            // addHeaderView after an adapter is set.
            addHeaderViews();
            initRecommendFooter();

            if (commentAdapter == null) {
                commentAdapter = new TopicDetailAdapter(this, comments, new TopicDetailAdapter.DataObserver() {
                    @Override
                    public void onDataChanged() {
                        refreshEmptyState();
                    }

                    @Override
                    public void onDataInvalidated() {
                        refreshEmptyState();
                    }
                }, new CommunityBaseAdapter.OnGetViewCallback() {
                    @Override
                    public void onGetView(int position, View convertView) {
                        // 快滑到底部时提前加载更多
                        if (hasMoreComments && commentAdapter != null && !destroyed
                                && position >= commentAdapter.getCount() - 1 - PRELOAD_COMMENTS) {
                            // Cleared first, so repeated getView calls for the same rows queue
                            // only one request. The next page's event sets it again.
                            hasMoreComments = false;
                            loadMoreComments();
                        }
                    }
                }, pageStartTime);
                listView.setAdapter(commentAdapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void refreshEmptyState()
    {
        // Called whenever the adapter reports a data change, so the tip and the header bar follow
        // the list size.
        updateNoCommentTips();
        updateFilterBarVisibility();
    }

    private void updateNoCommentTips()
    {
        // The tip text depends on the filter: image-only, owner-only, or all.
        if (comments.size() > 0) {
            noCommentTips.setVisibility(View.GONE);
        } else {
            noCommentTips.setVisibility(View.VISIBLE);
            if (TopicDetailController.getTopicType(filterBy) == TopicDetailController.TYPE_IMAGE) {
                noCommentTips.setText(R.string.community_topic_no_image_comment_tips);
            } else if (TopicDetailController.getTopicType(filterBy) == TopicDetailController.TYPE_OWNER) {
                noCommentTips.setText(R.string.community_topic_no_host_comment_tips);
            } else {
                noCommentTips.setText(R.string.community_topic_no_comment_tips);
            }
        }
    }

    private void updateFilterBarVisibility()
    {
        // Only the all filter hides the header bar when empty. Under the owner or image filters
        // the bar keeps its state, so the tabs stay reachable.
        if (TopicDetailController.getTopicType(filterBy) == TopicDetailController.TYPE_DEFAULT) {
            if (comments.size() == 0) {
                headerFilterBar.setVisibility(View.GONE);
            } else {
                headerFilterBar.setVisibility(View.VISIBLE);
            }
        }
    }

    private void updateLinkView(TopicModel model)
    {
        // Both link rows are hidden first, so at most one shows afterwards.
        if(model == null || model.link_body == null){
            bottomUriLayout.setVisibility(View.GONE);
            pregnancyUriLayout.setVisibility(View.GONE);
            return;
        }
        bottomUriLayout.setVisibility(View.GONE);
        pregnancyUriLayout.setVisibility(View.GONE);

        TopicLinkModel linkModel = model.link_body;
        if (linkModel.type == 1) {
            pregnancyUriLayout.setVisibility(View.VISIBLE);
            // Type 1 links use the icon card. tips_style 0 or empty tips gives a single 20sp
            // title; otherwise a 17sp title with the tips underneath.
            if (linkModel.tips_style == 0 || StringUtils.isNull(linkModel.tips)) {
                pregnancyUriTitle.setTextSize(20f);
                pregnancyUriDesc.setVisibility(View.GONE);
            } else {
                pregnancyUriTitle.setTextSize(17f);
                pregnancyUriDesc.setText(linkModel.tips);
                pregnancyUriDesc.setVisibility(View.VISIBLE);
            }
            pregnancyUriTitle.setText(linkModel.text);

            ImageLoadParams params = new ImageLoadParams();
            params.height = DeviceUtils.dp2px(activity, 64f);
            params.width = DeviceUtils.dp2px(activity, 64f);
            params.tag = activity.hashCode();
            params.placeholder = R.color.black_f;
            ImageLoader.getInstance().displayImage(activity.getApplicationContext(), pregnancyUriIcon, model.link_body.icon, params, null);
        } else {
            bottomUriLayout.setVisibility(View.VISIBLE);
            bottomUriName.setText(model.link_body.text);
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Tells the ad adapter and the banner that the page is visible again; onPause reverses
        // both.
        if (this.adFeedsAdapter != null && this.adFeedsAdapter instanceof FeedsAdapter) ((FeedsAdapter) this.adFeedsAdapter)
                .changeListViewVisiable(true);
        if (adRequestConfig != null) {
            adRequestConfig.doBannerStateChange(true);
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        if (this.adFeedsAdapter != null && this.adFeedsAdapter instanceof FeedsAdapter) ((FeedsAdapter) this.adFeedsAdapter)
                .changeListViewVisiable(false);
        if (adRequestConfig != null) {
            adRequestConfig.doBannerStateChange(false);
        }
    }

    private void loadData()
    {
        try {
            // Marks the topic as read in the community module, shows the loading view, then takes
            // one of three paths: a requested reply, the saved read position through
            // loadTopicById, or the offline cache.
            if (topicId > 0) {
                ProtocolInterpreter.getDefault().create(ICommunityModuleOperateStub.class).addReadCommunity(String.valueOf(topicId));
            }
            refreshListView.setVisibility(View.INVISIBLE);
            loadingView.setStatus(LoadingView.STATUS_LOADING);

            if (NetWorkStatusUtils.isNetworkAvailable(activity)) {
                if (gotoCommentId > 0) {
                    loadAtCommentPosition(gotoCommentId);
                } else {
                    loadTopicById(topicId);
                }
            } else {
                controller.loadTopicFromCache(this, topicId, pageStartTime);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initDimens()
    {
        int avatarSize = DeviceUtils.dp2px(activity, 32f);
        int avatarMargin = activity.getResources().getDimensionPixelSize(R.dimen.community_left_right_space);
        int moreSize = DeviceUtils.dp2px(activity, 24f);
        // Screen width minus a 32dp avatar, two side margins and a 24dp slot. At 1080px and 3x
        // density with margin m this is 1080 - 96 - 2m - 72.
        contentMaxWidth = DeviceUtils.getScreenWidth(activity) - avatarSize - 2 * avatarMargin - moreSize;
    }

    private void loadTopicById(int topicId)
    {
        // Replies are not loaded here. The controller first looks up saved read info, and
        // GetTopicDetailLocateInfoEvent then chooses between a located load and the first page.
        refreshListView.setVisibility(View.INVISIBLE);
        loadingView.setStatus(LoadingView.STATUS_LOADING);
        controller.loadTopicLocateInfo(activity, topicId, pageStartTime);
    }

    public void onEventMainThread(GetTopicDetailLocateInfoEvent event)
    {
        // This event's topic-id field is compared with pageStartTime, the token passed to
        // loadTopicLocateInfo.
        if (event.getTopicId() != pageStartTime) {
            return;
        }

        // 获取阅读位置后定位加载
        final TopicDetailReadHistoryModel model = event.getReadHistoryModel();
        // The filter and order are restored before the located load, so the request uses them.
        if (model != null) {
            filterBy = model.getFilterBy();
            orderBy = model.getOrderBy();
            loadAtCommentPosition(model.getReview_id());
        } else {
            loadFirstPage(false, true);
        }
    }

    /**
     * 控制输入框图片按钮
     *
     * @param pic
     *            是否可以上传图片
     */
    private void resetReplyHint(boolean pic) {
        try {
            // The photo button is shown only when the block allows reply images (see
            // updateBlockConfig).
            if (pic) {
                photoButton.setVisibility(View.VISIBLE);
            } else {
                photoButton.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void initRecommendFooter()
    {
        // Each footer view is wrapped in its own LinearLayout, so the inner view can be hidden
        // while the wrapper remains a list row.
        recommendFooter = ViewFactory.from(this).getLayoutInflater().inflate(R.layout.layout_topic_detail_footer_recommend, null);
        recommendList = (LinearListView) recommendFooter.findViewById(R.id.lv_rec_topic);
        recommendList.setRemoveDivider(true);
        LinearLayout container = new LinearLayout(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = DeviceUtils.dp2px(this, 10f);
        container.addView(recommendFooter, params);

        // 加footer：正在加载更多...默认不显示
        listFooterMore = ViewFactory.from(activity).getLayoutInflater().inflate(R.layout.listfooter_more, null);
        footerProgress = (ProgressBar) listFooterMore.findViewById(R.id.pull_to_refresh_progress);
        footerLoadMore = (TextView) listFooterMore.findViewById(R.id.load_more);
        footerProgress.setVisibility(View.GONE);
        // The load-more footer starts INVISIBLE, so its row keeps its height until setFooterState
        // changes it.
        listFooterMore.setVisibility(View.INVISIBLE);
        LinearLayout footerContainer = new LinearLayout(this);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        footerContainer.addView(listFooterMore, params2);

        // The recommend footer goes in first, so the load-more footer is the last row of the list.
        listView.addFooterView(container);
        listView.addFooterView(footerContainer);
        recommendFooter.setVisibility(View.GONE);
    }

    private void bindListeners()
    {
        try {
            titleLeftButton.setOnClickListener(this);
            titleRightButton.setOnClickListener(this);
            topicInfoLayout.setOnClickListener(this);
            loadingView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the loading view retries the first page, unless a load is already
                    // running.
                    if (loadingView.getStatus() != LoadingView.STATUS_LOADING) {
                        loadFirstPage(false, true);
                    }
                }
            });
            refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // 如果没网，提示并且停止刷新
                    if (!NetWorkStatusUtils.isNetworkAvailable(activity)) {
                        ToastUtils.showToast(TopicDetailActivity.this,
                                TopicDetailActivity.this.getResources().getString(R.string.network_broken));
                        refreshListView.onRefreshComplete();
                    } else {
                        loadFirstPage(true, false);
                    }
                }
            });

            OnListViewScrollListener scrollListener = new OnListViewScrollListener(getApplicationContext(),
                    new AbsListView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(AbsListView view, int scrollState) {
                            try {
                                if (destroyed) {
                                    return;
                                }
                                // The ad config receives status 1 on touch-scroll, 2 on idle, and
                                // 3 on any scroll callback.
                                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL && null != adRequestConfig) {
                                    adRequestConfig.setListViewStatus(1);
                                }
                                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                                    if (null != adRequestConfig) {
                                        adRequestConfig.setListViewStatus(2);
                                    }
                                    if (listView.getChildCount() > 0) {
                                        getAKeyTopView().onScrollIdle(true);
                                    }
                                }

                                // 加载更多
                                int count = listView.getAdapter().getCount() - 1;
                                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                                        && listView.getLastVisiblePosition() == count) {
                                    loadMoreComments();
                                }
                                // 向上加载
                                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                                        && listView.getFirstVisiblePosition() == 0 && listMode == 2) { // 定位模式，并且拉到头了
                                    loadNewerComments();
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                             int totalItemCount) {
                            try {
                                if (null != adRequestConfig) {
                                    adRequestConfig.setListViewStatus(3);
                                }
                                // Each scroll step refreshes the one-key-top button, the floating
                                // bars and the title fade, and checks whether the recommend
                                // impressions should be reported.
                                updateAKeyTop();
                                updateGuideBar();
                                updateTitleBarAlpha();
                                loadRecommendIfNeeded();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
            scrollListener.setTag(this.hashCode());
            listView.setOnScrollListener(scrollListener);
            topicInfoLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Long press on the topic body opens the topic menu for logged-in users;
                    // otherwise it opens login and shows a tip.
                    if (!CommunityController.getInstance().isLogin(activity)) {
                        CommunityOperateDispatcher.getInstance().openLogin(

                                getApplicationContext(), false);
                        ToastUtils.showToast(getApplicationContext(), getResources().getString(R.string.login_if_youwant_something));
                    } else {
                        showTopicMenu(topicModel);
                    }
                    return true;
                }
            });

            getAKeyTopView().setOnAKeyTopClickListener(new AKeyTopView.OnAKeyTopClickListener() {
                @Override
                public void onClick() {
                    YouMentEventUtils.getInstance().onEvent(getApplicationContext(),"",-334,"");
                    scrollToTopSmooth();
                }
            });

            // 根据手指滑动方向控制一键置顶
            listView.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent ev) {
                    final float endY = ev.getRawY();
                    final int action = ev.getAction() & MotionEvent.ACTION_MASK;
                    switch (action) {
                        case MotionEvent.ACTION_DOWN: // 按下
                            touchStartY = endY;
                            break;
                        case MotionEvent.ACTION_MOVE:// 移动
                            // diff is previous Y minus current Y. For example, 500 then 480 gives
                            // 20, a finger moving up; a negative diff means the finger moves down.
                            int diff = (int) (touchStartY - endY);
                            if (diff != 0) { // 有移动
                                if (diff < 0) { // 向下移动
                                    getAKeyTopView().onScrollDirection(false);
                                } else { // 向上移动
                                    getAKeyTopView().onScrollDirection(true);
                                }
                            }
                            touchStartY = endY;
                            break;
                        default:
                            break;
                    }
                    // Returning false leaves the event to the list, so scrolling still works.
                    return false;
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateTitleBarAlpha() {
        // Skipped while the video player hides the title bar.
        if (titleBarCommon.getVisibility() != View.VISIBLE) {
            return;
        }
        if (listView.getChildCount() == 0) {
            return;
        }
        // While the header avatar is on screen, the title content stays hidden. It fades in once
        // the avatar's bottom, reduced by the floating guide bar's height, passes the list's top.
        // Past the first row, or with the header hidden in locate mode, it is shown.
        if (listView.getFirstVisiblePosition() < 1 && headerContentLayout.getVisibility() == View.VISIBLE) {
            listView.getLocationOnScreen(titleLocation);
            headerAvatarView.getLocationOnScreen(avatarLocation);
            int avatarBottom = avatarLocation[1] + headerAvatarView.getHeight();

            // 有小组条
            if (guideBar.getVisibility() == View.VISIBLE) {
                avatarBottom -= guideBar.getHeight();
            }
            if (avatarBottom <= titleLocation[1]) {
                setTitleAlpha(true);
            } else {
                setTitleAlpha(false);
            }
        } else {
            setTitleAlpha(true);
        }
    }

    private void setTitleAlpha(boolean visible)
    {
        // Animates from the current alpha, so an interrupted fade continues from where it stopped.
        // The duration scales with the distance: fading from 0.4 to 1 takes 0.6 * 200 = 120 ms.
        if (titleShown != visible) {
            titleShown = visible;
            float startAlpha ;
            float endAlpha;
            if (visible) {
                startAlpha = titleLayout.getAlpha();
                endAlpha = 1f;
            } else {
                endAlpha = 0f;
                startAlpha = titleLayout.getAlpha();
            }
            if (titleAlphaAnimator != null && titleAlphaAnimator.isRunning()) {
                titleAlphaAnimator.cancel();
            }
            titleAlphaAnimator = ObjectAnimator.ofFloat(titleLayout, "alpha", new float[] { startAlpha, endAlpha });
            int duration = (int) (Math.abs(endAlpha - startAlpha) / 1f * 200);
            titleAlphaAnimator.setDuration(duration);
            titleAlphaAnimator.start();
        }
    }

    private void updateWordCountHint()
    {
        if (commentInput == null || commentInput.getText() == null) {
            return;
        }
        // Shows the draft's word count in the fake input on the bottom bar, or the real input's
        // hint when the draft is empty.
        int words = Helper.countWords(commentInput.getText().toString());
        if (words > 0) {
            fakeCommentInput.setText(String.format(activity.getString(R.string.has_wrote_comment_n_words), words));
        } else {
            fakeCommentInput.setText(commentInput.getHint());
        }
    }

    private void loadRecommendIfNeeded()
    {
        // Reports one view per recommended topic, with its index, the first time the footer is
        // visible and the list is scrolled to within the last two adapter rows.
        if (!recommendLoaded && !destroyed && listView != null && recommendModel.list.size() != 0
                && refreshListView.getVisibility() == View.VISIBLE && recommendFooter.getVisibility() == View.VISIBLE
                && (listView.getLastVisiblePosition() >= listView.getAdapter().getCount() - 2)) {
            YouMentEventUtils.getInstance().onEvent(getApplicationContext(), "",
                    -334, null);

            for (int i = 0; i < recommendModel.list.size(); i++) {
                TopicRecommendModel model = recommendModel.list.get(i);
                controller.reportRedirectView(model.redirect_url, i, entrance);
            }
            recommendLoaded = true;
        }
    }

    public void onEventMainThread(BlockAddEvent event)
    {
        // Only a successful event for this page's block counts; updateBlockConfig then refreshes
        // the reply settings.
        if (StringUtils.isNull(event.blockId)) {
            return;
        }
        if (StringUtils.toInt(event.blockId) != getBlockId()) {
            return;
        }
        HttpResult result = event.httpResult;
        if (result != null && result.isSuccess()) {
            if (blockModel != null) {
                blockModel.is_joined = true;
                updateBlockConfig(blockModel);
            }
        }
    }

    public void onEventMainThread(BlockRemoveEvent event)
    {
        // Acts only for this page's block and a successful result, then refreshes the reply
        // settings through updateBlockConfig.
        if (event.blockId != getBlockId()) {
            return;
        }
        if (event.httpResult != null && event.httpResult.isSuccess()) {
            if (blockModel != null) {
                blockModel.is_joined = true;
                updateBlockConfig(blockModel);
            }
        }
    }

    private void showReportMenu()
    {
        try {
            // Requires login. Each of the five entries reports the topic with its own position as
            // the reason index.
            if (CommunityController.getInstance().isLogin(getApplicationContext())) {
                List<BottomMenuModel> list = new ArrayList<BottomMenuModel>();
                BottomMenuModel model = new BottomMenuModel();
                model.title = "";
                list.add(model);

                BottomMenuModel model1 = new BottomMenuModel();
                model1.title = "";
                list.add(model1);

                BottomMenuModel model2 = new BottomMenuModel();
                model2.title = "";
                list.add(model2);

                BottomMenuModel model3 = new BottomMenuModel();
                model3.title = "";
                list.add(model3);

                BottomMenuModel model4 = new BottomMenuModel();
                model4.title = "";
                list.add(model4);

                BottomMenuDialog dialog = new BottomMenuDialog(this, list);
                dialog.setOnMenuSelectListener(new BottomMenuDialog.OnMenuSelectListener() {
                    @Override
                    public void onSelect(int position, String title) {
                        switch (position) {
                            case 0:
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                                TopicModel topic = topicModel;
                                controller.reportTopic(TopicDetailActivity.this, topic.id, "1", position);
                                break;
                        }
                    }
                });
                dialog.setTitle("");
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showTopicMenu(final TopicModel topic)
    {
        // The entries are report, copy and, only when deletion is enabled and deleted_status is 2
        // or 4, delete. The positions in onSelect follow that order.
        List<BottomMenuModel> list = new ArrayList<BottomMenuModel>();

        BottomMenuModel model = new BottomMenuModel();
        model.title = "";
        list.add(model);

        BottomMenuModel model1 = new BottomMenuModel();
        model1.title = "";
        list.add(model1);

        if (CommunityExtraGetter.getInstance().isDeleteTopicEnabled(TopicDetailActivity.this)) {
            if (topic.deleted_status == 2
                    || topic.deleted_status == 4) {
                BottomMenuModel model2 = new BottomMenuModel();
                model2.title = "";
                list.add(model2);
            }
        }
        BottomMenuDialog dialog = new BottomMenuDialog(this, list);
        dialog.setOnMenuSelectListener(new BottomMenuDialog.OnMenuSelectListener() {
            @Override
            public void onSelect(int position, String title) {
                switch (position) {
                    case 0: {
                        List<BottomMenuModel> reportList = new ArrayList<BottomMenuModel>();

                        BottomMenuModel reportModel = new BottomMenuModel();
                        reportModel.title = "";
                        reportList.add(reportModel);

                        BottomMenuModel reportModel1 = new BottomMenuModel();
                        reportModel1.title = "";
                        reportList.add(reportModel1);

                        BottomMenuModel reportModel2 = new BottomMenuModel();
                        reportModel2.title = "";
                        reportList.add(reportModel2);

                        BottomMenuModel reportModel3 = new BottomMenuModel();
                        reportModel3.title = "";
                        reportList.add(reportModel3);

                        BottomMenuModel reportModel4 = new BottomMenuModel();
                        reportModel4.title = "";
                        reportList.add(reportModel4);

                        BottomMenuDialog reportDialog = new BottomMenuDialog(TopicDetailActivity.this, reportList);
                        reportDialog.setOnMenuSelectListener(new BottomMenuDialog.OnMenuSelectListener() {
                            @Override
                            public void onSelect(int reportPosition, String reportTitle) {
                                switch (reportPosition) {
                                    case 0:
                                    case 1:
                                    case 2:
                                    case 3:
                                    case 4:
                                        controller.reportTopic(TopicDetailActivity.this, topic.id, "1", reportPosition);
                                        break;
                                }
                            }
                        });
                        reportDialog.show();
                        break;
                    }
                    case 1:
                        String addStr = CommunityExtraGetter.getInstance().getCopyrightText(activity.getApplicationContext());
                        StringBuilder builder = new StringBuilder(topic.content);
                        if (!StringUtils.isNull(addStr)) {
                            builder.append(addStr);
                        }

                        if (StringUtils.copyToClipboard(TopicDetailActivity.this, builder.toString())) {
                            ToastUtils.showToast(TopicDetailActivity.this, "");
                        } else {
                            ToastUtils.showToast(TopicDetailActivity.this, "");
                        }
                        break;
                    case 2:
                        YouMentEventUtils.getInstance().onEvent(getApplicationContext(), "", -334, null);
                        openDeleteTopic();
                        break;
                }
            }
        });
        dialog.show();
    }

    private void clearReplyState()
    {
        try {
            // Empties both photo lists together, which keeps them aligned, then clears the draft
            // and resets the fake input's hint.
            photoPaths.clear();
            photoModels.clear();
            photoAdapter.notifyDataSetChanged();
            commentInput.setText("");
            updateWordCountHint();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void updateLoadingState()
    {
        try {
            // An empty topic model keeps the list hidden behind a no-network or no-data state;
            // otherwise the list shows. Each load path calls this at its end.
            if (topicModel.isEmpty()) { // 空数据
                if (!NetWorkStatusUtils.isNetworkAvailable(getApplicationContext())) {
                    loadingView.setStatus(this, LoadingView.STATUS_NONETWORK);
                } else {
                    loadingView.setStatus(this, LoadingView.STATUS_NODATA);
                }
                refreshListView.setVisibility(View.INVISIBLE);
            } else {
                refreshListView.setVisibility(View.VISIBLE);
                loadingView.hide();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateBlockConfig(BlockModel blockModel)
    {
        try {
            // A null block hides the bottom bar. Otherwise the photo limit and the photo button
            // follow the block's reply-image settings; reply_image true with a limit of 0 still
            // hides the button.
            if (blockModel == null) {
                setBottomBarShown(false, true);
            } else {

                photoAdapter.setMaxCount(blockModel.limit_reply_images);
                setBottomBarShown(true, true);
                resetReplyHint(blockModel.reply_image && blockModel.limit_reply_images > 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onEventMainThread(GetTopicDetailCacheEvent event)
    {
        // Offline path from loadData. A history with cached data rebuilds the page from the cache;
        // a history alone requests the saved reply; no history requests the first page.
        if (pageStartTime != event.pageTime) {
            return;
        }
        TopicDetailReadHistoryModel historyModel = event.historyModel;
        TopicModel topicModel = event.topicModel;
        List<TopicDetailCommentModel> commentModels = event.commentModels;
        List<TopicDetailRecommendDO> recommendDOs = event.recommendDOs;
        blockModel = event.getBlockModel();
        if (AppPlatformUtils.isPlatformLimited()) {
            blockModel.limit_reply_images = 3;
        }

        // 处理阅读进度
        if (historyModel != null) {
            if (topicModel != null && commentModels != null) {
                if (!NetWorkStatusUtils.isNetworkAvailable(activity)) {
                    ToastUtils.showToast(this, getResources().getString(R.string.network_broken));
                }

                updateBlockConfig(blockModel);

                // The block config is applied before the cached data, so the bottom bar and photo
                // limits are ready when the page shows.
                applyCachedData(topicModel, commentModels, recommendDOs, historyModel);
            } else {
                loadAtCommentPosition(historyModel.getReview_id());
            }
        } else {
            loadFirstPage(false, true);
        }
    }

    private void applyCachedData(TopicModel topicModel, List<TopicDetailCommentModel> commentModels,
                                 List<TopicDetailRecommendDO> recommendDOs, TopicDetailReadHistoryModel historyModel)
    {

        // Restores the mode, filter, order, topic and replies first, then the recommendations, and
        // the scroll position last, because that needs the rebuilt rows in place.
        listMode = historyModel.getMode();

        recommendModel.num = historyModel.getRecTopicNum();
        filterBy = historyModel.getFilterBy();
        orderBy = historyModel.getOrderBy();
        this.topicModel = topicModel;
        this.comments.clear();
        this.comments.addAll(commentModels);
        updateFollowState(true, false);
        updateVideoState(this.topicModel);
        loadingView.hide();
        refreshListView.setVisibility(View.VISIBLE);
        bindTopicData(this.topicModel);
        refreshCommentAdapter();

        // 处理推荐帖子
        if (recommendDOs != null && recommendDOs.size() > 0) {
            recommendModel.list.clear();
            for (TopicDetailRecommendDO obj : recommendDOs) {
                recommendModel.list.add(obj.getTopicRecommendModel());
            }
            // The saved count trims the cached recommend list the same way the server count does
            // in applyRecommend.
            setRecommendList(recommendModel.list, historyModel.getRecTopicNum());
            refreshRecommendAdapter();

            if (historyModel.isShowRecommendTopics()) {
                showRecommend();
            } else {
                recommendFooter.setVisibility(View.GONE);
            }

        }

        // 处理滚动位置
        try {
            // Without a saved reply, the first row returns to its saved pixel offset. With one,
            // that reply is placed below the title bar plus the saved offset. A reply missing from
            // the cache leaves the scroll position alone.
            if (historyModel.getReview_id() <= 0) {
                int headerTopHeight = historyModel.getScrolledY();
                ViewUtils.setSelectionFromTop(this.listView, 0, headerTopHeight);
            } else {
                int position = controller.findCommentPosition(this.comments, historyModel.getReview_id());
                if (position >= 0 && position <= comments.size() - 1) {
                    int headerTopHeight = titleBarHeight + historyModel.getScrolledY();
                    ViewUtils.setSelectionFromTop(this.listView, position + listView.getHeaderViewsCount(),
                            headerTopHeight);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 1.5s后检测推荐帖的显示位置
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadRecommendIfNeeded();
            }
        }, 1500);

        updateHeaderByMode();
        updateLoadingState();
    }

    private void updateVoteLayout()
    {
        // Hidden unless the topic carries usable vote data. Submitting reports back through
        // PostVoteResultEvent.
        if (topicModel == null || !topicModel.hasAvailableVoteData()) {
            voteLayout.setVisibility(View.GONE);
            return;
        }

        voteLayout.setVisibility(View.VISIBLE);
        voteLayout.bindVote(topicModel.vote, topicModel.isFloorHost());
        voteLayout.setOnVoteBtnClickListener(new VoteLayout.OnVoteBtnClickListener() {
            @Override
            public void onVoteSelected(List<VoteOptionModel> selected) {
                YouMentEventUtils.getInstance().onEvent(activity.getApplicationContext(), "", -334, null);
                VoteController.getInstance().submitVote(activity, topicId, topicModel.vote.id, selected);
            }
        });
    }

    public void onEventMainThread(PostVoteResultEvent event)
    {
        // event.position carries the topic id here. Only a successful result with at least one
        // item changes the vote.
        if (event.position != topicId) {
            return;
        }
        if (!event.success) {
            return;
        }
        if (event.voteResult == null) {
            return;
        }
        if (event.voteResult.items == null || event.voteResult.items.size() <= 0) {
            return;
        }
        // Result 1 marks the vote as cast, and 2 ends it by zeroing over_time. In every accepted
        // case the items and counts are replaced from the response.
        if (event.voteResult.vote_result == 1) {
            topicModel.vote.is_voted = true;
        } else if (event.voteResult.vote_result == 2) {
            topicModel.vote.over_time = 0L;
        }
        topicModel.vote.items = event.voteResult.items;
        topicModel.vote.vote_times = event.voteResult.vote_times;
        voteLayout.refreshVote(topicModel.vote, topicModel.isFloorHost());
    }

    private void loadFirstPage(boolean needRefresh, boolean toCache)
    {
        // Three entry points into requestComments. The first page can use the pull-to-refresh look
        // or the loading view; a located load centres on a reply; a reload serves filter and sort
        // changes.
        requestComments(needRefresh, toCache, -1, false, false);
    }

    private void loadAtCommentPosition(int commentId)
    {
        requestComments(false, false, commentId, true, false);
    }

    private void reloadComments()
    {
        requestComments(false, false, -1, true, true);
    }

    /**
     * @param needRefresh
     *            是否显示下拉刷新
     * @param toCache
     *            是否显示加载页
     * @param gotoCommentId
     *            需要定位的评论id
     * @param isLocate
     *            是否定位
     * @param reload
     *            是否重新加载
     */
    private void requestComments(boolean needRefresh, boolean toCache, int gotoCommentId, boolean isLocate,
                                 boolean reload)
    {
        // needRefresh jumps to the top and shows the pull-to-refresh spinner. toCache instead
        // hides the list behind the loading view.
        if (needRefresh) {
            ViewUtils.setSelectionFromTop(this.listView, 0, 0);
            refreshListView.setVisibility(View.VISIBLE);
            refreshListView.setRefreshing();
            loadingView.hide();
        } else if (toCache) {
            refreshListView.setVisibility(View.INVISIBLE);
            loadingView.setStatus(LoadingView.STATUS_LOADING);
        }

        // A fresh requestTime makes any earlier in-flight response stale. Whether the block is
        // still unknown is passed along with the request.
        requestTime = System.currentTimeMillis();
        requesting = true;
        controller.loadTopicDetail(this, getBlockId(), topicId, pageStartTime, orderBy, filterBy,
                gotoCommentId, blockModel == null, isLocate, reload, requestTime);
    }

    public void onEventMainThread(GetTopicDetailEvent event)
    {
        // Drops events for destroyed pages, other pages or older requests. On success it replaces
        // the topic and replies, picks the list mode, scrolls to a located reply, sets up ads,
        // recommendations and vote, and marks the footer as the end. On failure it may clear the
        // replies and show the empty state.
        try {
            if (destroyed) {
                return;
            }
            if (event.pageTime != pageStartTime) {
                return;
            }
            if (requestTime != event.getRequestTime()) {
                return;
            }
            requesting = false;
            refreshListView.onRefreshComplete();
            loadingHeader.setVisibility(View.GONE);
            setFooterState(0);
            hideSortLoading();
            if (blockModel == null) {
                blockModel = event.getBlockModel();

                if (AppPlatformUtils.isPlatformLimited()) {
                    blockModel.limit_reply_images = 3;
                }
            }
            // A page of 20 or more replies means another page may exist.
            hasMoreComments = event.success && event.detail != null && event.detail.reviews != null && event.detail.reviews.size() >= 20;
            if (event.detail != null && event.success && event.detail.topic != null && blockModel != null) {
                userBanned = event.detail.isNoTalking();
                commentAdapter.setBanned(userBanned);
                updateBlockConfig(blockModel);
                this.topicModel = event.detail.topic;
                updateFollowState(true, false);
                updateVideoState(this.topicModel);
                loadingView.hide();
                this.refreshListView.setVisibility(View.VISIBLE);
                bindTopicData(this.topicModel);
                updateCommentTabVisibility();
                this.comments.clear();
                this.comments.addAll(event.detail.reviews);
                refreshCommentAdapter();

                // A located load with fewer than 20 replies uses normal mode with the header. A
                // full page switches to locate mode, which hides the header and loads earlier
                // replies when the user reaches the top.
                if (event.gotoCommentId > 0) {
                    if (event.detail.reviews.size() < 20)
                    {
                        listMode = 1;
                    }
                    else
                    {
                        listMode = 2;
                    }

                    // 定位
                    int position = findPositionByCommentId(comments, event.gotoCommentId);
                    if (position >= 0) {
                        int headerTopHeight = titleBarHeight;
                        ViewUtils.setSelectionFromTop(listView, position + listView.getHeaderViewsCount(),
                                headerTopHeight);
                    }
                } else {
                    listMode = 1;
                    // 说明需要滚动到头部
                    if (event.isScrollToTop() && listView.getFirstVisiblePosition() > 0) {
                        ViewUtils.setSelectionFromTop(this.listView, 1, 0);
                    }
                }

                // Ads are set up after the replies are in place, so they can be positioned among
                // them and the located reply re-selected.
                initAdRequest(listMode == 2, event.gotoCommentId);

                applyRecommend(event);

                updateVoteLayout();

                updateHeaderByMode();

                updateLoadingState();
                setFooterState(2);
                // Monitor urls are sent only once per page, however often the topic reloads.
                reportAdMonitorUrls(this.topicModel.ad_monitor_url);
            } else {
                // A failed load clears the replies only when the event asks for it.
                if (event.isClearComments()) {
                    comments.clear();
                    currentAdapter().notifyDataSetChanged();
                }
                updateLoadingState();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void reportAdMonitorUrls(List<String> urls)
    {
        // adMonitorReported keeps later reloads from sending the urls again.
        if (!adMonitorReported && urls != null && urls.size() != 0) {
            adMonitorReported = true;
            controller.reportAdUrls(urls);
        }
    }

    private void updateVideoState(TopicModel topicModel)
    {
        // The player is shown only for a video topic whose first video has a url. It is set up
        // once per showing, so reloads do not restart it.
        if (topicModel == null || !topicModel.isVideoTopic()) {
            hideVideoPlayer();
        } else {
            TopicVideoModel videoModel = topicModel.videos.get(0);
            if (StringUtils.isNull(videoModel.video_url)) {
                hideVideoPlayer();
            } else {
                if (!isVideoShowing()) {
                    showVideoPlayer();
                    // The url is encoded as UTF-8 before it is handed to the player.
                    String url = URLEncoderUtils.encode(videoModel.video_url, "UTF-8");
                    videoInfo = new VideoViewInfo(videoModel.thum_pic, url, url, "",
                            "", "");
                    videoInfo.totalSizeStr = videoModel.size;
                    videoInfo.totalTimeStr = videoModel.time;
                    videoInfo.title = "";
                    VideoViewSetInfo videoSetInfo = new VideoViewSetInfo(true, false, true, true, false,
                            DeviceUtils.getScreenWidth(activity), videoHeight);
                    videoPlayer.setUpVideoInfo(0, videoPlayStatus, videoInfo, videoSetInfo, new VideoViewListener(), null);
                    videoPlayer.initPlayStatues();
                    videoPlayer.setShareClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showShareDialog(true);
                        }
                    });
                    // 非 wifi 下先提示，否则自动播放
                    if (!JCMediaManager.isIgnoreNetwork && NetWorkStatusUtils.isNetworkAvailable(this)
                            && !NetWorkStatusUtils.isWifi(this)) {
                        videoPlayer.showNetChangeHint();
                    } else {
                        videoPlayer.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!destroyed && videoPlayer.checkDataNormal() && !videoPlayStatus.isPlaying
                                        && videoPlayer.startPlay(videoPlayStatus.progress)) {
                                    videoPlayStatus.changeVideoPlayStatus(true, true, false, false);
                                }
                            }
                        }, 300);

                    }
                }
            }
        }
    }

    private boolean isVideoShowing()
    {
        return videoShowing;
    }


    private void hideVideoPlayer()
    {
        // The title bar returns when the player hides; videoShowing lets updateVideoState set up
        // the player again next time.
        videoShowing = false;
        videoLayout.setVisibility(View.GONE);
        titleBarCommon.setVisibility(View.VISIBLE);
    }

    private void showVideoPlayer()
    {
        // The player replaces the title bar while shown.
        videoShowing = true;
        titleBarCommon.setVisibility(View.GONE);
        videoLayout.setVisibility(View.VISIBLE);
    }

    private void applyRecommend(GetTopicDetailEvent event)
    {
        // Recommendations show only when no reply was located and fewer than 20 replies loaded,
        // meaning the footer sits at the real end of the topic.
        if (event.detail != null && event.detail.recommend_topic != null && event.detail.recommend_topic.list != null) {
            recommendModel.num = event.detail.recommend_topic.num;
            recommendModel.list.clear();
            recommendModel.list.addAll(event.detail.recommend_topic.list);
            setRecommendList(recommendModel.list, event.detail.recommend_topic.num);
            refreshRecommendAdapter();

            // 未指定定位评论且评论不足20条时展示
            if (event.gotoCommentId <= 0 && comments.size() < 20) {
                showRecommend();
            } else {
                recommendFooter.setVisibility(View.GONE);
            }

        } else {
            recommendFooter.setVisibility(View.GONE);
        }
    }

    private void setupFilterTabs(TopicModel topicModel)
    {
        // The tabs are all, floor host, and image only when the topic supports it. Both strips get
        // the same list, the current filter is selected, and the sort label takes its initial
        // form.
        if (topicModel == null || filterTabsInit) {
            return;
        }
        filterTabsInit = true;
        List<String> tabs = new ArrayList<String>();
        tabs.add(activity.getString(R.string.topic_detail_all_filter));
        tabs.add(activity.getString(R.string.topic_detail_floor_host_filter));
        if (topicModel.have_only_image_model) {
            tabs.add(activity.getString(R.string.topic_detail_image_filter));
        }
        headerTabStrip.setTabs(tabs);
        filterTabStrip.setTabs(tabs);
        syncFilterTabs(filterBy);
        updateSortText(orderBy, true);
    }

    // 根据num控制展示推荐的帖子个数
    private void setRecommendList(List<TopicRecommendModel> list, int num)
    {
        // The result is built into a new list before clearing, because list may be
        // recommendModel.list itself. For example, 6 items with num 4 keep the first 4, and num 0
        // or less keeps none.
        if (list != null) {
            List<TopicRecommendModel> filter = new ArrayList<TopicRecommendModel>();
            if (num > 0) {
                if (num >= list.size()) { // 添加所有数据
                    filter.addAll(list);
                } else { // 只取前num条数据
                    filter.addAll(list.subList(0, num));
                }
            }
            recommendModel.list.clear();
            recommendModel.list.addAll(filter);
        }
    }

    /**
     * 加载更多回复
     */
    private void loadMoreComments()
    {
        // Skips while any request runs. Otherwise it asks for the replies after the last loaded id
        // (0 when none are loaded) in the current mode, filter and order.
        if (requesting) {
            return;
        }
        requesting = true;
        setFooterState(1);

        int lastId = comments.size() == 0 ? 0 : comments.get(comments.size() - 1).id;
        requestTime = System.currentTimeMillis();
        // The true flag marks loading downward; loadNewerComments passes false with the first
        // reply's id.
        controller.loadMoreComments(listMode, true, topicId, pageStartTime, filterBy, orderBy, lastId, requestTime);
    }

    /**
     * 向上加载之前的回复
     */
    private void loadNewerComments()
    {
        // Pull-to-refresh is turned off while earlier replies load, and updateHeaderByMode turns
        // it back on in normal mode. At least one reply must be loaded, since comments.get(0)
        // supplies the anchor id.
        if (requesting) {
            return;
        }
        requesting = true;

        refreshListView.setPullToRefreshEnabled(false);
        loadingHeader.setVisibility(View.VISIBLE);
        requestTime = System.currentTimeMillis();
        controller.loadMoreComments(listMode, false, topicId, pageStartTime, filterBy, orderBy,
                comments.get(0).id, requestTime);
    }

    // 跳转到floorNumber楼
    private void scrollToFloor(int floorNumber)
    {
        // A loaded floor is selected directly, converted through the ad adapter's real position
        // when ads are present. A floor that is not loaded starts a jump request under a new
        // requestTime and clears the feed ads.
        try {
            int position = findFloorIndex(comments, floorNumber, true);
            if (position >= 0) {

                BaseAdapter a =currentAdapter();
                if (a != null && a instanceof FeedsAdapter) {
                    this.listView.setSelectionFromTop((((FeedsAdapter) a).getRealPosition(position) +
                            this.listView.getHeaderViewsCount()), titleBarHeight);
                }else{
                    this.listView.setSelectionFromTop(position + listView.getHeaderViewsCount(), titleBarHeight);
                }
            } else {
                requesting = true;
                requestTime = System.currentTimeMillis();
                controller.jumpToFloor(topicId, pageStartTime, floorNumber, orderBy, requestTime);
                //需要清理一下广告请求周期
                CRController.getInstance().clearFeedsAD(adRequestConfig);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onAllFilterSelected()
    {
        try {
            AnalysisClickAgent.onEvent(activity.getApplicationContext(),ANALYSIS_FROMEACTION);
            // The all filter reloads from the current scroll context with the current order.
            filterBy = ORDER_BY_SEQUENCE;
            reloadComments();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void syncFilterTabs(String type)
    {
        // Maps a filter to its tab: default 0, owner 1, image 2, and anything else 0.
        int position;
        if (ORDER_BY_SEQUENCE.equals(type)) {
            position = 0;
        } else if (ORDER_BY_OWNER.equals(type)) {
            position = 1;
        } else if (ORDER_BY_IMAGE.equals(type)) {
            position = 2;
        } else {
            position = 0;
        }
        headerTabStrip.selectTab(position, false);
        filterTabStrip.selectTab(position, false);
    }

    private void onOwnerFilterSelected()
    {
        // 只看楼主，排序不能是热门
        try {
            AnalysisClickAgent.onEvent(activity.getApplicationContext(),ANALYSIS_FROMEACTION);
            // Switching to this filter drops hot order back to default and updates the label.
            if (ORDER_BY_HOT.equals(orderBy)) {
                orderBy = ORDER_BY_SEQUENCE;
                updateSortText(orderBy, false);
            }
            // If the user has moved two or more rows past the headers in the all view, loading
            // starts at the last visible owner reply. With 4 headers, the first visible position
            // must be 6 or more.
            if (TopicDetailController.getTopicType(filterBy) == TopicDetailController.TYPE_DEFAULT
                    && listView.getFirstVisiblePosition() >= listView.getHeaderViewsCount() + 2) { // 已滑过两个回复，从可见的最后一个楼主回复开始查询
                filterBy = ORDER_BY_OWNER;
                int commentId = findLastOwnerCommentId();
                if (commentId > 0) {
                    loadAtCommentPosition(commentId);
                } else {
                    reloadComments();
                }
            } else {
                filterBy = ORDER_BY_OWNER;
                reloadComments();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onImageFilterSelected()
    {
        try {
            AnalysisClickAgent.onEvent(activity.getApplicationContext(),ANALYSIS_FROMEACTION);
            // Hot order is not kept with the image filter either; it falls back to default.
            if (ORDER_BY_HOT.equals(orderBy)) {
                orderBy = ORDER_BY_SEQUENCE;
                updateSortText(orderBy, false);
            }
            filterBy = ORDER_BY_IMAGE;
            reloadComments();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateCommentTabVisibility()
    {
        // Ads among the replies are hidden for any filter other than all.
        setAdHide(TopicDetailController.getTopicType(filterBy) != TopicDetailController.TYPE_DEFAULT);
    }

    private int findLastOwnerCommentId()
    {
        // Walks back from the last visible reply, converted to a data index, to the owner's latest
        // reply not marked is_appoint. Returns -1 when there is none.
        if (comments.size() == 0) { // 一条都没有
            return -1;
        } else {
            int lastPosition = listView.getLastVisiblePosition() - listView.getHeaderViewsCount();
            lastPosition = CRController.getInstance().convertToDataPosition(adRequestConfig, lastPosition);//修正返回数据集合位置
            for (int i = lastPosition; i >= 0; i--) { // 从最底下的一个开始查找
                if (i < comments.size()) {//判断位置是否合理
                    TopicDetailCommentModel model = comments.get(i);
                    if (!StringUtils.isNull(topicModel.publisher.id) && topicModel.publisher.id.equals(model.publisher.id)
                            && !model.is_appoint) {// 是楼主并且没有屏蔽掉
                        return model.id;
                    }
                }

            }
        }
        return -1;
    }

    /**
     * 设置标题（添加多个tag）
     *
     */
    private void setTitleSpans(final TopicModel topic)
    {
        // Puts one placeholder character per tag before the title and attaches span i to character
        // i. At most one of ad, top or elite applies, and a spacer span follows any tags. An elite
        // topic gets the elite tag at 0 and the spacer at 1.
        List<Object> spans = new ArrayList<Object>();
        StringBuilder builder = new StringBuilder();
        if (topic.is_ad) {
            builder.append(" ");
            spans.add(new IconTextSpan(getApplicationContext(), R.color.tag_ad, ""));
        } else if (topic.is_ontop) {
            builder.append(" ");
            spans.add(new IconTextSpan(getApplicationContext(), R.color.tag_zhiding, ""));
        } else if (topic.is_elite) {
            builder.append(" ");
            spans.add(new IconTextSpan(getApplicationContext(), R.color.tag_elite, ""));
        }

        if (topic.is_vote) {
            builder.append("");
            spans.add(new IconTextSpan(getApplicationContext(), R.color.tag_vote, ""));
        }
        if (spans.size() > 0) {
            builder.append(" ");
            spans.add(new EmptySpaceSpan(getApplicationContext(), 3));
        }
        builder.append(topic.title);
        SpannableString spanString = new SpannableString(builder);
        for (int i = 0; i <= spans.size() - 1; i++) {
            spanString.setSpan(spans.get(i), i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        headerTitle.setText(spanString);

    }

    private void bindTopicData(TopicModel topic)
    {
        try {
            // Fills the header, the floating guide bar, the title bar and the toolbar from one
            // topic model.
            setupFilterTabs(topic);
            setTitleSpans(topic);
            // The content block binds inside its own try, so a failure there still lets names,
            // counts and praise state bind.
            try { // 设置头部文字信息
                contentView.setVisibility(View.VISIBLE);
                contentView.setBlockId(getBlockId());
                contentView.setContentWithTextSize(topic.content, topic.privilege == 1, true, 18);
                if (topic.subject != null && !TextUtils.isEmpty(topic.subject.name)) {
                    contentView.addTopic(topic.subject.name, topic.subject.redirect_url, 18);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            headerBlockName.setText(topic.forum_name + " ");
            guideBlockName.setText(topic.forum_name + " ");
            collectButton.setCollectState(topic.is_favorite);
            videoPlayer.setIsCollected(topic.is_favorite);
            if (!StringUtils.isNull(topic.guide_info)) {
                headerGuideInfo.setVisibility(View.VISIBLE);
                headerGuideInfo.setText(topic.guide_info);
                guideInfo.setVisibility(View.VISIBLE);
                guideInfo.setText(topic.guide_info);
            } else {
                headerGuideInfo.setVisibility(View.GONE);
                guideInfo.setVisibility(View.GONE);
            }
            // total_review is a string in the model and is parsed before formatting.
            setCommentCount(StringUtils.toInt(topic.total_review));

            headerUserName.setText(topic.publisher.screen_name);
            titleUserName.setText(topic.publisher.screen_name);
            if (StringUtils.isNull(topic.publisher.baby_info)) {
                headerBabyDate.setVisibility(View.GONE);
            } else {
                headerBabyDate.setVisibility(View.VISIBLE);
                headerBabyDate.setText(topic.publisher.baby_info);
            }
            updateGuideVisibility();

            bindUserRank(topic.publisher);
            bindAvatars(topic.publisher);

            String timeText = CalendarUtil.formatTopicTime(topic.published_date);
            headerTime.setText(timeText);
            setPraiseState(topic.has_praise, topic.praise_num);

            updateLinkView(topic);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindAvatars(TopicUserModel userModel)
    {
        if (userModel == null) {
            return;
        }

        // The header avatar uses its default size, and the title-bar copy is 24dp; both carry the
        // vip flag.
        UserAvatarView.Params headParams = new UserAvatarView.Params.Builder().setUrl(userModel.getUserAvatar())
                .setVip((userModel.isvip == 1)).build();
        headerAvatarView.bind(headParams);

        UserAvatarView.Params titleParams = new UserAvatarView.Params.Builder().setUrl(userModel.getUserAvatar())
                .setVip((userModel.isvip == 1)).setSize(DeviceUtils.dp2px(activity, 24f)).build();
        titleAvatarView.bind(titleParams);
    }

    private void bindProfileClick(final View view)
    {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 标题栏头像未显示时不响应
                if (topicModel == null || topicModel.publisher == null || view == titleLayout && !titleShown) {
                    return;
                }

                // 去个人页
                AnalysisClickAgent.onEvent(getApplicationContext(),ANALYSIS_FROMEACTION);
                TopicDetailController.getInstance().handleTopicStatus(StringUtils.toInt(topicModel.publisher.id),topicModel.publisher.error);
            }
        });
    }

    private void bindUserRank(TopicUserModel userModel)
    {
        if (userModel == null || StringUtils.isNull(userModel.screen_name)) {
            userRankView.setVisibility(View.GONE);
        } else {
            userRankView.setVisibility(View.VISIBLE);
            // The space left for badges is contentMaxWidth minus the rendered name width; 822px
            // minus a 200px name leaves 622px.
            int width = ViewUtils.getTextWidth(headerUserName);
            float maxWidth = contentMaxWidth - width;

            TopicRankContent content = new TopicRankContent.Builder()
                    .isAdmin(!StringUtils.isNull(userModel.admin_icon))
                    .isBlockManager(!StringUtils.isNull(userModel.master_icon))
                    .learnMasterIcon(userModel.learn_master_icon)
                    .isFloorHost(true)
                    .medalModels(userModel.medal_list)
                    .expertName(userModel.expert_name).build();

            userRankView.setRankContent(content, maxWidth);
        }
    }

    private void setCommentCount(int commentCount)
    {
        // Zero or less shows the no-reply text. 10000 and above shows the count divided by 10000
        // with integer division, so 23456 shows 2.
        if (commentCount <= 0) {
            headerReplyCount.setText(R.string.community_no_comment_default_text);
        } else {
            if (commentCount >= 10000) {
                headerReplyCount.setText(commentCount / 10000 + "");
            } else {
                headerReplyCount.setText(String.valueOf(commentCount));
            }
        }
    }

    private void setPraiseState(boolean isPraise, int praiseCount)
    {
        // Sets both praise buttons to the same state and count.
        headerPraiseButton.setPraiseState(isPraise);
        headerPraiseButton.setPraiseCount(praiseCount);

        toolbarPraiseButton.setPraiseCount(praiseCount);
        toolbarPraiseButton.setPraiseState(isPraise);
    }

    private void updateGuideVisibility()
    {
        // Hidden for one fixed block id and for blocks the community controller marks as hidden;
        // otherwise both copies of the bar may show.
        if (getBlockId() == GUIDE_HIDDEN_BLOCK_ID || CommunityController.getInstance().isHideGuideBlock(getBlockId())) {
            headerGuideBar.setVisibility(View.GONE);
            guideBar.setVisibility(View.GONE);
        } else {
            headerGuideBar.setVisibility(View.VISIBLE);
            guideBar.setVisibility(View.VISIBLE);
        }
    }

    private void setFooterState(int type)
    {
        try {
            switch (type) {
                case -1: // 重置为默认状态
                    listFooterMore.setVisibility(View.INVISIBLE);
                    footerProgress.setVisibility(View.GONE);
                    footerLoadMore.setText("");
                    break;
                case 0: // 隐藏
                    listFooterMore.setVisibility(View.INVISIBLE);
                    break;
                case 1: // 正在加载更多
                    listFooterMore.setVisibility(View.VISIBLE);
                    footerProgress.setVisibility(View.VISIBLE);
                    footerLoadMore.setText("正在加载更多...");
                    break;
                case 2: // 已到末尾
                    listFooterMore.setVisibility(View.VISIBLE);
                    footerProgress.setVisibility(View.INVISIBLE);
                    footerLoadMore.setText("没有更多回复啦~");
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        try {
            // Forwards results to SocialService after the base class has handled them.
            super.onActivityResult(requestCode, resultCode, data);
            SocialService.getInstance().onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openBlock()
    {
        AnalysisClickAgent.onEvent(activity.getApplicationContext(), ANALYSIS_FROMEACTION);
        // Opens the block this topic belongs to; the id is 0 before block info loads.
        CommunityBlockActivity.enterActivity(this, getBlockId());
    }


    private void scrollToTop()
    {
        try {
            // Only jumps when replies are loaded.
            if (comments.size() > 0) {
                ViewUtils.setSelectionFromTop(this.listView, 0, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void previewPhoto(int position)
    {
        // The slot just past the last photo is the add slot.
        if (position == photoModels.size()) { // 选择图片
            openPhotoPicker();
        } else {
            List<PreviewImageModel> photos = new ArrayList<PreviewImageModel>();
            for (int i = 0; i < photoModels.size(); i++) {
                PhotoModel model = photoModels.get(i);
                PreviewImageModel picModel = new PreviewImageModel();
                picModel.isNetworkImage = false;
                picModel.url = model.Url;
                photos.add(picModel);
            }
            PreviewImageActivity.enterActivity(activity, true, false, 0, photos, position,
                    new PreviewImageActivity.OnOperationListener() {
                        @Override
                        public void onDelete(int position) {
                            try {
                                // Removes the same index from photoModels and photoPaths, relying
                                // on the two lists staying aligned.
                                photoModels.remove(position);
                                photoPaths.remove(position);
                                photoAdapter.notifyDataSetChanged();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }

    private void openPhotoPicker()
    {
        // Nothing opens before block info has loaded. The picker is capped at the block limit
        // minus the photos already uploaded; a limit of 9 with 2 uploaded allows 7.
        if (blockModel != null) {
            int selectedCount = blockModel.limit_reply_images - countUploadedPhotos();
            final PhotoConfig replyPhotoConfig = new PhotoConfig();
            replyPhotoConfig.userId = BeanManager.getInstance().getUserId(getApplicationContext());
            replyPhotoConfig.maxCount = selectedCount;
            replyPhotoConfig.from = "forumReply";
            replyPhotoConfig.setTitle("");
            // Only with an empty selection in this app and with the block's album flag does the
            // picker get an extra button. Its callback appends returned text to the draft and adds
            // a returned path as a photo.
            if (photoModels.size() == 0 && AppPlatformUtils.isPregnancyApp() && blockModel.open_pregnancy_album) {
                View.OnClickListener click = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        com.oblatia.framework.summer.Callback callback = new com.oblatia.framework.summer.Callback() {
                            @Override
                            public Object call(Object... objects) {
                                if (objects != null && objects.length > 0) {
                                    if (!StringUtils.isNull(objects[0].toString())) {
                                        commentInput.append(objects[0].toString());
                                    }
                                    if (objects.length > 1) {
                                        if (!StringUtils.isNull(objects[1].toString())) {
                                            photoPaths.add(objects[1].toString());
                                            PhotoModel model = new PhotoModel();
                                            model.Url = objects[1].toString();
                                            model.UrlThumbnail = objects[1].toString();
                                            photoModels.add(model);
                                            photoAdapter.notifyDataSetChanged();
                                        }
                                    }
                                }
                                return null;
                            }
                        };
                        AnalysisClickAgent.onEvent(TopicDetailActivity.this, ANALYSIS_FROMEACTION);
                        ProtocolInterpreter.getDefault()
                                .create(Community2PregnancyToolsStub.class)
                                .jumpToMyExpectantPackage(TopicDetailActivity.this, callback);
                    }
                };
                replyPhotoConfig.extraButtonText = "从我的待产包选择";
                replyPhotoConfig.extraButtonListener = click;
            }
            final OnSelectPhotoListener listener = new OnSelectPhotoListener() {
                @Override
                public void onCancel() {

                }

                @Override
                public void onResultSelect(List<PhotoModel> models) {
                    // Keeps the leading uploaded photos and puts the new selection after them.
                    List<PhotoModel> tmpModels = new ArrayList<PhotoModel>();
                    int exPhotoCount = countUploadedPhotos();
                    if (exPhotoCount > 0) {
                        tmpModels.addAll(photoModels.subList(0, exPhotoCount));
                    }
                    photoModels.clear();
                    photoModels.addAll(tmpModels);

                    if (models != null) {
                        photoModels.addAll(models);
                    }
                    photoAdapter.notifyDataSetChanged();
                    // Scrolls the grid to its end after the adapter has laid out the new items.
                    photoGrid.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!destroyed) {
                                photoGrid.setSelection(photoAdapter.getCount());
                            }
                        }
                    });
                }

                @Override
                public void onResultSelectCompressPath(List<String> paths) {
                    // The compressed paths line up with the models after the uploaded run: path i
                    // updates photoModels at i plus the uploaded count. photoPaths is rebuilt in
                    // the same shape.
                    if (paths != null && paths.size() != 0) {
                        int exPhotoCount = countUploadedPhotos();
                        for (int i = 0; i < paths.size(); i++) {
                            String path = paths.get(i);
                            PhotoModel model = photoModels.get(i + exPhotoCount);
                            model.UrlThumbnail = path;
                            model.compressPath = path;
                        }
                        List<String> tmpPaths = new ArrayList<String>();
                        if (exPhotoCount > 0) {
                            tmpPaths.addAll(photoPaths.subList(0, exPhotoCount));
                        }
                        photoPaths.clear();
                        photoPaths.addAll(tmpPaths);

                        photoPaths.addAll(paths);
                    }
                }
            };
            // The picker opens straight away when both storage permissions are granted; otherwise
            // it opens after they are granted.
            if (hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    && hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                PhotoActivity.enterActivity(getApplicationContext(), "示例应用请求使用手机拍摄权限", "用来拍摄图片上传图片",
                        photoModels, replyPhotoConfig, listener, null);
            } else {
                requestPermissions("示例应用请求使用手机存储权限", "用来选择照片上传图片", new String[] {
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE }, true, new PermissionsResultAction() {
                            @Override
                            public void onGranted() {
                                PhotoActivity.enterActivity(getApplicationContext(), "示例应用请求使用手机拍摄权限",
                                        "用来拍摄图片上传图片",
                                        photoModels, replyPhotoConfig, listener, null);
                            }

                            @Override
                            public void onDenied(String permission) {

                            }
                        },
                        new XiuAlertDialog.onDialogClickListener() {
                            @Override
                            public void onOk() {

                            }

                            @Override
                            public void onCancle() {

                            }
                        });

            }
        }
    }

    private void updateMessageBox()
    {
        try {
            // While editing, the message box and the one-key-top button are hidden. Otherwise the
            // unread count is requested, and the box is shown with the first value of a
            // two-element result.
            if (watchLayout.isShowEditBar()) {
                hideMessageBox();
                getAKeyTopView().hide();
            } else {
                CommunityExtraGetter.getInstance().requestUnreadMsgCount(new CommomCallBack() {
                    @Override
                    public void onResult(Object object) {
                        try {
                            Object[] value = (Object[]) object;
                            if (value != null && value.length == 2) {
                                Integer status = (Integer) value[0];
                                showMessageBox(status);

                                updateAKeyTop();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v)
    {

        try {
            int id = v.getId();
            if (id == R.id.ivRight) {
                showShareDialog(true);
            } else if (id == R.id.tvRight) { // 开启或关闭帖子通知
                // The notification toggle works only for logged-in users who came from the message
                // center with app notifications on.
                if (CommunityController.getInstance().isLogin(getApplicationContext()) && fromMsg
                        && BeanManager.getInstance().isQuavolixNotifyOpen(getApplicationContext())) {
                    openPushSetting();
                }
            } else if (id == R.id.rl_topic_detail_guide_bar) {
                openBlock();
            } else if (id == R.id.linearItem) {
                try {
                    // Tapping the topic info opens the reply editor through the fake input, but
                    // only if replying is allowed.
                    controller.checkReplyAllowed(activity, blockModel, new OnReplyListener() { // 判断回复权限

                        @Override
                        public void onResult(boolean isAllow) {
                            if (isAllow) {
                                fakeCommentInput.performClick(); // 显示出软键盘
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (id == R.id.ivLeft) {
                onBackPressed();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void followTopic()
    {
        // Asks the controller to set follow to the opposite of is_followup == 1. The model changes
        // when FollowupTopicEvent arrives.
        if (!CommunityController.getInstance().isLogin(getApplicationContext()))
        {
            return;
        }

        controller.followTopic(this,
                topicId,
                !(topicModel.is_followup == 1));
    }

    private void sendComment()
    {
        if (replyInProgress) {
            ToastUtils.showToast(this, "正在回复中，请稍候");
            return;
        }
        // The value sent as floor is the id of the last loaded reply, or 1 when none are loaded.
        int floor = comments.size() > 0 ? comments.get(comments.size() - 1).id : 1;

        String text = commentInput.getText().toString();

        replyInProgress = true;
        // isDefaultComment tells the controller whether the current filter and order are the
        // defaults.
        controller.postReply(this, topicId, getBlockId(), -1, text, photoPaths, floor,
                TopicDetailController.isDefaultComment(filterBy, orderBy), new TopicDetailController.OnReplyListener() {
                    @Override
                    public void onReplySuccess(final TopicReplyResult result) {
                        try {
                            closeInputPanels();
                            if (result == null) {
                                return;
                            }

                            // 刷新总回复数
                            topicModel.total_review = result.reviewCount;
                            setCommentCount(StringUtils.toInt(topicModel.total_review));
                            topicModel.total_floor = result.floorCount;
                            // The text is read before clearReplyState runs 200 ms later, so the
                            // emoticon rain uses the sent text.
                            final String sendContent = commentInput.getText().toString();

                            // 已经获取到了积分
                            if (result.score > 0) {
                                // 显示加分提示
                                addScoreToast = new AddScoreToast(TopicDetailActivity.this, result.score,
                                        new Handler(), 1000L);
                                addScoreToast.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        showRainEmoticon(sendContent);
                                    }
                                });
                                addScoreToast.show();
                            } else {
                                showRainEmoticon(sendContent);
                                ToastUtils.showToastRes(getApplicationContext(), R.string.post_topic_comment_success);
                            }

                            listView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!destroyed) {
                                        clearReplyState(); // 清理回帖数据
                                        List<TopicDetailCommentModel> models = result.mCommentModels;
                                        // 非按发表时间排序时，添加到列表中
                                        if (models != null && models.size() > 0
                                                && !TopicDetailController.isReviewedDate(orderBy)) {
                                            comments.addAll(models);
                                            refreshCommentAdapter();
                                        }
                                    }
                                }
                            }, 200);
                            replyInProgress = false;

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onReplyFailed(String error, int status) {
                        replyInProgress = false;
                    }
                });
    }

    private void showRainEmoticon(String sendContent)
    {
        controller.showEmoticonRain(rainView, sendContent);
    }

    private boolean toggleFavorite()
    {
        boolean handled = false;
        // Flips is_favorite locally and sends the request; the collect events then confirm or
        // revert it. Returns false when offline, logged out, or for an empty topic, so callers
        // leave the star as it was.
        if (!NetWorkStatusUtils.isNetworkAvailable(activity)) {
            ToastUtils.showToastRes(activity, R.string.network_broken);
        } else {
            if (CommunityController.getInstance().isLogin(getApplicationContext())) {
                if (topicModel.isEmpty()) {
                    ToastUtils.showToast(this, "帖子出错了，无法收藏哦~~");
                } else {
                    if (!topicModel.is_favorite) {
                        String tid = topicModel.id;
                        controller.collectTopic(tid);
                    } else {
                        String tid = topicModel.id;
                        controller.cancelCollectTopic(tid);
                    }
                    topicModel.is_favorite = !topicModel.is_favorite;
                    handled = true;
                }
            }
        }
        return handled;
    }

    public void onEventMainThread(CollectTopicEvent event)
    {
        try {
            if (StringUtils.isNull(event.topicId)) {
                return;
            }
            if (StringUtils.toInt(event.topicId) != topicId) {
                return;
            }
            HttpResult result = event.httpResult;
            // Success keeps the flag and updates the player. Unless the first-favorite tip shows,
            // a toast confirms.
            if (result != null && result.isSuccess()) {
                if (!FirstFavoriteController.getInstance().showFirstFavoriteTips(activity)) {
                    ToastUtils.showToast(this, "");
                }
                topicModel.is_favorite = true;
                videoPlayer.setIsCollected(true);
            } else {
                if (result != null && StringUtils.isNull(result.getErrorMsg())) {
                    ToastUtils.showToast(this, "");
                }
                // On failure the local flag and the star go back to not collected.
                topicModel.is_favorite = false;
                collectButton.setCollectState(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onEventMainThread(CancelCollectTopicEvent event)
    {
        try {
            if (StringUtils.isNull(event.topicId)) {
                return;
            }
            if (StringUtils.toInt(event.topicId) != topicId) {
                return;
            }
            HttpResult result = event.httpResult;
            // On success the player's collected state is cleared; on failure the flag and the star
            // go back to collected.
            if (result != null && result.isSuccess()) {
                ToastUtils.showToast(this, "取消收藏成功");
                topicModel.is_favorite = false;
                videoPlayer.setIsCollected(false);
            } else {
                if (result != null && StringUtils.isNull(result.getErrorMsg())) {
                    ToastUtils.showToast(this, "");
                }
                topicModel.is_favorite = true;
                collectButton.setCollectState(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showShareDialog(boolean all)
    {
        try {
            // Nothing shows for an empty topic.
            if (topicModel.isEmpty()) {
                return;
            }
            final TopicModel topic = topicModel;
            // The platform app id is appended to share_url once, and skipped when it is empty, 0
            // or 1 or already present. This changes the shared model in place.
            if (!TextUtils.isEmpty(BeanManager.getInstance().getPlatFormAppId())
                    && !BeanManager.getInstance().getPlatFormAppId().equals("0")
                    && !BeanManager.getInstance().getPlatFormAppId().equals("1")) {// 在shareurl后加上app_id
                if (!StringUtils.isNull(topic.share_url) && !topic.share_url.contains("&app_id=")) {
                    topic.share_url = topic.share_url + "&app_id=" + BeanManager.getInstance().getPlatFormAppId();
                }
            }

            TopicDetailActionParams params = null;
            // all adds topic actions built from the current state. Otherwise null params are
            // passed to buildTopicDetailActions.
            if (all) {
                boolean sortByDate = TopicDetailController.isReviewedDate(orderBy);
                // Jumping to a floor is offered only under the all filter with a non-hot order.
                boolean canJumpFloor = (TopicDetailController.getTopicType(filterBy) == TopicDetailController.TYPE_DEFAULT
                        && !TopicDetailController.isReviewedHot(orderBy));
                boolean delete;
                boolean restore;
                // When deletion is enabled, delete and restore follow deleted_status: 1 gives
                // neither, 2 and 4 give both, 3 gives restore only, and other values give neither.
                if (CommunityExtraGetter.getInstance().isDeleteTopicEnabled(this)) {
                    if (topic.deleted_status == 1) {
                        delete = false;
                        restore = false;
                    } else {
                        if (topic.deleted_status == 2) {
                            delete = true;
                            restore = true;
                        } else if (topic.deleted_status == 3) {
                            delete = false;
                            restore = true;
                        } else if (topic.deleted_status == 4) {
                            delete = true;
                            restore = true;
                        } else {
                            delete = false;
                            restore = false;
                        }

                    }
                } else {
                    delete = false;
                    restore = false;
                }

                // 是否显示关注和取消关注
                boolean showFollowAction = CommunityExtraGetter.getInstance().isChasePostEnabled(this);
                // Follow actions show only when the feature is on and is_followup is not 2.
                showFollowAction = showFollowAction && topic.is_followup != 2;
                params = new TopicDetailActionParams.Builder().showFollow(showFollowAction)
                        .followed(topic.is_followup == 1).canJump(canJumpFloor).collected(topic.is_favorite)
                        .showRestore(restore).showDelete(delete).sortByDate(sortByDate).build();
            }

            List<TopicDetailAction> actions = CommunityShareController.getInstance().buildTopicDetailActions(params);
            BaseShareInfo shareInfo = new BaseShareInfo();
            final boolean fAll = all;
            TopicDetailShareDialog dialog = new TopicDetailShareDialog(activity, actions, shareInfo,
                    new ShareTypeChoseListener() {
                @Override
                public BaseShareInfo onChoose(ShareType type, BaseShareInfo info) {
                    BaseShareInfo shareInfo = CommunityShareController.getInstance().buildShareInfo(topic, type);
                    shareInfo.setLocation("003");
                    String clickOn = "";
                    switch (type) {
                        case WX_CIRCLES:
                            clickOn = "";
                            break;
                        case WX_FRIENDS:
                            clickOn = "";
                            break;
                        case QQ_FRIENDS:
                            clickOn = "";
                            break;
                        case QQ_ZONE:
                            clickOn = "";
                            break;
                        case SINA:
                            clickOn = "";
                            break;
                        case SHARE_TALK:
                            // With share-talk enabled, sharing goes through the dispatcher, using
                            // the block's icon2 as cover when the block is known.
                            if (CommunityController.getInstance().isShareTalkEnabled()) {
                                String topicCoverUrl = blockModel ==null ? "" :blockModel.icon2;
                                CommunityOperateDispatcher.getInstance().shareTopic2(TopicDetailActivity.this, topicModel,
                                        topicCoverUrl, 2);
                                clickOn = "";
                                break;
                            }
                            clickOn = "";
                            break;
                        default:
                            break;
                    }

                    // Analytics are sent only when a click name was set.
                    if (!StringUtils.isNull(clickOn)) {
                        YouMentEventUtils.getInstance().onEvent(activity,clickOn,  -323,fAll ? "" : "");
                        YouMentEventUtils.getInstance().onEvent(activity,"", -323,fAll ? "" : "");
                    }

                    return shareInfo;
                }
            }, new TopicDetailShareDialog.TopicActionChooseListener() {
                @Override
                public void onActionChosen(TopicDetailAction action) {
                    String tag = action.getTraceString();
                    if (!StringUtils.isNull(tag)) {
                        YouMentEventUtils.getInstance().onEvent(activity, action.getTraceString(), -334, null);
                    }

                    switch (action) {
                        case FOLLOW:
                        case NOT_FOLLOW:
                            followTopic();
                            break;
                        case COLLECT:
                        case NOT_COLLECT:
                            if (toggleFavorite()) {
                                collectButton.setCollectState(topicModel.is_favorite);
                            }
                            YouMentEventUtils.getInstance().onEvent(activity,"", -323,"");
                            break;
                        case JUMP: {
                            // The jump dialog is bounded by the topic's total floor count and
                            // dismisses after calling scrollToFloor.
                            final TopicJumpDialog dialog = new TopicJumpDialog(TopicDetailActivity.this);
                            dialog.setTotalFloor(topicModel.total_floor); // 总楼层数
                            dialog.setListener(new TopicJumpDialog.OnClickListener() {
                                @Override
                                public void onJumpFloor(int floor) {
                                    scrollToFloor(floor);
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                            break;
                        }
                        case REPORT:
                            showReportMenu();
                            break;
                        case DELETE_TOPIC:
                            openDeleteTopic();
                            break;
                        case COPY_TOPIC_URL:
                            if (topicModel != null) {
                                controller.copyText(activity, topicModel.share_url);
                            }
                            break;
                        default:
                            break;
                    }
                }
            });

            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openDeleteTopic()
    {
        // 进入后台页面处理删除、恢复
        if (CommunityController.getInstance().isLogin(getApplicationContext())) {
            boolean isRecommend = topicModel.is_feeds;
            boolean isElite = topicModel.is_elite;

            String url;
            if (topicModel.deleted_status == 2) {
                url = "https://view.community.example/topictop/del?topic_id=" + topicModel.id
                        + "&deleted_status=2&recommend=" + (isRecommend ? 1 : 0) + "&elite=" + (isElite ? 1 : 0);
            } else {
                url = "https://view.community.example/topictop/del?topic_id=" + topicModel.id
                        + "&deleted_status=4&recommend=" + (isRecommend ? 1 : 0) + "&elite=" + (isElite ? 1 : 0);
            }
            LogUtils.debug("====url="+url);
            WebViewActivity
                    .enterActivity(context.getApplicationContext(),
                            WebViewParams.newBuilder().withUrl(url).withTitle("").withUseWebTitle(true)
                                    .withIgnoreNight(false).withRefresh(false).build());
        }
    }

    private void initAdRequest(boolean isHideAd, final int commentId)
    {
        // Clears earlier ads, builds a request for this topic and forum, binds it to the list and
        // the comment adapter, and swaps in the wrapping adapter it returns. A located reply is
        // selected right away and again in onComplete, because inserted ads shift list positions.
        if (!CRController.getInstance()
                .isDisableAD()) {
            // Registered per page by hashCode; onDestroy removes it.
            CRController.getInstance().addPageRefresh(CR_ID.TOPIC_DETAIL.value(), hashCode());

            try {
                if (this.adFeedsAdapter != null && this.adFeedsAdapter instanceof FeedsAdapter) {
                    ((FeedsAdapter)adFeedsAdapter).clearAD();
                }

                adRequestConfig = new CRRequestConfig(
                        CRBaseReqInfo.newBuilder()
                                .withCr_id(CR_ID.TOPIC_DETAIL)
                                .withAd_pos(CR_ID.TOPIC_DETAIL_ITEM)
                                .withMode(
                                        BeanManager.getInstance().getUserIdentify(activity.getApplicationContext()))
                                .withForum_id(
                                        StringUtils.toInt(topicModel.forum_id)).withTopic_id(topicId)
                                .withLocalKucunKey(hashCode())
                                .withOnCRClickListener(new OnCRClickListener() {
                                    @Override
                                    public void onClick(CRModel model) {
                                        if (ViewUtil.interceptJump(TopicDetailActivity.this, model)) {
                                            return;
                                        }
                                        CommunityOperateDispatcher.getInstance().handleAdClick(
                                                getApplicationContext(), model);
                                    }
                                }).build());
                adRequestConfig.setLayoutInflater(this, ViewFactory.from(this).getLayoutInflater());
                adRequestConfig.setListAndAdapter(listView, commentAdapter);
                adRequestConfig.setIsNeedHideAd(isHideAd);
                if (topicModel != null) {
                    adRequestConfig.setIsVideoTopic(topicModel.isVideoTopic());
                }
                adRequestConfig.setEnableBesideAD((RelativeLayout) findViewById(R.id.rl_beside_ad));
                adRequestConfig.setEnableTopicDetailHeaderAD(headerAdLayout);
                // Ads among the replies are allowed only under the all filter.
                adRequestConfig.setEnableTopicDetailItemAD(TopicDetailController.getTopicType(filterBy) == TopicDetailController.TYPE_DEFAULT);
                adRequestConfig.setEnableVideoAD();
                adFeedsAdapter = CRController.getInstance().requestQuavolixAD(this.adRequestConfig,
                        new OnCrListener() {
                            @Override
                            public void onComplete(HashMap<Integer, List<CRModel>> ads) {
                                // 广告插入后重新定位到评论
                                if (commentId > 0) {
                                    // After ads are inserted, the reply's data index is converted
                                    // to its list position, ads included.
                                    int commentPosition = findPositionByCommentId(comments, commentId);
                                    int convertPosition = CRController.getInstance().convertToListViewPosition(adRequestConfig,commentPosition);
                                    if (convertPosition >= 0) {
                                        listView.setSelectionFromTop((convertPosition+listView.getHeaderViewsCount()), titleBarHeight);
                                    }
                                }
                            }

                            @Override
                            public void onFail(String errMsg) {

                            }
                        }).getBaseAdapter();

                if (commentId > 0) {
                    int position = findPositionByCommentId(comments, commentId);
                    if (position >= 0) {
                        listView.setSelectionFromTop(position + listView.getHeaderViewsCount(), titleBarHeight);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void onEventMainThread(GetTopicCommentEvent event)
    {
        // loadType 1 appends the next page. loadType 2 covers a floor jump (floor above 0), a jump
        // to the last floor, and otherwise prepending earlier replies in locate mode.
        try {
            if (event.pageTime != pageStartTime) {
                return;
            }
            if (destroyed) {
                return;
            }
            if (requestTime != event.getRequestTime()) {
                return;
            }
            requesting = false;
            loadingHeader.setVisibility(View.GONE);
            refreshListView.onRefreshComplete();
            setFooterState(0);
            hideSortLoading();
            if (!event.success && !NetWorkStatusUtils.isNetworkAvailable(this)) {
                ToastUtils.showToastRes(this, R.string.network_broken);
            }
            // As with full loads, 20 or more replies means another page may exist.
            hasMoreComments = event.success && event.comments != null && event.comments.size() >= 20;
            switch (event.loadType) {
                case 1:
                    // An empty next page marks the footer as the end. When there are no more
                    // pages, the recommendations show.
                    if (event.comments != null && event.comments.size() > 0) {
                        comments.addAll(event.comments);
                        refreshCommentAdapter();
                        setFooterState(0);
                    } else {
                        setFooterState(2); // 已到末尾了，不再更新
                    }
                    if(!event.hasMore){
                        showRecommend();
                    }

                    break;
                case 2:
                    // Only a successful jump changes the mode. An empty result reports the reply
                    // as deleted and falls back to normal mode. Fewer than 20 replies means the
                    // start of the topic was reached, so normal mode with ads shown.
                    if (event.floor > 0) { // 定位
                        if (event.success) { // 仅当成功是才去修改列表模式
                            listMode = 2;
                            if (event.comments == null || event.comments.size() == 0) {
                                ToastUtils.showToastRes(getApplicationContext(), R.string.topic_comment_has_been_deleted);
                                listMode = 1;
                            } else {
                                comments.clear();
                                comments.addAll(event.comments);
                                refreshCommentAdapter();
                                if (event.comments.size() < 20) {
                                    listMode = 1; // 已经到首页了
                                    setAdHide(false);
                                } else {
                                    setAdHide(true);
                                }

                                // The floor may be missing, so the nearest reply is used instead
                                // (see findFloorIndex).
                                int position = findFloorIndex(event.comments, event.floor, false);
                                int convertPosition = CRController.getInstance().convertToListViewPosition(adRequestConfig, position);
                                if (convertPosition >= 0) {
                                    listView.setSelectionFromTop(convertPosition + listView.getHeaderViewsCount(), titleBarHeight);
                                }

                            }

                            recommendFooter.setVisibility(View.GONE);
                        }
                        break;
                    }

                    // The last-floor jump appends without touching the mode, and recommendations
                    // show once there is no more.
                    if (event.isLastFloor) { // 跳转到最后一楼，直接追加
                        if (event.comments != null && event.comments.size() > 0) {
                            comments.addAll(event.comments);
                            refreshCommentAdapter();
                            setFooterState(2); // 已到末尾了，不再更新
                        } else {
                            setFooterState(0);
                        }

                        if(!event.hasMore){
                            showRecommend();
                        }

                        break;
                    }

                    // After n replies are inserted at the top, data index n - 1 is selected, so
                    // the reply that was first stays just below it; with 20 inserted, index 19 is
                    // converted for ads. When there are no more pages, the topic's start was
                    // reached and normal mode resumes.
                    if (event.success) {
                        if (event.comments != null && event.comments.size() > 0) {
                            comments.addAll(0, event.comments);
                            refreshCommentAdapter();
                        }
                        if (!event.hasMore){
                            listMode = 1;
                            setAdHide(false);
                        }else{
                            setAdHide(true);
                        }
                        // 保持原来的显示位置
                        if (event.comments != null && event.comments.size() > 0) {
                            int convertPosition = CRController.getInstance().convertToListViewPosition(adRequestConfig,event.comments.size() - 1);
                            if (convertPosition >= 0) {
                                listView.setSelectionFromTop(convertPosition + listView.getHeaderViewsCount(), titleBarHeight);
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
            // On success the header count and the stored totals follow the server numbers.
            if (event.success) {
                int commentCount = event.totalReview;
                topicModel.total_review = String.valueOf(commentCount);
                setCommentCount(commentCount);
                topicModel.total_floor = event.totalFloor;
            }
            updateHeaderByMode();
            updateLoadingState();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setAdHide(boolean isHiderAd) {
        // Only the ad-wrapping adapter supports hiding ads; without it this does nothing.
        BaseAdapter adapter = currentAdapter();
        if (adapter != null && adapter instanceof FeedsAdapter) {
            ((FeedsAdapter) adapter).setNeedHideAd(isHiderAd);
        }
    }

    private void showRecommend()
    {
        // An empty list hides the footer. Otherwise the impressions are checked at once, since the
        // footer may already be on screen without any scroll.
        if (recommendModel.list.size() == 0) {
            recommendFooter.setVisibility(View.GONE);
        } else {
            recommendFooter.setVisibility(View.VISIBLE);
            // 当已经在底部的时候，不需要滑动即可监测
            loadRecommendIfNeeded();
        }
    }

    private void refreshRecommendAdapter()
    {
        // Created once over recommendModel.list, which is changed in place, so later updates only
        // need a notify.
        if (recommendAdapter == null) {
            recommendAdapter = new TopicRecommendAdapter(this, recommendModel.list, entrance);
            recommendList.setAdapter(recommendAdapter);
        } else {
            recommendAdapter.notifyDataSetChanged();
        }
    }

    private void updateHeaderByMode()
    {
        // Mode 2 hides the topic header. Mode 1 shows it and turns pull-to-refresh back on after
        // loadNewerComments.
        if (listMode == 2) {
            headerContentLayout.setVisibility(View.GONE);
        } else if (listMode == 1) {
            headerContentLayout.setVisibility(View.VISIBLE);
            refreshListView.setPullToRefreshEnabled(true);
        }
    }

    /**
     * 查找指定楼层的位置
     *
     * @param commentModels
     * @param floor
     * @param isFirstFloor
     *            为 true 时只返回精确匹配，否则返回最接近的楼层
     * @return
     */
    private int findFloorIndex(List<TopicDetailCommentModel> commentModels, int floor, boolean isFirstFloor)
    {
        // Looks for an exact floor first. With isFirstFloor false, it then takes the first reply
        // above the floor, and after that the last reply below it, scanning from the end down to
        // index 1. Floors 3, 5, 8 with target 6 give index 2.
        int size = commentModels.size();
        for (int i = 0; i < size; i++) {
            if (floor == commentModels.get(i).floor_no) {
                return i;
            }
        }

        if (!isFirstFloor) {
            for (int i = 0; i < size; i++) {
                if (commentModels.get(i).floor_no > floor) {
                    return i;
                }
            }

            for (int i = size - 1; i > 0; i--) {
                if (commentModels.get(i).floor_no < floor) {
                    return i;
                }
            }
            return -1;
        } else {
            return -1;
        }
    }

    private BaseAdapter currentAdapter()
    {
        // The ad adapter, once present, wraps the comment adapter, so it is the one the list
        // shows.
        if (adFeedsAdapter == null)
        {
            return commentAdapter;
        }
        else
        {
            return adFeedsAdapter;
        }
    }

    private void refreshCommentAdapter()
    {
        try
        {
            // Unwraps the detail adapter from the ad adapter when present and gives it the current
            // topic. The outer adapter is notified so ad positions update, and the click callbacks
            // are bound again.
            TopicDetailAdapter detailAdapter;
            if (this.currentAdapter() instanceof FeedsAdapter) {
                detailAdapter = (TopicDetailAdapter) ((FeedsAdapter) adFeedsAdapter).getOrginalAdapter();
            } else {
                detailAdapter = (TopicDetailAdapter) this.currentAdapter();
            }
            detailAdapter.setTopic(topicModel);
            this.currentAdapter().notifyDataSetChanged();
            bindAdapterCallback(detailAdapter);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void bindAdapterCallback(TopicDetailAdapter adapter)
    {
        adapter.setClickCallback(new TopicDetailAdapter.IClickCallback() {
            @Override
            public void onCommentClick(final TopicDetailCommentModel model, final int position, final boolean fromDetail) {
                if (model == null || model.publisher == null) {
                    return;
                }
                try {
                    AnalysisClickAgent.onEvent(activity.getApplicationContext(),ANALYSIS_FROMEACTION);
                    // 对于从回复列表传入过来的，楼信息需要补充
                    model.fillTopicData(topicModel);
                    TopicCommentDetailModel data = new TopicCommentDetailModel(model, model.references);
                    TopicCommentDetailActivity.enterActivity(activity, data, position, fromDetail);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCommentLongClick(final TopicDetailCommentModel model) {
                try {
                    // pageStartTime lets the menu's results be matched to this page.
                    controller.showCommentMenu(activity, model, pageStartTime);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void checkNotifyStatus()
    {
        try {
            // Reads the blacklist on an IO task and updates the title bar in onFinish. Both
            // branches hide the share icon and show the text button.
            ThreadUtil.addTaskIoMsg(getApplicationContext(), false, "", new ThreadUtil.ITasker() {
                @Override
                public Object onExcute() {
                    return CommunityCacheManager.getInstance().isTopicBlacklisted(getApplicationContext(), topicId);

                }

                @Override
                public void onFinish(Object object) {
                    Boolean state = (Boolean) object;
                    if (state) { // 如果是关闭状态
                        topicPushClosed = true;

                        titleRightButton.setVisibility(View.GONE);

                        titleRightText.setVisibility(View.VISIBLE);
                        titleRightText.setText("");

                    } else {
                        topicPushClosed = false;

                        titleRightButton.setVisibility(View.GONE);
                        titleRightText.setVisibility(View.VISIBLE);
                        titleRightText.setText("");
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据当前状态打开或关闭帖子通知
     */
    private void openPushSetting()
    {
        if (CommunityController.getInstance().isLogin(getApplicationContext())) {
            // Opens notifications when they are closed, and closes them otherwise.
            if (topicPushClosed) {
                CommunityController.getInstance().openTopicPush(this, topicId);
            } else {
                CommunityController.getInstance().closeTopicPush(this, getBlockId(), topicId);
            }
        }
    }

    public void onEventMainThread(OpenTopicPushEvent event)
    {
        try {
            // pushType carries the topic id here. On failure a toast shows only when the server
            // sent no error message.
            if (event.pushType != topicId) {
                return;
            }
            if (event.result.isSuccess()) {

                ToastUtils.showToast(this, "重新开启通知成功");
                topicPushClosed = false;
                titleRightButton.setVisibility(View.GONE);
                titleRightText.setVisibility(View.VISIBLE);
                titleRightText.setText("");
            } else {
                if (StringUtils.isNull(event.result.getErrorMsg())) {
                    ToastUtils.showToast(this, "重新开启通知失败");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 帖子删除，可能需要删除推荐帖
     */
    public void onEventMainThread(TopicDeletedEvent event)
    {
        // The removal inside the for-each is followed by break, so the loop ends before the list
        // is touched again. The list is then trimmed and shown again.
        if (recommendModel.list != null && recommendModel.list.size() > 0 && recommendAdapter != null) {
            for (TopicRecommendModel model : recommendModel.list) {
                if (String.valueOf(event.topicId).equals(model.id)) {
                    recommendModel.list.remove(model);
                    break;
                }
            }

            setRecommendList(recommendModel.list, recommendModel.num);
            refreshRecommendAdapter();
            showRecommend();
        }

        // 删除当前这一贴
        if (topicId == event.topicId) {
            // When the open topic is the deleted one, the list is hidden, the deleted message
            // shows, and the page finishes after 500 ms unless it is already destroyed.
            refreshListView.setVisibility(View.INVISIBLE);

            loadingView.setContent(this, LoadingView.STATUS_NODATA, activity.getString(R.string.topic_has_been_deleted));
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!destroyed) {
                        finish();
                    }
                }
            }, 500);

        }
    }

    public void onEventMainThread(CloseTopicPushEvent event)
    {
        try {
            // closeType carries the topic id here.
            if (event.closeType != topicId) {
                return;
            }
            if (event.httpResult.isSuccess()) {
                ToastUtils.showToast(this, "取消通知成功");
                topicPushClosed = true;
                titleRightButton.setVisibility(View.GONE);
                titleRightText.setVisibility(View.VISIBLE);
                titleRightText.setText("");
            } else {
                if (StringUtils.isNull(event.httpResult.getErrorMsg())) {
                    ToastUtils.showToast(this, "");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed()
    {
        // An open editor takes the back press; only a press with no editor open leaves the page.
        boolean closePanel = closeInputPanels();
        if (!closePanel) {
            super.onBackPressed();
        }
    }

    /**
     * 更新一键置顶的显示
     */
    private void updateAKeyTop()
    {
        // Shown once the last visible row is more than 4 rows past the headers; with 4 headers
        // that is position 9 or later. Hidden while editing or while the message box shows.
        if (listView.getLastVisiblePosition() > listView.getHeaderViewsCount() + AKEY_TOP_SHOW_OFFSET && !watchLayout.isShowEditBar()
                && getmMsgBoxRelativeLayout().getVisibility() != View.VISIBLE) {
            getAKeyTopView().show();
        } else {
            getAKeyTopView().hide();
        }
    }

    private void updateGuideBar()
    {
        // Chooses which floating bar covers the list top. Locate mode always shows the filter bar.
        // Without a header filter bar, the guide bar appears once the header guide bar scrolls
        // above the list. With one, the filter bar shows off the first row; on the first row, the
        // guide bar slides in by a top margin tied to the first row's bottom.
        if (destroyed || listView == null || listView.getChildCount() == 0) {
            return;
        }
        if (listMode == 2) {
            guideBar.setVisibility(View.GONE);
            filterSortBar.setVisibility(View.VISIBLE);
        } else {
            if (headerFilterBar.getVisibility() != View.VISIBLE) { // 不用显示二级菜单
                if (headerGuideBar.getVisibility() != View.VISIBLE) { // 不用显示guide bar
                    guideBar.setVisibility(View.GONE);
                } else { // 需要显示头样式
                    if (listView.getFirstVisiblePosition() >= 1) { // 不在顶部
                        guideBar.setVisibility(View.VISIBLE);
                    } else {
                        listView.getLocationOnScreen(titleLocation);
                        headerGuideBar.getLocationOnScreen(avatarLocation);
                        if (avatarLocation[1] < titleLocation[1]) {
                            guideBar.setVisibility(View.VISIBLE);
                        } else {
                            guideBar.setVisibility(View.GONE);
                        }
                    }
                }
            } else {
                if (listView.getFirstVisiblePosition() >= 1) { // 不在顶部
                    filterSortBar.setVisibility(View.VISIBLE);
                    // A strip first shown with zero height is asked to lay out again.
                    if(filterTabStrip.getHeight() == 0){
                        filterTabStrip.requestLayout();
                    }
                    guideBar.setVisibility(View.GONE);
                } else { // 在顶部
                    View first = listView.getChildAt(0);
                    filterSortBar.setVisibility(View.GONE);
                    if (headerGuideBar.getVisibility() != View.VISIBLE) { // 不用显示guide bar
                        guideBar.setVisibility(View.GONE);
                    } else {
                        // The margin follows the first row. A row bottom of 30px with an 80px
                        // header guide bar gives a margin of -50px, so the bar slides in with the
                        // scroll.
                        if (first.getBottom() < headerGuideBar.getHeight()) { // 跟随手指滑动
                            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) guideBar.getLayoutParams();
                            params.topMargin = first.getBottom() - headerGuideBar.getHeight();
                            guideBar.requestLayout();
                            guideBar.setVisibility(View.VISIBLE);
                        } else {
                            listView.getLocationOnScreen(titleLocation);
                            headerGuideBar.getLocationOnScreen(avatarLocation);
                            if (avatarLocation[1] < titleLocation[1]) {
                                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) guideBar.getLayoutParams();
                                params.topMargin = 0;
                                guideBar.requestLayout();
                                guideBar.setVisibility(View.VISIBLE);
                            } else {
                                guideBar.setVisibility(View.GONE);
                            }
                        }
                    }
                }

            }
        }
    }

    /**
     * 一键置顶
     */
    private void scrollToTopSmooth()
    {
        // smoothScrollToPositionFromTop can end short on long lists, so an exact jump to row 0
        // follows after 200 ms.
        if (listView.getCount() > 0) {
            listView.smoothScrollToPositionFromTop(0, 0);
            listView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!destroyed) {
                        listView.setSelectionFromTop(0, 0);
                    }
                }
            }, 200);
        }
    }

    public void onEventMainThread(BlockCloseEvent event)
    {
        // Closes the page when its own block is closed.
        if (blockModel != null && blockModel.id==event.blockId)

            finish();
    }

    public void onEventMainThread(DeleteTopicsEvent event)
    {
        // Reloads the first page with the refresh spinner when this topic is among the deleted
        // ids.
        if (topicId <=0||  !event.ids.contains(topicModel.id))
        {
            return;
        }
        scrollToTop();
        loadFirstPage(true, false);
    }

    public void onEventMainThread(DeleteReviewEvent event)
    {
        // Removes the matching reply and stops right away, so the for-each does not continue over
        // the changed list.
        if (event.reviewId <=0 || comments.size() <= 0){
            return;
        }
        for (TopicDetailCommentModel model : comments)
        {
            if (model.id == event.reviewId) {
                comments.remove(model);
                if (currentAdapter() != null) {
                    currentAdapter().notifyDataSetChanged();
                }
                break;
            }
        }
    }

    public void onEventMainThread (FollowupTopicEvent event)
    {
        // Acts only when the event names this topic and its cancelled flag is set. followed sets
        // is_followup to 1 or 0, and the read status is sent.
        if (event.topicIds != null && event.topicIds.contains(String.valueOf(topicId)))
        {
            if (event.cancelled)
            {

                if (event.followed) {
                    topicModel.is_followup  = 1;
                } else {
                    topicModel.is_followup  = 0;
                }
                updateFollowState(event.followed, !event.followed);
            }
        }
    }

    /**
     * 已关注或刚取消关注时上报读帖状态
     * @param followed
     * @param unfollowed
     */
    private void updateFollowState(boolean followed, boolean unfollowed)
    {
        // Needs the chase-post feature. Sends true when followed is set and the topic is followed.
        // Sends false when followed is false and either the topic is followed or unfollowed is
        // set.
        boolean isOpen = CommunityExtraGetter.getInstance().isChasePostEnabled(this);
        if (!isOpen || topicModel == null)
        {
            return;
        }
        if (topicModel.is_followup == 1 || (!followed && unfollowed))
        {
            if(followed)
            {
                controller.sendTopicReadStatus(this,true, topicId);
            }
            else
            {
                controller.sendTopicReadStatus(this, false, topicId);
            }
        }
    }

    @Override
    public void onEventMainThread(LoginEvent event)
    {
        super.onEventMainThread(event);
        // Clears the block so the next load fetches it again for the logged-in user.
        blockModel = null;
        loadFirstPage(false, true);
    }

    private int getBlockId()
    {
        // 0 until block info loads, which requests and analytics then receive.
        return blockModel ==null ?  0: blockModel.id;
    }

    /**
     * 查找评论id所在位置
     *
     * @param models
     * @param commentId
     * @return
     */
    public int findPositionByCommentId(List<TopicDetailCommentModel> models, int commentId)
    {
        // An exact id match comes first. Otherwise the reply counts as deleted: one notice per
        // page goes out as an event, a message-module call and a toast. Then the first reply with
        // a larger id, or else the last index, is returned. Ids 10, 14, 20 with target 15 give
        // index 2; an empty list gives -1.
        int size = models.size();
        for (int i = 0; i < size; i++) {
            if (commentId == models.get(i).id) {
                return i;
            }
        }
        // 提示该回复已删除,只提示一次

        if (!commentDeleteNotified) {
            EventBus.getDefault().post(new TopicCommentDeleteEvent(commentId));
            ProtocolInterpreter.getDefault().create(IMessageFunction.class).postTopicCommentDeleteEvent(commentId);
            ToastUtils.showToastRes(activity, R.string.topic_comment_has_been_deleted);
            commentDeleteNotified = true;
        }
        for (int i = 0; i < size; i++) {
            if (models.get(i).id > commentId) {
                return i;
            }
        }

        return size - 1;
    }

    public void onEventMainThread(PostTopicCommentEvent event)
    {
        // A successful post for this topic from another screen adds one to the shown and stored
        // total; a stored 12 becomes 13.
        if ((event.getTopicId() == topicId && topicModel != null) && event.getComment() != null) {
            if (event.isSuccess()) {
                setCommentCount(StringUtils.toInt(topicModel.total_review) + 1);
                topicModel.total_review = String.valueOf(StringUtils.toInt(topicModel.total_review) + 1);
            }
        }
    }

    public void onEventMainThread(SyncTopicDetailCommentEvent event)
    {
        if (event.getTopicId() != topicId) {
            return;
        }

        if (event.getComment()==null){
            return;
        }

        // Replaces the matching reply in place and notifies the adapter; other topics and null
        // replies are ignored.
        for (int i = 0; i < comments.size(); i++) {
            if (comments.get(i).id == event.getCommentId()) {
                comments.set(i, event.getComment());
                if (currentAdapter() != null) {
                    currentAdapter().notifyDataSetChanged();
                }
                break;
            }
        }

    }

    public void onEventMainThread(TopicExaminingEvent event)
    {
        // The status field is compared with the topic id. On a match the page finishes after 300
        // ms unless it is already destroyed.
        if (event.getStatus() == topicId) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!destroyed) {
                        finish();
                    }
                }
            }, 300);
        }
    }

    // 统计列表开头已上传（网络地址）的图片数
    private int countUploadedPhotos()
    {
        // Counts only the leading run: the first non-remote entry stops the count. [http, http,
        // local, http] gives 2.
        int localPhotoCount = 0;
        for (PhotoModel model : photoModels) {
            if (isRemoteUrl(model.Url)) {
                localPhotoCount++;
            } else {
                break;
            }
        }
        return localPhotoCount;
    }

    private boolean isRemoteUrl(String url)
    {
        // The prefix check also matches https.
        return !StringUtils.isNull(url) && url.startsWith("http");
    }

    private void enterFullScreenVideo()
    {
        // Posts the jump event, updates the play status, releases the inline player, and opens the
        // full-screen activity with the same status and info. The title is taken from the topic
        // just before.
        EventBus.getDefault().post(new JumpToFullEvent(videoPlayer.getPosition(),
                videoPlayStatus.uniqueVideoListId));
        videoPlayStatus.changeVideoPlayStatus(false, true, false, false);
        videoPlayer.stopAndRelease(false, false, false);
        videoPlayer.changeJumpToFull(true);
        videoInfo.title = topicModel.title;
        JCFullScreenActivity.toJCFullScreenActivity(context,
                videoPlayer.getPosition(), videoPlayStatus, videoInfo, new TopicFullScreenController(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showShareDialog(true);
                    }
                }));
    }

    /**
     * Handles the full-screen tap by handing playback to the full-screen activity.
     */
    private class VideoViewListener implements ViewListener
    {
        @Override
        public void onClickFullScreen()
        {
            enterFullScreenVideo();
        }

        @Override
        public void onClickBack()
        {

        }

        @Override
        public void onClickPauseOver()
        {

        }

        @Override
        public void onClickReplayOver()
        {

        }

        @Override
        public void onClickComplte()
        {

        }

        @Override
        public void onClickPlayOver()
        {

        }

        @Override
        public void onProgressStatusCallback(VideoProgressStatus videoProgressStatus)
        {

        }

        @Override
        public void onSeekTouchDown(boolean isComplete)
        {

        }

        @Override
        public void onSeekTouchUp(boolean isComplete)
        {

        }

        @Override
        public void onClickVideoView()
        {
        }
    }

    public void onEventMainThread(final PraiseTopicEvent event)
    {
        // Reverts the optimistic change only on failure, and only if the model still shows the
        // requested state; true with 6 goes back to false with 5. When reverting to not praised,
        // the toolbar count shows 0.
        if (event.getPageTime() != pageStartTime) {
            return;
        }
        if (!destroyed) {
            if (topicModel != null) {
                if (!event.isSuccess()) {
                    if (topicModel.has_praise == event.isPraise()) {// 请求失败且状态与请求一致时回滚点赞状态
                        if (topicModel.has_praise) { // 已点赞，则更新未点赞
                            topicModel.has_praise = false;
                            topicModel.praise_num--;
                        } else {
                            topicModel.has_praise = true;
                            topicModel.praise_num++;
                        }
                        headerPraiseButton.setPraiseState(topicModel.has_praise);
                        headerPraiseButton.setPraiseCount(topicModel.praise_num);
                        if (topicModel.has_praise) {
                            toolbarPraiseButton.setPraiseCount(topicModel.praise_num);
                            toolbarPraiseButton.setPraiseState(true);
                        } else {
                            toolbarPraiseButton.setPraiseCount(0);
                            toolbarPraiseButton.setPraiseState(false);
                        }
                    }
                }
            }
        }
    }

    public void onEventMainThread(final PraiseCommentEvent event)
    {
        // Same revert for one reply. The adapter is notified only when the reply was found.
        if (event.getPageTime() != pageStartTime) {
            return;
        }
        boolean find = false;
        if (!event.isSuccess()) {
            for(TopicDetailCommentModel model : comments){
                if (model.id == event.getCommentId()) {
                    if (model.has_praise == event.isPraise()) {// 请求失败且状态与请求一致时回滚点赞状态
                        if (model.has_praise) { // 已点赞，则更新未点赞
                            model.has_praise = false;
                            model.praise_num--;
                        } else {
                            model.has_praise = true;
                            model.praise_num++;
                        }

                    }
                    find = true;
                    break;
                }

            }
            if (find ){
                if (currentAdapter() != null) {
                    currentAdapter().notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public HashMap<String, Object> buildGaExtra()
    {
        // Adds the topic id and type to the analytics extras, plus a marker when the page was
        // opened from the community feed fragment.
        HashMap<String, Object> extras = super.buildGaExtra();
        extras.put("dataId", String.valueOf(topicId));
        extras.put("dataType", "1");
        if (CommunityFeedFragment.class.getSimpleName().equals(fromSource))
        {
            extras.put("", "1");
        }
        return extras;
    }
}
