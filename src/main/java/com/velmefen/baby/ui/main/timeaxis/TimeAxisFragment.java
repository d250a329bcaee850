/*
 * Shows one baby's timeline of photo and video events in a pull-to-refresh parallax list. The list
 * has a cover header, a title bar that darkens as the cover scrolls away, an upload-progress
 * banner and a paging footer. Loading goes through the injected controller: loadFirstPage and
 * loadMore fill the cursor fields and call loadEvents, and the bus events that come back replace
 * or append rows in timeAxisModels, the list the adapter was built on. The flags refreshing,
 * loadingMore, pendingReload, waitingForBabyData and timelineLoaded decide which request may
 * start, so a first-page request made while another is in flight is deferred rather than dropped.
 * While the list scrolls, the video row whose player covers the screen centre is bound and played,
 * and its position is saved on pause, on phone calls and on completion. Most other members are
 * greenrobot EventBus handlers reacting to login, baby switches, permission changes, comments,
 * shares and upload state.
 */
package com.velmefen.baby.ui.main.timeaxis;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.baby.app.API;
import com.velmefen.baby.app.BabyApplication;
import com.velmefen.baby.controller.TimeAxisController;
import com.velmefen.baby.data.AlbumFuncItem;
import com.velmefen.baby.data.BabyInfoDO;
import com.velmefen.baby.data.InviteAd;
import com.velmefen.baby.data.VideoLastPosDo;
import com.velmefen.baby.event.ClickPhotoTabEvent;
import com.velmefen.baby.event.CommentDelEvent;
import com.velmefen.baby.event.CommentDelResultEvent;
import com.velmefen.baby.event.CommentSubmitEvent;
import com.velmefen.baby.event.CreateBabyAlbumEvent;
import com.velmefen.baby.event.DataSaveCompleteEvent;
import com.velmefen.baby.event.GetCommentEvent;
import com.velmefen.baby.event.GetFocusEvent;
import com.velmefen.baby.event.GetShareIdEvent;
import com.velmefen.baby.event.LoadTimeAxisResult;
import com.velmefen.baby.event.ModifyBabyInfoEvent;
import com.velmefen.baby.event.PermissionChangeEvent;
import com.velmefen.baby.event.PermissionChangedEvent;
import com.velmefen.baby.event.PublishingEvent;
import com.velmefen.baby.event.QueryTimeAxisAllDataEvent;
import com.velmefen.baby.event.QueryTimeAxisDataFromDateEvent;
import com.velmefen.baby.event.RebuildTimeAxisEvent;
import com.velmefen.baby.event.RefreshBabyTimeAxisEvent;
import com.velmefen.baby.event.RefreshTimeAxisEvent;
import com.velmefen.baby.event.RequestSwitchBabyEvent;
import com.velmefen.baby.event.SendCommentEvent;
import com.velmefen.baby.event.SendShareEvent;
import com.velmefen.baby.event.SetRuleEvent;
import com.velmefen.baby.event.SwitchAccountWhenUploadPicEvent;
import com.velmefen.baby.event.SwitchBabyResultEvent;
import com.velmefen.baby.event.SyncTimeAxisEvent;
import com.velmefen.baby.event.TimeAxisDetailPhotoDelEvent;
import com.velmefen.baby.event.TimeAxisExchangedPublishEvent;
import com.velmefen.baby.event.UpdateBabyInfoEvent;
import com.velmefen.baby.event.UpdateMineFragmentBabyInfoEvent;
import com.velmefen.baby.event.UploadMediaEvent;
import com.velmefen.baby.receiver.TimeAxisNetworkChangeReceiver;
import com.velmefen.baby.service.TimeSyncService;
import com.velmefen.baby.ui.R;
import com.velmefen.baby.ui.main.BabyFragment;
import com.velmefen.baby.ui.main.babyinfo.BabyInformationActivity;
import com.velmefen.baby.ui.main.bridge.BabyTimeJumpDispatcher;
import com.velmefen.baby.ui.main.quickset.QuickSetActivity;
import com.velmefen.baby.ui.main.relative.ui.BabyModifyActivity;
import com.velmefen.baby.ui.main.relative.ui.InvitationCodeActivity;
import com.velmefen.baby.ui.main.relative.ui.InviteRelativeActivity;
import com.velmefen.baby.ui.main.relative.ui.InviteRelativeDetailsActivity;
import com.velmefen.baby.ui.main.relative.ui.SwitchBabyActivity;
import com.velmefen.baby.ui.main.timeaxis.cloud.CloudAlbumActivity;
import com.velmefen.baby.ui.main.timeaxis.model.CommentModel;
import com.velmefen.baby.ui.main.timeaxis.model.InviteCodeDO;
import com.velmefen.baby.ui.main.timeaxis.model.TimeAxisModel;
import com.velmefen.baby.ui.main.timeaxis.model.TimeLineModel;
import com.velmefen.baby.ui.main.timeaxis.moment.EventCommentPopWin;
import com.velmefen.baby.ui.main.timeaxis.moment.TimeMomentController;
import com.velmefen.baby.ui.main.timeaxis.moment.detail.EventPhotoFlowActivity;
import com.velmefen.baby.ui.main.timeaxis.moment.event.EventDetailActivity;
import com.velmefen.baby.ui.main.timeaxis.publish.TimeAxisPublishActivity;
import com.velmefen.baby.ui.main.timeaxis.publish.TimeAxisPublishController;
import com.velmefen.baby.ui.main.timeaxis.upload.PhotoUploadActivity;
import com.velmefen.baby.ui.utils.BabyFileUploadUtil;
import com.velmefen.baby.ui.utils.BabyShareUtil;
import com.velmefen.baby.ui.utils.BabyUIUtil;
import com.velmefen.baby.ui.utils.ImageLoaderCallbackHelper;
import com.velmefen.baby.ui.utils.TongJi;
import com.velmefen.baby.ui.utils.UpLoadStatusUtil;
import com.velmefen.baby.ui.utils.VideoImageShareMergeUtil;
import com.velmefen.baby.ui.views.AxisEmptyLayout;
import com.velmefen.baby.ui.views.InviteRelativeDialog;
import com.velmefen.baby.ui.views.ProgressLayout;
import com.velmefen.baby.ui.views.videoView.PlayStatusChangeHelper;
import com.velmefen.baby.ui.views.videoView.SimpleVideoView;
import com.velmefen.baby.ui.views.videoView.VideoPlayerView;
import com.velmefen.baby.ui.widget.MediaChooseDialog;
import com.velmefen.baby.ui.widget.ParallaxScrollListView;
import com.velmefen.baby.ui.widget.TimeAxisDetailDialog;
import com.quavolix.crsdk.listener.FetchAdViewListener;
import com.quavolix.crsdk.util.PhotoAlbumADTool;
import com.quavolix.media.player.client.QuavolixPlayerEngine;
import com.oblatia.app.common.event.LoginEvent;
import com.oblatia.app.common.event.ModeChangeEvent;
import com.oblatia.app.common.event.NightModeChangeEvent;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.app.common.util.UrlUtil;
import com.oblatia.dilutions.QuavolixDilutions;
import com.oblatia.framework.event.FragmentVisibleEvent;
import com.oblatia.framework.permission.PermissionsResultAction;
import com.oblatia.framework.share.SocialService;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.ui.base.VelmefenActivity;
import com.oblatia.framework.ui.base.VelmefenDialog;
import com.oblatia.framework.ui.statusbar.StatusBarController;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.views.ListViewFooterController;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.framework.ui.webview.WebViewParams;
import com.oblatia.framework.ui.widgets.TipBubble;
import com.oblatia.framework.ui.widgets.dialog.PhoneProgressDialog;
import com.oblatia.framework.ui.widgets.dialog.XiuAlertDialog;
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomMenuDialog;
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomMenuModel;
import com.oblatia.pregnancy.data.MsgCallBack;
import com.oblatia.pregnancy.middleware.base.IPregnancyFragment;
import com.oblatia.pregnancy.middleware.event.PushBabyAlbumMsgEvent;
import com.oblatia.pregnancy.middleware.event.ReceiverTelephoneEvent;
import com.oblatia.pregnancy.middleware.event.SyncTimeLineEvent;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.NetWorkStatusUtils;
import com.oblatia.sdk.core.StringUtils;
import com.nineoldandroids.animation.ObjectAnimator;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

/**
 * The list calls back through OnScrollListOpListener (onRefresh, onPullMove), and the host can
 * push arguments through applyArguments. Each public onEventMainThread overload follows greenrobot
 * EventBus naming, so once the fragment is registered with the bus it receives events of its
 * parameter type on the main thread.
 */
public class TimeAxisFragment extends BabyFragment implements
        ParallaxScrollListView.OnScrollListOpListener, IPregnancyFragment {

    /**
     * Injected controller used for nearly every data query and request. initView already reads it
     * (cover URL, empty layout, header visibility), so injection must be complete before the base
     * class builds the view.
     */
    @Inject
    TimeAxisReminderController controller;

    /**
     * Container of the full-screen loading view; setLoadingState hides it for status 0 and shows
     * it for any other status, and tapping it retries the first page.
     */
    RelativeLayout loadingContainer;
    LoadingView loadingView;
    ParallaxScrollListView listView;
    /**
     * Empty-state panel placed inside emptyHeader; updateGuardVisibility hides it and
     * showEmptyState shows it again when a first page comes back empty.
     */
    AxisEmptyLayout emptyLayout;
    /**
     * The only view added to the list as a real header view; updateHeaderVisibility removes it and
     * adds it back each time the header set is rebuilt.
     */
    LinearLayout emptyHeader;
    /**
     * Cover header holding the cover image, baby name and age, message box, upload-progress slot
     * and function entries; it becomes the list's scale view while baby info exists.
     */
    RelativeLayout uploadHeader;

    /**
     * Injected controller that supplies the function-entry items for the header and refetches a
     * moment's data after a photo in it is deleted.
     */
    @Inject
    TimeMomentController momentController;

    /**
     * Slot in the fixed title bar that receives uploadProgress once the in-list slot scrolls under
     * the title bar.
     */
    LinearLayout uploadHolder;
    /**
     * Slot inside uploadHeader where uploadProgress starts; show and hide change its visibility
     * together with the banner's.
     */
    LinearLayout uploadHolderHeader;
    /**
     * The single upload banner view; the scroll listener moves it between uploadHolderHeader and
     * uploadHolder, so it has exactly one parent at a time.
     */
    ProgressLayout uploadProgress;
    /**
     * Hint image next to the upload button; shown only when the controller says the guard is due
     * and the user may upload to an owned, complete baby.
     */
    ImageView uploadGuard;
    /**
     * Header shown as the scale view while no baby info exists; its image is the first parallax
     * image set in initHeaderViews.
     */
    RelativeLayout noBabyHeader;
    ImageView noBabyHeaderImage;
    View refreshHeader;
    TextView titleText;
    ImageView rightIcon;
    /**
     * Counter read by getFooterText to alternate between two footer strings; it grows by one on
     * every call and is never reset.
     */
    int footerToggle = 0;

    ImageView triangleIcon;
    View sepLine;

    /**
     * Pixel height of the cover (headerHeightDp converted to px), the scroll distance
     * updateHeaderAlpha compares against.
     */
    private int coverHeight;

    /**
     * Used both as the count passed to baby-list requests and as the prefetch distance in
     * onScroll: a new page is requested once the last visible row is within 6 rows of the end.
     */
    private static final int DEFAULT_LOAD_COUNT = 6;
    public static final String FRAGMENT_TAG = "TimeAxisFragment";
    /**
     * Page size sent with every event request; onScroll also skips paging while the list holds
     * fewer than this many rows including headers.
     */
    public static final int PAGE_SIZE = 10;
    /**
     * Source tag for baby-info updates after login; updateBabyInfo sets waitingForBabyData when it
     * sees this tag, WAIT_BABY or REFRESH_TIME_AXIS.
     */
    public static final String LOGIN_SOURCE = "login";

    /**
     * Argument key for parentFrom; when it is absent the fragment falls back to FRAGMENT_TAG.
     */
    public static final String PARENT_FROM_KEY = "parent_from";

    /**
     * Source tag sent with the baby-list request when a reload does not switch babies.
     */
    public static final String REFRESH_TIME_AXIS = "refresh_time_axis";
    /**
     * Source tag sent with the baby-list request when a reload switches babies; the
     * UpdateBabyInfoEvent handler starts a first-page load when it sees this tag.
     */
    public static final String WAIT_BABY = "wait_baby";

    /**
     * Age line in uploadHeader, filled from the controller's age text for the active baby.
     */
    TextView babyAgeText;

    TextView babyNameText;
    /**
     * Footer created by the footer controller; its state moves between NORMAL, LOADING and
     * COMPLETE as pages load.
     */
    View footerView;

    /**
     * Title-bar background whose alpha follows the cover's scroll position, from 0 over the cover
     * to 1 once the cover has scrolled under the bar.
     */
    View headerBg;
    /**
     * Cover image inside uploadHeader; its on-screen top drives updateHeaderAlpha and it becomes
     * the parallax image once header visibility is computed.
     */
    LoaderImageView headerBgImage;

    private TextView modifyBabyText;
    /**
     * Unread-comment box in the header; hidden when the unread count is 0.
     */
    RelativeLayout msgBox;
    LoaderImageView msgImage;
    TextView msgText;
    /**
     * Bubble showing the unread album count and the per-baby comment count, each set from a
     * callback posted back to the view.
     */
    TipBubble msgCountBubble;
    /**
     * Created lazily by getInviteDialog and reused, so isShowing checks refer to the same
     * instance.
     */
    InviteRelativeDialog inviteDialog;
    /**
     * Image list from the last SyncTimeLineEvent; showInviteDialogIfNeeded returns at once while
     * it is null or empty.
     */
    private List<String> syncTimeLineList;

    /**
     * The list handed to the adapter when it is created. Handlers clear and refill this same
     * instance rather than reassigning it, and then notify the adapter.
     */
    private List<TimeAxisModel> timeAxisModels = new ArrayList<TimeAxisModel>();
    TimeAxisAdapter adapter;


    /**
     * What UpProgressHandler does on this code: hide the banner and allow taps again, sent 1.5 s
     * after the upload-success message.
     */
    private final int MSG_UPLOAD_END = 1000;
    /**
     * What UpProgressHandler does on this code: poll the upload progress, then send itself again
     * every 100 ms while connected.
     */
    private final int MSG_UPLOAD_PROGRESS = 1003;

    /**
     * False while the success message is shown, so tapping the banner during that 1.5 s does not
     * open the upload page.
     */
    boolean canEnterUpload = true;


    /**
     * Key taken from the arguments. Comment, share, unfollow and detail events carry a key and are
     * handled only when it equals this value. Without arguments it stays null.
     */
    private String parentFrom;

    /**
     * Set by enableBackButton; initView reads it, so it must be set before the view is built, and
     * it is also passed on to the baby switcher.
     */
    boolean showBackButton;
    /**
     * Screen centre in pixels, computed in onActivityCreated; playVisibleVideo plays the video
     * whose on-screen rectangle contains this point.
     */
    private int centerX;
    private int centerY;

    /**
     * Value of the "from" argument, passed to the publish page as its source.
     */
    private String fromSource;

    /**
     * Set once a call state of 1 or 3 has paused the video, so repeated call states do not save
     * the position twice; cleared on state 0.
     */
    private boolean isPhoneCallPaused;

    /**
     * Container handed to the ad loader; removeAdView empties it.
     */
    private RelativeLayout besideAdLayout;

    /**
     * The one video view currently bound for autoplay, or null. playVisibleVideo replaces it as
     * the list scrolls, and the lifecycle and phone-call handlers pause, resume or release it.
     */
    private SimpleVideoView playingVideoView;


    /**
     * Paging cursor sent with each events request. resetLoadParams sets every cursor field to "0"
     * or 0 for a first page, and loadMore fills them from the controller and the last loaded row.
     */
    private String cursorEventId;

    private String cursorTimeStamp;

    private int cursorSequence;
    private String cursorDay;
    private String cursorCreatedAt;

    /**
     * Screen Y of the title bar's bottom edge, measured once after layout; it stays 0 until then.
     * The banner move and the header fade both compare against it.
     */
    private int titleBarBottomY;
    /**
     * First visible list position from the last onScroll, including header rows; updateHeaderAlpha
     * uses it to tell that the cover has left the screen.
     */
    private int firstVisibleIndex;

    /**
     * Reused output arrays for getLocationOnScreen, so scroll callbacks do not allocate a new
     * array each frame.
     */
    private int[] headerHolderLocation = new int[2];
    private int[] headerImageLocation = new int[2];
    /**
     * Cover height in dp; it sets the parallax default height, coverHeight and the requested cover
     * image height.
     */
    private int headerHeightDp = 240;

    /**
     * Created with Handler's no-argument constructor, so its messages run on the looper of the
     * thread that constructs the fragment.
     */
    private UpProgressHandler uploadProgressHandler = new UpProgressHandler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called once per creation, before any video row is bound.
        QuavolixPlayerEngine.setJT(true);
    }

    /**
     * Runs after the view exists, so the list and header views are ready. The screen centre is set
     * before anything can scroll, and arguments are applied before the title is built because
     * applyArguments may switch baby.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        centerX = DeviceUtils.getScreenWidth(getActivity()) / 2;
        centerY = DeviceUtils.getScreenHeight(getActivity()) / 2;
        initArguments();
        initTitleBar2();
        loadTimeAxisData();
        bindListeners();
    }

    /**
     * Reads parentFrom and fromSource, then lets applyArguments handle a "babyId" argument. With
     * no bundle both fields stay null.
     */
    private void initArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            parentFrom = bundle.getString(PARENT_FROM_KEY, FRAGMENT_TAG);
            fromSource = bundle.getString("from", null);
            applyArguments(bundle);
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.timeaxis_layout;
    }

    /**
     * Records listBottomY once the list has a real height. The listener removes itself, so it
     * measures only once; the GetCommentEvent handler relies on the value to scroll a commented
     * row into view.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (listView.getHeight() > 0) {
                    int[] listPos = new int[2];
                    listView.getLocationOnScreen(listPos);
                    // Screen Y of the list's bottom edge. The field is static, so every instance
                    // shares it and the last measurement wins.
                    listBottomY = listPos[1] + listView.getHeight();
                    listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
    }

    /**
     * Finds the views and builds headers and footer. initHeaderViews needs listView, and the
     * headers are added before the footer.
     */
    @Override
    protected void initView(View view) {
        super.initView(view);
        msgCountBubble = (TipBubble) view.findViewById(R.id.msg_count);
        modifyBabyText = (TextView) view.findViewById(R.id.tvBabyModify);
        loadingView = (LoadingView) view.findViewById(R.id.loadingView);
        loadingContainer = (RelativeLayout) view.findViewById(R.id.rl_loading_view);

        listView = (ParallaxScrollListView) view.findViewById(R.id.pull_list_view);

        // The parallax default height equals the cover height, so a pull starts stretching from
        // the cover's resting size.
        listView.setmDefaultImageViewHeight(DeviceUtils.dp2px(getHostActivity(), headerHeightDp));
        uploadGuard = (ImageView) view.findViewById(R.id.img_upload_guard);
        uploadHolder = (LinearLayout) view.findViewById(R.id.ll_upload_holder);
        titleText = (TextView) view.findViewById(R.id.time_tv_title);
        rightIcon = (ImageView) view.findViewById(R.id.time_iv_right);
        view.findViewById(R.id.img_man).setOnClickListener(babyModifyClickListener);
        sepLine = view.findViewById(R.id.view_sep_line);
        triangleIcon = (ImageView) view.findViewById(R.id.img_header_triangle);
        coverHeight = DeviceUtils.dp2px(getActivity(), headerHeightDp);
        initHeaderViews();
        // Scroll and parallax are reset after initHeaderViews has attached the header views they
        // work on.
        listView.resetScroll();
        listView.initParallax();

        // The footer is created, set to NORMAL and added here, before any adapter is set. Before
        // API 19 a ListView footer cannot be added after setAdapter.
        footerView = ListViewFooterController.getInstance().createFooterView(
                ViewFactory.from(getHostActivity()).getLayoutInflater());
        loadMoreFooter();
        listView.addFooterView(footerView);

        // With a back button enabled, the left arrow is shown and the baby-modify icon gets 5dp
        // left padding to sit clear of it.
        if (showBackButton) {
            ImageView leftBtn = (ImageView) view.findViewById(R.id.iv_left);
            leftBtn.setVisibility(View.VISIBLE);
            leftBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TongJi.onEvent(controller.getAnalysisParam("yehome-fh", false));
                    getHostActivity().onBackPressed();
                }
            });

            ImageView imageView = (ImageView) view.findViewById(R.id.img_man);
            imageView.setPadding(DeviceUtils.dp2px(getHostActivity(), 5.0F), 0, 0, 0);
        }

        //状态栏透明化后 向下移动
        final View timeTitle = view.findViewById(R.id.time_title);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) timeTitle.getLayoutParams();
            layoutParams.topMargin = DeviceUtils.getStatusBarHeight(getActivity());
            timeTitle.setLayoutParams(layoutParams);
        }
        // Measures titleBarBottomY once the title has height, after the status-bar margin above
        // has been applied; the listener removes itself after one measurement.
        timeTitle.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (timeTitle.getHeight() > 0) {
                    int[] titlePos = new int[2];
                    timeTitle.getLocationOnScreen(titlePos);
                    titleBarBottomY = titlePos[1] + timeTitle.getHeight();
                    timeTitle.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
        // The existing gradient covers the status bar plus a 44dp bar. Alpha starts at 0 so the
        // cover shows through until updateHeaderAlpha raises it.
        headerBg = view.findViewById(R.id.view_header_bg);
        //下方渐变投影抻长
        headerBg.getLayoutParams().height = DeviceUtils.getStatusBarHeight(getActivity())
                + DeviceUtils.dp2px(getActivity(), 44.0F);
        headerBg.setAlpha(0.0f);
        headerBg.requestLayout();

        // Below API 23 the skin's gradient is set as the background here; the night-mode handler
        // applies the same branch again.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            headerBg.setBackgroundDrawable(SkinManager.getInstance().getDrawable(R.drawable.gradient_album_bar_top));
        besideAdLayout = (RelativeLayout) view.findViewById(R.id.rl_beside_ad);
    }

    /**
     * The loading container and the loading view both retry the same way: mark loading, query the
     * cache, request the first page. A tap while already loading is ignored.
     */
    private void bindListeners() {
        loadingContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if ((loadingView.getStatus() != LoadingView.STATUS_LOADING)) {

                    showLoadingState();
                    controller.queryAllTimeAxisCache(false);
                    loadFirstPage(controller.getActiveBabyId2());
                }
            }

        });

        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if ((loadingView.getStatus() != LoadingView.STATUS_LOADING)) {
                    showLoadingState();
                    controller.queryAllTimeAxisCache(false);
                    loadFirstPage(controller.getActiveBabyId2());
                }
            }
        });
        listView.setOnScrollListOpListener(this);
        // Image loading pauses during touch scrolling and flinging and resumes when the list is
        // idle, so decoding does not compete with scrolling.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL || scrollState == SCROLL_STATE_FLING) {
                    ImageLoader.getInstance().pause(getHostActivity(), listView);
                } else {
                    ImageLoader.getInstance().resume(getHostActivity(), listView);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                firstVisibleIndex = firstVisibleItem;

                // The banner is only moved while visible. Once its in-list slot reaches the title
                // bar's bottom it moves into the title slot, and it moves back when the slot drops
                // below. The parent check avoids adding a view that already has a parent, which
                // would throw IllegalStateException.
                if (uploadProgress.getVisibility() == View.VISIBLE) {
                    uploadHolderHeader.getLocationOnScreen(headerHolderLocation);
                    if (headerHolderLocation[1] <= titleBarBottomY) {
                        //上移到title中
                        if (uploadProgress.getParent() != uploadHolder) {
                            uploadHolderHeader.removeView(uploadProgress);
                            uploadHolder.addView(uploadProgress);
                        }
                    } else {
                        //移回listview
                        if (uploadProgress.getParent() != uploadHolderHeader) {
                            uploadHolder.removeView(uploadProgress);
                            uploadHolderHeader.addView(uploadProgress);
                        }
                    }
                }

                // Title colours are reset only when the dark or light answer changes, not on every
                // scroll frame.
                boolean titleDark = updateHeaderAlpha();
                if (titleDark != isTitleDark) {
                    updateTitleColor(titleDark);
                }

                playVisibleVideo(view, firstVisibleItem, visibleItemCount, totalItemCount);

                // Paging check. Headers, adapter rows and footers minus one are summed. Example: 2
                // headers, 20 rows, 1 footer gives 22 (at least PAGE_SIZE); first visible 10 plus
                // 8 visible is 18, below 22, and 18 is at least 22 - 6 = 16, so loadMore runs.
                // When the last row is already on screen, nothing is requested.
                if (adapter != null) {
                    int headerCount = listView.getHeaderViewsCount();
                    int footerCount = listView.getFooterViewsCount() - 1;
                    int totalCount = headerCount + adapter.getCount() + footerCount;
                    if (totalCount >= PAGE_SIZE) {
                        if ((firstVisibleItem + visibleItemCount) < totalCount) {
                            totalCount = totalCount - DEFAULT_LOAD_COUNT;
                            if ((firstVisibleItem + visibleItemCount - footerCount) >= totalCount) {
                                String uploadCursor = controller.getUploadCursor();
                                // An upload cursor of "0", after trimming, suppresses the request.
                                if (!uploadCursor.trim().equals("0")) {
                                    loadMore();
                                }
                            }
                            return;
                        }
                    }

                }
            }

        });
        modifyBabyText.setOnClickListener(babyModifyClickListener);
    }

    /**
     * Static bottom edge of the list on screen, set once in onViewCreated.
     */
    public static int listBottomY;

    /**
     * Keeps the current player if it still covers the screen centre. Otherwise it releases that
     * player, saving its position only if it was playing. It then scans the visible children for
     * rows of type 1 and binds the first whose player rectangle contains the centre. Child i maps
     * to row i + firstVisibleItem - headers; with 2 headers and first visible 3, child 0 is row 1.
     */
    private void playVisibleVideo(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        RectF videoViewRectF = BabyUIUtil.getViewRectOnScreen(playingVideoView);

        if (playingVideoView != null && videoViewRectF.contains(centerX, centerY)) {
            return;
        }
        //区域中心点没有正在播放的视频View,则需要释放
        if (playingVideoView != null) {
            playingVideoView.setRepeat(false);
            playingVideoView.resetState();
            if (playingVideoView.isPlaying()) {
                playingVideoView.pause();
                controller.saveVideoLastPos(playingVideoView.getVideo_url(), playingVideoView.getCurrentPosition());
            }
            playingVideoView.release();
            playingVideoView = null;
        }
        SimpleVideoView videoView;
        View rootView;
        RectF rectF;

        for (int i = 0; i < view.getChildCount(); i++) {
            int realPosition = i + firstVisibleItem - listView.getHeaderViewsCount();
            if (realPosition >= 0 && timeAxisModels.size() > realPosition && timeAxisModels.get(realPosition).getType() == 1) {
                rootView = view.getChildAt(i);
                // A failure finding or binding one row's player is logged and the scan moves on to
                // the next child.
                try {
                    videoView = (SimpleVideoView) rootView.findViewById(R.id.video_simple);
                    rectF = BabyUIUtil.getViewRectOnScreen(videoView);
                    if (rectF.contains(centerX, centerY) && playingVideoView != videoView) {
                        //可见位置，且不是当前播放的view，则编辑参数
                        if (playingVideoView != null) {
                            playingVideoView.setRepeat(false);
                            playingVideoView.resetState();
                            playingVideoView.pause();
                        }
                        playingVideoView = videoView;
                        // Only the first timeline of the row's model is bound.
                        bindVideoPlayer(playingVideoView,
                                timeAxisModels.get(realPosition).getTimelines().get(0));
                        return;
                    }
                } catch (Exception e) {
                    LogUtils.error(e.getMessage());
                }
            }
        }
    }


    /**
     * Picks the server URL when the timeline id is positive and the local file otherwise. It plays
     * only for type 1 with a non-empty URL on Wi-Fi; in any other case the view is left unbound.
     * Playback is muted and does not repeat, and it starts from the saved position when one
     * exists. Any error is logged.
     */
    public void bindVideoPlayer(SimpleVideoView simpleVideoView, TimeLineModel timeLineModel) {
        try {

            String videoUrl = "";
            if (timeLineModel.getId() > 0) {
                videoUrl = timeLineModel.getVideo_url();
            } else {
                videoUrl = timeLineModel.getLocal_url();
            }
            if (timeLineModel.getType() == 1 && StringUtils.isNotEmpty(videoUrl) && NetWorkStatusUtils.isWifi(getActivity())) {
                simpleVideoView.setVideo_url(videoUrl);
                simpleVideoView.setSoundEnable(false);
                simpleVideoView.setRepeat(false);

                // A clip range is used only when end is after start; otherwise both are set to 0.
                if (timeLineModel.getEndTime() > timeLineModel.getStartTime()) {
                    simpleVideoView.setmStartTime(timeLineModel.getStartTime());
                    simpleVideoView.setmEndTime(timeLineModel.getEndTime());
                } else {
                    simpleVideoView.setmStartTime(0L);
                    simpleVideoView.setmEndTime(0L);
                }

                simpleVideoView.setAction(FRAGMENT_TAG);

                simpleVideoView.setStatusChangeListener(new PlayStatusChangeHelper() {
                    @Override
                    public void onPlaybackCompleted() {
                        super.onPlaybackCompleted();
                        // On completion the saved position of the current player is reset to 0, so
                        // the next bind starts from the beginning instead of the end.
                        saveVideoPosition(0);
                    }
                });
                VideoLastPosDo vlpd = controller.getVideoLastPos(simpleVideoView.getVideo_url());
                if (vlpd != null) {
                    simpleVideoView.seekAndPlay(vlpd.getLastPosition());
                } else {
                    simpleVideoView.play();
                }
                // Aspect ratio 1, a square player.
                simpleVideoView.setAspectRatio(1);
            }
        } catch (Throwable throwable) {
            LogUtils.error(throwable.getMessage());
        }
    }

    /**
     * State 0 resumes and clears the flag. States 1 and 3 pause and save once until state 0
     * arrives. Any other state is ignored.
     */
    public void onEventMainThread(ReceiverTelephoneEvent event) {
        switch (event.state) {
            case 0:
                resumeVideo();
                isPhoneCallPaused = false;
                break;
            case 1:
            case 3:
                if (!isPhoneCallPaused) {
                    pauseAndSaveVideo();
                    isPhoneCallPaused = true;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeVideo();
    }

    @Override
    public void onPause() {
        // The video is paused and its position saved before the base class pauses.
        pauseAndSaveVideo();
        super.onPause();
    }

    /**
     * Resumes from the stored position for this URL when one exists, otherwise from wherever the
     * player stopped. Does nothing without a bound player.
     */
    public void resumeVideo() {
        if (playingVideoView != null) {
            VideoLastPosDo lastPosDo = controller.getVideoLastPos(playingVideoView.getVideo_url());
            if (lastPosDo != null) {
                playingVideoView.resumeFrom(lastPosDo.lastPosition);
            } else {
                playingVideoView.resume();
            }
        }
    }

    public void pauseAndSaveVideo() {
        if (playingVideoView != null) {
            playingVideoView.pause();
            saveVideoPosition(playingVideoView.getCurrentPosition());
        }
    }

    /**
     * Stores the given position under the current player's URL; does nothing without a player.
     */
    public void saveVideoPosition(int playingPosition) {
        if (playingVideoView != null) {
            controller.saveVideoLastPos(playingVideoView.getVideo_url(), playingPosition);
        }
    }

    private void pauseVideo() {
        if (playingVideoView != null) {
            playingVideoView.pause();
        }
    }

    private void disableVideoRepeat() {
        if (playingVideoView != null) {
            playingVideoView.setRepeat(false);
        }
    }

    private boolean isTitleDark;

    /**
     * Dark sets dark icons and black text for an opaque bar. Light sets white assets, but only
     * while baby info exists; without it the drawables keep their previous look even though the
     * flag changes.
     */
    private void updateTitleColor(boolean dark) {
        isTitleDark = dark;
        View contentView = getView();
        final ImageView leftBtn = (ImageView) contentView.findViewById(R.id.iv_left);
        if (isTitleDark) {
            leftBtn.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.baby_icon_nav_back));
            titleText.setTextColor(SkinManager.getInstance().getColor(R.color.black_a));
            modifyBabyText.setTextColor(SkinManager.getInstance().getColor(R.color.black_a));
            triangleIcon.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.baby_icon_arrow_down_black));
            rightIcon.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.photo_icon_nav_upload));
        } else {
            if (controller.hasBabyInfo()) {
                leftBtn.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.baby_icon_back));
                titleText.setTextColor(SkinManager.getInstance().getColor(R.color.white_a));
                modifyBabyText.setTextColor(SkinManager.getInstance().getColor(R.color.white_a));
                triangleIcon.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.baby_icon_arrow_down));
                rightIcon.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.photo_icon_upload));
            }
        }
    }

    /**
     * Uses scrolledY, the distance from the cover's top to the bar's bottom. Past coverHeight, or
     * when the cover's reported top is 0 with the first visible row past it, the bar is opaque.
     * Between 80% and 100% of coverHeight alpha rises linearly: with coverHeight 720, 576 gives 0,
     * 648 gives 0.5 and 720 gives 1. Below that the bar is clear and the title light.
     */
    private boolean updateHeaderAlpha() {
        boolean isDark = true;
        headerBgImage.getLocationOnScreen(headerImageLocation);
        int scrolledY = titleBarBottomY - headerImageLocation[1];
        if (scrolledY > coverHeight || (scrolledY == titleBarBottomY && firstVisibleIndex > 0)) {
            headerBg.setAlpha(1.0f);
            sepLine.setVisibility(View.VISIBLE);
            isDark = true;
        } else {
            // 封面即将滚出标题栏时逐渐显示标题栏背景
            if (scrolledY > coverHeight * 0.8 && scrolledY <= coverHeight) {
                float alpha = (float) (scrolledY * 5 - coverHeight * 4) / coverHeight;
                headerBg.setAlpha(alpha);
                sepLine.setVisibility(View.GONE);
                isDark = true;
            } else {
                headerBg.setAlpha(0.0f);
                sepLine.setVisibility(View.GONE);
                isDark = false;
            }
        }

        return isDark;
    }

    /**
     * Parses the "babyId" string and switches to it with confirmation on and an empty message,
     * then removes the key so the switch is not repeated. A missing or non-numeric value makes
     * Integer.valueOf throw NumberFormatException, which is swallowed, and the key then stays.
     */
    @Override
    public void applyArguments(Bundle args) {
        if (args != null) {
            try {
                String babyId = args.getString("babyId");
                RequestSwitchBabyEvent event = new RequestSwitchBabyEvent(Integer.valueOf(babyId).intValue(), true, "");
                handleSwitchBaby(event);
                args.remove("babyId");
            } catch (Exception e) {
            }

        }
    }

    /**
     * Builds one page request from the cursor fields, with an empty birthday when the baby has no
     * info. Requests go to the server only when logged in with baby info; otherwise the empty
     * timeline is loaded with the same parameters.
     */
    private void loadEvents(int babyId) {
        BabyInfoDO babyInfoDO = controller.getBabyInfo2(babyId);
        String birthday = babyInfoDO != null ? babyInfoDO.getBirthday() : "";
        TimeAxisController.EventsRequestParams eventsRequestParams = new TimeAxisController
                .EventsRequestParams.Builder()
                .babyId(babyId)
                .birthday(birthday)
                .day(cursorDay)
                .createdAt(cursorCreatedAt)
                .eventId(cursorEventId)
                .timestamp(cursorTimeStamp)
                .sequence(cursorSequence)
                .pageSize(PAGE_SIZE)
                .build();
        if (controller.isLogined2() && controller.hasBabyInfo()) {
            controller.requestTimeAxisEvents(eventsRequestParams);
        } else {
            controller.loadEmptyTimeAxis(eventsRequestParams);
        }
    }

    /**
     * Tapping the title outside the relative version opens the baby switcher and spins the
     * triangle 0, 90, 180 and back to 0 degrees over one second. In the relative version the tap
     * does nothing more. The triangle forwards its taps to the title.
     */
    private void initTitleBar2() {
        refreshTitle();
        titleBarCommon.setCustomTitleBar(-1);
        titleText.setText(R.string.baby_time);
        titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TongJi.onEvent(controller.getAnalysisParam("yehome-gl", false));
                if (!controller.isRelativeVersion()) {

                    if (controller.getPregnancyStub().getEffectBabyId() > 0) {
                        SwitchBabyActivity.enterActivity(getActivity(), controller.getBabyNickname(), -1L, showBackButton);
                        final ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(triangleIcon, "rotation", 0f, 90f, 180f, 0f);
                        objectAnimator.setDuration(1000L);
                        objectAnimator.start();
                    } else {
                        if (controller.isRelativeVersion()) {
                            InvitationCodeActivity.start(getActivity(), 0);
                        } else {
                            SwitchBabyActivity.enterActivity(getActivity(), controller.getBabyNickname(), -1L, showBackButton);
                            final ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(triangleIcon, "rotation", 0f, 90f, 180f, 0f);
                            objectAnimator.setDuration(1000L);
                            objectAnimator.start();
                        }
                    }
                }
            }

        });
        triangleIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                titleText.performClick();
            }

        });
        // The upload icon starts a general publish (event id 0). It also retires the upload guard
        // once the timeline has rows and the guard is still due.
        rightIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TongJi.onEvent(controller.getAnalysisParam("yehome-tssksc", true).put("type", "photo"));
                tryPublish(0L);
                if (timeAxisModels != null && timeAxisModels.size() > 0 && controller.shouldShowUploadGuard()) {
                    controller.hideUploadGuard();
                    uploadGuard.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Checks in order: login; outside the relative version, an active baby that is present, not an
     * owned record with id below 1, and complete if owned; then the user's identity, where none
     * opens the invite page; then upload permission. Only when all pass does the media chooser
     * open. An event id of 0 means a plain photo publish.
     */
    private void tryPublish(long eventId) {

        if (!controller.isLogined2()) {
            ToastUtils.show(BabyApplication.getContext(), R.string.login_to_up_photo);
            controller.getPregnancyStub().jumpToLoginUnBack2Main(false, FRAGMENT_TAG);
        } else {
            TongJi.onEvent("xc-sczp");
            //判断宝宝信息
            if (!controller.getPregnancyStub().isRelativeVer()) {
                BabyInfoDO babyInfoDO = controller.getActiveBabyInfoDO2();

                if (babyInfoDO == null) {
                    ToastUtils.show(getHostActivity(), getHostActivity().getResources().getString(R.string.need_set_babyinfo));
                    BabyTimeJumpDispatcher.getInstance().jumpToQuickSetActivityNeedShowPublish(false);
                    return;
                }

                if (babyInfoDO.getId() < 1 && babyInfoDO.getIs_own() == 1) {
                    ToastUtils.show(getHostActivity(), getHostActivity().getResources().getString(R.string.need_set_babyinfo));
                    BabyTimeJumpDispatcher.getInstance().jumpToQuickSetActivityNeedShowPublish(false);
                    return;
                }
                if (controller.isOwnActiveBaby() && !controller.hasCompleteActiveBaby()) {
                    ToastUtils.show(getHostActivity(), getHostActivity().getResources().getString(R.string.need_set_babyinfo));
                    BabyTimeJumpDispatcher.getInstance().jumpToQuickSetActivityNeedShowPublish(false);
                    return;
                }

            }
            // An identity of IDENTITY_ID_NONE means the user has no role for this baby, so the
            // invite-relative page opens instead of the chooser.
            if (controller.getActiveBabyInfoDO2().getIdentity_id() == InviteCodeDO.IDENTITY_ID_NONE) {
                InviteRelativeActivity.start(getHostActivity());
            } else {
                //判断当前权限
                if (!controller.canUpload()) {
                    ToastUtils.show(BabyApplication.getContext(), String.format(getHostActivity().getResources().getString(R.string.apply_power_to_mama), controller.getBabyNickname()));
                } else {
                    showMediaChooser(eventId);
                }
            }

        }
    }

    /**
     * Both branches resolve the skin's transparent colour and pass it for both status-bar colour
     * arguments.
     */
    public void setStatusBarTransparent(boolean transparent) {
        if (transparent) {
            int black = SkinManager.getInstance().getColor(R.color.transparent);
            int white = SkinManager.getInstance().getColor(R.color.transparent);
            StatusBarController.getInstance().setStatusBarColor(getHostActivity(), white, black);

        } else {
            int black = SkinManager.getInstance().getColor(R.color.transparent);
            StatusBarController.getInstance().setStatusBarColor(getHostActivity(), black, black);
        }
    }

    /**
     * The dialog kind is "photo" for event id 0 and "special" otherwise. Position 1 chooses video
     * and any other position photo. Login is checked again at tap time before the storage
     * permission check.
     */
    private void showMediaChooser(final long eventId) {
        AnalysisClickAgent.onEvent(getHostActivity(), controller.getAnalysisParam("home-tjzp", true));
        MediaChooseDialog menu = new MediaChooseDialog(getContext(), controller.getUserId2(), eventId == 0L ? "photo" : "special");
        menu.setOnMediaChooseClickListener(new MediaChooseDialog.MediaChooseClickListener() {
            @Override
            public void onClick(View v, int position, VelmefenDialog dlg) {
                dlg.dismiss();
                boolean isPhoto = true;
                if (position == 1) {
                    isPhoto = false;
                }
                // 登录检测
                if (!controller.isLogined2()) {
                    ToastUtils.show(BabyApplication.getContext(), R.string.login_to_up_photo);
                    controller.getPregnancyStub().jumpToLoginUnBack2Main(false, FRAGMENT_TAG);
                } else {
                    checkPermissionAndPublish(isPhoto, eventId);
                }

            }
        });
        menu.show();
    }

    /**
     * Empty marker event; posting it opens the media chooser for a plain photo publish.
     */
    public static class ShowChooseMediaDlg {

    }

    public void onEventMainThread(ShowChooseMediaDlg msg) {
        showMediaChooser(0L);
    }


    /**
     * Sets the footer to NORMAL with empty text, ready for the next page.
     */
    private void loadMoreFooter() {
        ListViewFooterController.getInstance().setState(footerView,
                ListViewFooterController.ListViewFooterState.NORMAL, "");

    }

    /**
     * Alternates the two strings by parity and then increments. Starting from 0: type2, then
     * type1, then type2.
     */
    public String getFooterText() {
        String text;
        if (footerToggle % 2 == 1) {
            footerToggle++;
            text = getString(R.string.footer_string_type1);
        } else {
            footerToggle++;
            text = getString(R.string.footer_string_type2);
        }
        return text;
    }

    /**
     * The success flag is ignored and the count is applied as given. View.post moves the update
     * onto the UI thread whatever thread runs the callback.
     */
    private void loadAlbumUnreadCount() {
        //获取成员相册更新红点
        controller.getPregnancyStub().getBabyAlbumUpdateNotifyUnReadNumExcept(controller.getActiveBabyId2(), new MsgCallBack() {
            @Override
            public void callBack(boolean success, final int count) {
                msgCountBubble.post(new Runnable() {
                    @Override
                    public void run() {
                        msgCountBubble.setCount(count);
                    }
                });
            }
        });
    }

    /**
     * Reads "num" as an integer, using 0 when it is absent or unparsable, and loads "avatar" as a
     * 50dp circular thumbnail. The box hides at 0 and shows "99+" above 99. A null map leaves num
     * at 0 and the avatar unchanged. A second query for the active baby then sets the bubble's
     * unread mark when it is above 0.
     */
    private void loadCommentUnreadCount() {
        controller.getPregnancyStub().getBabyAlbumCommentNotifyAllUnreadNum(controller.getActiveBabyId2(), new MsgCallBack() {
            @Override
            public void callBack(final Map<String, String> countMap) {
                msgImage.post(new Runnable() {
                    @Override
                    public void run() {
                        int num = 0;
                        if (countMap != null) {
                            if (countMap.containsKey("num") && countMap.get("num") != null) {
                                try {
                                    num = Integer.valueOf(countMap.get("num"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    num = 0;
                                }
                            }
                            String msgImageUrl = countMap.get("avatar");

                            int iconWidth = DeviceUtils.dp2px(getHostActivity(), 50.0F);

                            ImageLoadParams imageLoadParams = new ImageLoadParams();
                            imageLoadParams.scaleType = ImageView.ScaleType.CENTER_CROP;
                            imageLoadParams.retryHolder = R.drawable.apk_all_usericon;
                            imageLoadParams.failHolder = R.drawable.apk_all_usericon;
                            imageLoadParams.defaultHolder = R.drawable.apk_all_usericon;
                            imageLoadParams.width = iconWidth;
                            imageLoadParams.height = iconWidth;
                            imageLoadParams.circular = true;
                            final String iconUrl = UrlUtil.getThumbnailUrl(getHostActivity(), msgImageUrl, iconWidth, iconWidth, false, 60, false);
                            ImageLoader.getInstance().display(getHostActivity(), msgImage, iconUrl, imageLoadParams, null);
                        }
                        if (num == 0) {
                            msgBox.setVisibility(View.GONE);
                        } else if (num > 99) {
                            msgBox.setVisibility(View.VISIBLE);
                            msgText.setText("99+" + getString(R.string.time_new_msg_count));
                        } else {
                            msgBox.setVisibility(View.VISIBLE);
                            msgText.setText(num + getString(R.string.time_new_msg_count));

                        }
                        controller.getPregnancyStub().getgetBabyAlbumCommentNotifyUnreadNumExcept(controller.
                                getActiveBabyIdString(), new MsgCallBack() {
                            @Override
                            public void callBack(boolean success, final int i) {
                                if (i > 0) {
                                    msgCountBubble.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            msgCountBubble.setUnread(i);
                                        }
                                    });
                                }
                            }
                        });
                    }
                });


            }
        });
    }


    /**
     * Marks the footer COMPLETE with the given text; used after each page, on errors and at the
     * end of data.
     */
    public void showFooterComplete(String text) {
        ListViewFooterController.getInstance().setState(footerView,
                ListViewFooterController.ListViewFooterState.COMPLETE, text);
    }

    public void showFooterLoading(String text) {
        ListViewFooterController.getInstance().setState(footerView,
                ListViewFooterController.ListViewFooterState.LOADING, text);
    }

    /**
     * With a login or baby info this requests the baby list, syncs, shows loading, prepares
     * uploads, resets the cursor, queries the cache and schedules the login runnable, which waits
     * for an effective baby id. Without either, the adapter is built over the empty list so the
     * empty state can show.
     */
    private void loadTimeAxisData() {

        if (controller.isLogined2() || controller.hasBabyInfo()) {
            controller.requestBabyListByType(DEFAULT_LOAD_COUNT);
            syncData();
            // The banner is hidden here only when the list's selected position is 0.
            if (listView.getSelectedItemPosition() == 0) {
                hideUploadProgress();
            }
            showLoadingState();
            prepareUpload();

            resetLoadParams();
            controller.queryAllTimeAxisCache(false);
            // The same delayed path a login takes; LoginEventHandler retries until an effective
            // baby id exists and then switches to it.
            getLoginEventHandler().post(loginEventRunnable);

            loadCommentUnreadCount();
            loadAlbumUnreadCount();

        } else {
            if (adapter == null) {
                adapter = new TimeAxisAdapter(controller, BabyApplication.getContext(), timeAxisModels,
                        controller.getBabyNickname(), adapterClickListener);
                adapter.setPageSource(parentFrom);
                listView.setAdapter(adapter);
            }
            refreshListView();
        }
    }

    /**
     * Sets every cursor field back to "0" or 0, which requests a first page. It also clears
     * firstPageShown so the next non-empty first page loads the ad again.
     */
    private void resetLoadParams() {
        cursorTimeStamp = "0";
        cursorSequence = 0;
        cursorEventId = "0";
        cursorCreatedAt = "0";
        cursorDay = "0";
        firstPageShown = false;
    }


    /**
     * Re-initialises uploads for the current user only when the user may upload and nothing is
     * uploading. Missing publishes are cleaned before the banner state is chosen.
     */
    private void prepareUpload() {
        if (controller.getUploadPrivilege2() && controller.getUploadingCount() < 1) {
            // 初始化
            controller.onUserChanged(controller.getUserId2());
        }

        controller.cleanMissingPublishes();

        updateUploadStatus();
    }

    /**
     * No network gives NET_BREAK. With upload privilege the state is UPLOADING_PAUSE if paused, or
     * the uploader resumes and the state is UPLOADING. Without privilege Wi-Fi gives FAILED; on
     * other networks it is WIFIPUBLSH when uploads are waiting for Wi-Fi, else FAILED.
     */
    private void updateUploadStatus() {
        if (!NetWorkStatusUtils.isNetworkAvailable(BabyApplication.getContext())) {
            // 没有网络
            UpLoadStatusUtil.getInstance().setState(UpLoadStatusUtil.UploadState.NET_BREAK);
        } else if (controller.getUploadPrivilege2()) {
            // 有权限
            if (controller.isUploadPaused()) {
                UpLoadStatusUtil.getInstance().setState(UpLoadStatusUtil.UploadState.UPLOADING_PAUSE);
            } else {
                BabyFileUploadUtil.getInstance(BabyApplication.getContext()).resume();
                UpLoadStatusUtil.getInstance().setState(UpLoadStatusUtil.UploadState.UPLOADING);
            }
        } else {
            boolean isWifi = NetWorkStatusUtils.isWifi(BabyApplication.getContext());
            if (isWifi) {
                UpLoadStatusUtil.getInstance().setState(UpLoadStatusUtil.UploadState.FAILED);
            } else {
                // 非wifi下提示等待wifi上传的数量
                int wifi_count = controller.getPendingYuerCount();
                if (wifi_count > 0) {
                    UpLoadStatusUtil.getInstance().setState(UpLoadStatusUtil.UploadState.WIFIPUBLSH);
                } else {
                    UpLoadStatusUtil.getInstance().setState(UpLoadStatusUtil.UploadState.FAILED);
                }
            }
        }
    }

    /**
     * Needs adapter to exist. Callers reach it after loadTimeAxisData, handleLoadResult or the
     * date event has created it.
     */
    private void refreshListView() {
        BabyInfoDO babyInfoDO = controller.getActiveBabyInfoDO2();
        // The empty layout is refreshed from relative mode, role mode, whether info exists, upload
        // privilege (0 without info), the info itself and the controller's due-date value.
        emptyLayout.updateState(controller.getPregnancyStub().isRelativeVer(),
                controller.getPregnancyStub().getRoleMode(),
                babyInfoDO != null, babyInfoDO != null ? babyInfoDO.getUpload_privilege() : 0, babyInfoDO, controller.getPregnancyStub().getYuChanQi());
        // Both branches notify the adapter; only a non-empty timeline resets the parallax scroll.
        if (timeAxisModels != null && timeAxisModels.size() > 0) {
            listView.resetScroll();
            adapter.notifyDataSetChanged();
            listView.invalidate();

        } else {
            adapter.notifyDataSetChanged();
            listView.invalidate();
        }
        // Without baby info the title is forced dark; with it, it starts light over the cover.
        if (!controller.hasBabyInfo()) {
            updateTitleColor(true);
        } else {
            updateTitleColor(false);
        }
    }

    /**
     * Inflates three header views. Only emptyHeader is added to the list as a header view;
     * uploadHeader and noBabyHeader are used as the list's scale view and refreshHeader as its
     * refresh view, chosen later by updateHeaderVisibility. Returns uploadHeader.
     */
    private View initHeaderViews() {
        //时间轴 + 相册 的顶部图片

        uploadHeader = (RelativeLayout) (ViewFactory.from(getContext()).getLayoutInflater().inflate(R.layout.time_axis_upload_header, null));
        babyAgeText = (TextView) uploadHeader.findViewById(R.id.baby_age_tv);
        babyNameText = (TextView) uploadHeader.findViewById(R.id.baby_name_tv);
        headerBgImage = (LoaderImageView) uploadHeader.findViewById(R.id.img_header_bg);
        headerBgImage.setOnClickListener(babyInfoClickListener);

        // The cover loads only after the image has been laid out with a width; loadHeaderImage
        // waits for that.
        loadHeaderImage(headerBgImage, controller.getBabyCover());

        noBabyHeader = (RelativeLayout) (ViewFactory.from(getContext()).getLayoutInflater().inflate(R.layout.time_axis_header_nobaby, null));
        listView.setScaleView(noBabyHeader);
        noBabyHeaderImage = (ImageView) noBabyHeader.findViewById(R.id.img_header_nobaby);

        refreshHeader = LayoutInflater.from(getContext()).inflate(R.layout.time_axis_header_refresview, null);
        // The no-baby image is the parallax image at first; updateHeaderVisibility switches it to
        // the cover image.
        listView.setParallaxImageView(noBabyHeaderImage);

        uploadHolderHeader = (LinearLayout) uploadHeader.findViewById(R.id.ll_upload_holder_header);
        // The banner starts in the in-list slot; the scroll listener moves it later.
        uploadProgress = new ProgressLayout(getContext());
        uploadHolderHeader.addView(uploadProgress);
        msgBox = (RelativeLayout) uploadHeader.findViewById(R.id.rl_msg_box);
        msgBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TongJi.onEvent(controller.getAnalysisParam("yehome-xx", true));
                controller.getPregnancyStub().jumpToBabyAlbumCommentNotify(controller.getActiveBabyId2());
                // The count is queried again right after opening the notification page.
                loadCommentUnreadCount();
            }
        });
        msgImage = (LoaderImageView) uploadHeader.findViewById(R.id.head_msg_img);
        msgText = (TextView) uploadHeader.findViewById(R.id.msg_txt);

        emptyHeader = (LinearLayout) LayoutInflater.from(getHostActivity()).inflate(R.layout.time_axis_header_empty, null);
        emptyLayout = new AxisEmptyLayout(getHostActivity(), controller, uploadHeader, controller.getActiveBabyId2());
        emptyHeader.addView(emptyLayout);
        emptyLayout.setListener(new AxisEmptyLayout.EmptyListener() {
            @Override
            public void onCreateClick() {
                if (!controller.isLogined2()) {
                    ToastUtils.show(BabyApplication.getContext(), R.string.login_to_create_albumn);
                    controller.getPregnancyStub().jumpToLoginUnBack2Main(false, FRAGMENT_TAG);
                } else {
                    TongJi.onEvent(controller.getAnalysisParam("xcmry-cjbbxc"));
                    QuickSetActivity.enterActivity(getHostActivity());
                }
            }

            @Override
            public void onScanClick() {
                TongJi.onEvent(controller.getAnalysisParam("xcmry-sryqm", true));
                InvitationCodeActivity.start(getContext(), 0);
            }

            @Override
            public void onUploadClick() {
                TongJi.onEvent(controller.getAnalysisParam("xc-yjsc", true));
                tryPublish(0L);
            }

            // Needs a network connection, and fewer than 100 invitations sent by the user, before
            // the invite-details page opens.
            @Override
            public void onMoreClick() {
                if (!NetWorkStatusUtils.isNetworkAvailable(getHostActivity())) {
                    ToastUtils.show(getHostActivity(), R.string.time_axis_load_net_error);
                } else {
                    if (controller.getOwnInviteCount() >= 100) {
                        ToastUtils.show(getHostActivity(), getString(R.string.invite_count_beyond));
                    } else {
                        InviteRelativeDetailsActivity.start(getHostActivity());
                        TongJi.onEvent(TongJi.createParamWithMode("yqqy", false).put("from", "相册首页"));
                    }
                }
            }
        });
        listView.addHeaderView(emptyHeader);
        // Hides the empty layout until a first page comes back empty, and sets the guard's first
        // visibility.
        updateGuardVisibility();
        uploadProgress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TongJi.onEvent(controller.getAnalysisParam("yehome-scjd", true));
                if (canEnterUpload) {
                    PhotoUploadActivity.enter(getHostActivity());
                }

            }
        });
        uploadHeader.findViewById(R.id.ll_baby_nam_age).setOnClickListener(babyInfoClickListener);

        //功能入口
        buildFuncItems();
        updateHeaderVisibility();
        return uploadHeader;
    }

    /**
     * Rebuilds the function row from scratch each call. Items are sorted by ascending sort value;
     * for sorts 3 and 1 the comparator returns 2, so 1 comes first. Items with relative_show 0 are
     * skipped unless the active baby is the user's own. Each entry is a quarter of the screen
     * wide, and the entry at the list's last index hides its divider.
     */
    private void buildFuncItems() {
        LinearLayout rl_gengduo = (LinearLayout) uploadHeader.findViewById(R.id.ll_func);
        final List<AlbumFuncItem> funcItems = momentController.getAlbumFuncItems();
        if (funcItems != null && funcItems.size() > 0) {
            Collections.sort(funcItems, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    AlbumFuncItem obj1 = (AlbumFuncItem) o1;
                    AlbumFuncItem obj2 = (AlbumFuncItem) o2;
                    return compareBySort(obj1, obj2);
                }

                public int compareBySort(AlbumFuncItem obj1, AlbumFuncItem obj2) {
                    long value1 = obj1.sort;
                    long value2 = obj2.sort;
                    return (int) (value1 - value2);
                }

            });
            rl_gengduo.removeAllViews();
            for (int i = 0; i < funcItems.size(); i++) {
                if (funcItems.get(i).relative_show == 0) {
                    if (!controller.isOwnActiveBaby()) {
                        continue;
                    }
                }
                final int itemIndex = i;

                View view = ViewFactory.from(getHostActivity()).getLayoutInflater().inflate(R.layout.baby_func_item, null);
                if (funcItems.get(i).jump_type == 4) {
                    // Replaces the @num placeholder in the item's own title with the active baby's
                    // invite count, so a count of 3 shows 3 where @num was.
                    funcItems.get(i).title = funcItems.get(i).title.replace("@num", String.valueOf(controller.getActiveBabyInfoDO2().getInvite_count()));
                }
                ((TextView) view.findViewById(R.id.txt_name)).setText(funcItems.get(i).title);
                //重新设置LinearLaout  子项的 LayoutParams 的 宽度为父宽的四分之一
                view.setLayoutParams(new LinearLayout.LayoutParams(DeviceUtils.getScreenWidth(getHostActivity()) / 4, ViewGroup.LayoutParams.WRAP_CONTENT));

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!controller.isLogined2()) {
                            // str is the login return target, "CloudAlbumActivity" for type 1 and
                            // the fragment tag otherwise; trackType is a per-type label inserted
                            // into the login toast.
                            String str = "TimeAxisFragment";
                            String trackType = "";
                            if (funcItems.get(itemIndex).jump_type == 1) {
                                str = "CloudAlbumActivity";
                                trackType = "使用云相册";
                            } else if (funcItems.get(itemIndex).jump_type == 2) {
                                trackType = "使用大事记";
                            } else if (funcItems.get(itemIndex).jump_type == 3) {
                                trackType = "使用生长发育";
                            } else if (funcItems.get(itemIndex).jump_type == 4) {
                                trackType = "查看亲友信息";
                            } else if (funcItems.get(itemIndex).jump_type == 5) {
                                trackType = "邀请亲友";
                            } else if (funcItems.get(itemIndex).jump_type == 6) {
                                trackType = "使用相册打印";
                            } else if (funcItems.get(itemIndex).jump_type == 7) {
                                trackType = "添加关注";
                            }

                            // Every jump type except 6 needs a login; type 6 goes on without one.
                            if (!(funcItems.get(itemIndex).jump_type == 6)) {
                                ToastUtils.show(BabyApplication.getContext(), getString(R.string.baby_upload_first, trackType));
                                controller.getPregnancyStub().jumpToLoginUnBack2Main(false, str);
                                return;
                            }

                        }
                        //判断是否是亲友，如果是则不能使用相应功能
                        if (controller.getActiveBabyInfoDO2().getIdentity_id() == InviteCodeDO.IDENTITY_ID_NONE) {
                            InviteRelativeActivity.start(getHostActivity());
                            return;
                        }
                        // Type 5 opens the invite page as a web page with its own title. Every
                        // other type goes to the item's jump_url through the navigation singleton.
                        if (funcItems.get(itemIndex).jump_type == 5) {
                            TongJi.onEvent(TongJi.createParamWithMode("home-yqqy", false));
                            WebViewParams params = WebViewParams.newBuilder().withUrl(API.GET_INVITE_RELATIVE.getUrl())
                                    .withTitle(getHostActivity().getResources().getString(R.string.relative_manage_invite)).withUseWebTitle(false)
                                    .withIgnoreNight(false).withShowTitleBar(true).build();
                            WebViewActivity.enterActivity(getHostActivity(), params);
                        } else {
                            QuavolixDilutions.getInstance().navigate(funcItems.get(itemIndex).jump_url);
                            if (funcItems.get(itemIndex).jump_type == 1) {  //云相册
                                TongJi.onEvent(TongJi.createParamWithMode("yehome-yxc", false));
                            } else if (funcItems.get(itemIndex).jump_type == 2) { //大事记
                                TongJi.onEvent(TongJi.createParamWithMode("yehome-dsj", false));
                            } else if (funcItems.get(itemIndex).jump_type == 4) {  //亲友列表
                                TongJi.onEvent(TongJi.createParamWithMode("yehome-qylb", false));
                            } else if (funcItems.get(itemIndex).jump_type == 6) {  //打印
                                TongJi.onEvent(TongJi.createParamWithMode("yehome-zpdy", false));
                            } else if (funcItems.get(itemIndex).jump_type == 7) { //添加关注
                                TongJi.onEvent(TongJi.createParamWithMode("yehome-tjgz", false));
                            }
                        }
                    }
                });
                if (i == funcItems.size() - 1) {
                    view.findViewById(R.id.view_line).setVisibility(View.GONE);
                }
                rl_gengduo.addView(view);
            }
        }
    }

    /**
     * In the relative version the upload icon is visible only when logged in, with a complete baby
     * and upload privilege 1. Otherwise, once logged in, it is visible for an own baby or
     * privilege 1; logged out it keeps its current visibility. The scale view is uploadHeader with
     * baby info and noBabyHeader without.
     */
    private void updateHeaderVisibility() {

        //显示管理按钮
        if (controller.getPregnancyStub().isRelativeVer()) {
            rightIcon.setVisibility(controller.isLogined2() && controller.hasCompleteActiveBaby() && controller.getUploadPrivilege() == 1
                    ? View.VISIBLE
                    : View.INVISIBLE);
        } else {
            if (controller.isLogined2()) {
                rightIcon.setVisibility((controller.isOwnActiveBaby() || controller.getUploadPrivilege() == 1) ? View.VISIBLE : View.INVISIBLE);
            }
        }

        triangleIcon.setVisibility(controller.isRelativeVersion() ? View.GONE : View.VISIBLE);
        if (controller.hasBabyInfo()) {
            listView.clearHeaderViews();
            listView.setScaleView(uploadHeader);
            listView.setRefreshView(refreshHeader);
            listView.setParallaxImageView(headerBgImage);
            // emptyHeader is removed before it is added, so repeated calls keep one copy of it as
            // the last header.
            listView.removeHeaderView(emptyHeader);
            listView.addHeaderView(emptyHeader);
            listView.requestLayout();
        } else {
            listView.clearHeaderViews();
            listView.setScaleView(noBabyHeader);
            listView.setParallaxImageView(headerBgImage);
            listView.removeHeaderView(emptyHeader);
            listView.addHeaderView(emptyHeader);
            listView.requestLayout();
        }
    }

    /**
     * Refreshes age and title when baby info exists. The switcher prompt opens after a 3000 ms
     * value once, while the controller's flag is off, the fragment is visible and the app is not
     * the relative version. The cover reloads in every case.
     */
    private void refreshBabyInfoHeader() {
        if (controller.hasBabyInfo()) {
            updateBabyAge(controller.getBabyAgeText(controller.getActiveBabyInfoDO2()));
            refreshTitle();
            if (!controller.isShowSwitchOn() && isVisibleToUser && !controller.isRelativeVersion()) {
                controller.setShowSwitch(true);
                SwitchBabyActivity.enterActivity(getActivity(), controller.getBabyNickname(), 3000L, showBackButton);
            }
        }
        loadHeaderImage(headerBgImage, controller.getBabyCover());
    }

    /**
     * Waits until the image has a width, then loads a screen-wide, cover-high image with the
     * skin's colour as placeholder, falling back to the default bitmap on failure. Each call adds
     * its own listener, which removes itself after loading. A null URL becomes the string "null"
     * through String.valueOf.
     */
    private void loadHeaderImage(final ImageView headerView, final String url) {
        if (headerView != null) {
            headerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (headerView.getWidth() > 0) {
                        headerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        ImageLoadParams imageLoadParams = new ImageLoadParams();

                        imageLoadParams.width = DeviceUtils.getScreenWidth(getHostActivity());
                        imageLoadParams.height = DeviceUtils.dp2px(getHostActivity(), headerHeightDp);
                        int defaultColor = SkinManager.getInstance().getColor(R.color.black_i);
                        imageLoadParams.failHolder = defaultColor;
                        imageLoadParams.retryHolder = defaultColor;
                        imageLoadParams.defaultHolder = defaultColor;
                        ImageLoader.getInstance().load(getHostActivity(), String.valueOf(url), imageLoadParams, new ImageLoaderCallbackHelper() {
                            @Override
                            public void onSuccess(ImageView view, Bitmap bitmap, String imageUrl, Object... args) {
                                super.onSuccess(view, bitmap, imageUrl, args);
                                headerView.setImageBitmap(bitmap);
                            }

                            @Override
                            public void onFail(String imageUrl, Object... args) {
                                super.onFail(imageUrl, args);
                                Bitmap bitmap = BitmapFactory.decodeResource(getHostActivity().getResources(), R.drawable.photo_img_bg_default);
                                headerView.setImageBitmap(bitmap);
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * The modify label shows only in the relative version.
     */
    private void refreshTitle() {
        modifyBabyText.setVisibility(controller.isRelativeVersion() ? View.VISIBLE : View.GONE);
        updateBabyName(controller.getBabyNickname());

    }

    /**
     * An empty name falls back to the default name. In the relative version without an effective
     * baby id the default name is always shown.
     */
    private void updateBabyName(String s) {
        if (controller.getPregnancyStub().getEffectBabyId() > 0) {
            titleText.setText(StringUtils.isEmpty(s) ? getHostActivity().getResources().getString(R.string.baby_default_name) : s);
        } else {
            if (controller.isRelativeVersion()) {
                titleText.setText(getHostActivity().getResources().getString(R.string.baby_default_name));
            } else {
                titleText.setText(StringUtils.isEmpty(s) ? getHostActivity().getResources().getString(R.string.baby_default_name) : s);
            }
        }
    }

    /**
     * The text is always recomputed from the active baby.
     */
    private void updateBabyAge(String s) {
        babyAgeText.setText(controller.getBabyAgeText(controller.getActiveBabyInfoDO2()));
    }

    /**
     * A null info is ignored. Otherwise the header, title and function entries are rebuilt from
     * it. A source tag of REFRESH_TIME_AXIS, WAIT_BABY or LOGIN_SOURCE sets waitingForBabyData,
     * which lets scheduleLocalUpdate's timer fire.
     */
    private void updateBabyInfo(BabyInfoDO info, String source) {
        if (info != null) {
            loadHeaderImage(headerBgImage, info.getCover());
            updateBabyAge(controller.getBabyAgeText(info));

            updateHeaderVisibility();
            refreshBabyInfoHeader();
            buildFuncItems();
            if (StringUtil.isEmpty(source)) return;
            if (source.equals(REFRESH_TIME_AXIS) || source.equals(WAIT_BABY) || source.equals(LOGIN_SOURCE))
                waitingForBabyData = true;
        }
    }

    /**
     * Last value from onHiddenChanged; the invite dialog is not shown while it is true.
     */
    private boolean hidden;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
        // Becoming visible again is one of the two points that may show the invite dialog.
        if (hidden == false) {
            showInviteDialogIfNeeded();
        }
    }

    @Override
    public void onDestroy() {
        if (emptyLayout != null) {
            emptyLayout.recycle();
        }
        // VideoPlayerView.allowMobilePlay is cleared before the playing view is destroyed.
        VideoPlayerView.allowMobilePlay = false;
        if (playingVideoView != null) {
            playingVideoView.release();
        }
        super.onDestroy();
    }

    /**
     * The empty layout is always hidden here. The guard shows only when it is due, logged in, the
     * baby is own and complete, and upload privilege is 1.
     */
    private void updateGuardVisibility() {
        emptyLayout.setVisibility(View.GONE);
        if (controller.shouldShowUploadGuard() && controller.isLogined2() && controller.isOwnActiveBaby()
                && controller.hasCompleteActiveBaby()
                && controller.getUploadPrivilege() == 1) {
            uploadGuard.setVisibility(View.VISIBLE);
        } else {
            uploadGuard.setVisibility(View.GONE);
        }
    }

    public void onEventMainThread(LoginEvent event) {
        handleLoginEvent(event.getFrom());
    }

    public void onEventMainThread(UploadMediaEvent event) {
        tryPublish(0L);
    }

    /**
     * Stops the pull-refresh indicator and sends code 1001 to the progress handler.
     */
    private void finishRefresh() {

        listView.stopRefresh();
        uploadProgressHandler.sendEmptyMessage(1001);
    }


    /**
     * Clears the rows and shows loading, reloads the comment count, stores the login source and
     * schedules the wait for an effective baby id. The source decides which page opens after the
     * wait.
     */
    private void handleLoginEvent(String source) {
        if (timeAxisModels != null) {
            timeAxisModels.clear();
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        showLoadingState();
        loadCommentUnreadCount();
        getLoginEventHandler().setPendingAction(source);
        getLoginEventHandler().post(loginEventRunnable);
    }

    public void enableBackButton() {
        showBackButton = true;
    }

    /**
     * Retries left while waiting for an effective baby id. Each retry goes through
     * loginEventRunnable, which schedules the next check one second later, so the wait lasts about
     * ten seconds before the handler goes on anyway and restores the count.
     */
    int loginRetryCount = 10;
    LoginEventHandler loginEventHandler;

    private LoginEventHandler getLoginEventHandler() {
        if (loginEventHandler == null) {
            loginEventHandler = new LoginEventHandler();
        }
        return loginEventHandler;
    }

    /**
     * Waits for an effective baby id, then acts on pendingAction and switches to that baby.
     * Created lazily by getLoginEventHandler.
     */
    private class LoginEventHandler extends Handler {
        private String pendingAction;

        public LoginEventHandler() {
        }

        public void setPendingAction(String source) {
            pendingAction = source;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 等待有效宝宝id就绪，最多重试loginRetryCount次
            if (controller.getPregnancyStub().getEffectBabyId() == 0 && loginRetryCount != 0) {
                post(loginEventRunnable);
                loginRetryCount--;
            } else {
                loginRetryCount = 10;

                if (!StringUtil.isEmpty(pendingAction)) {
                    // A login from parentFrom or "baby_modify_create" with incomplete info outside
                    // the relative version opens quick setup. "baby_modify_invite" opens the
                    // invite page, and "CloudAlbumActivity", the target buildFuncItems passes for
                    // type 1, opens the cloud album.
                    if ((pendingAction.equals(parentFrom) || pendingAction.equals("baby_modify_create")) && !(controller.isBabyInfoComplete()) && !controller.getPregnancyStub().isRelativeVer()) {
                        BabyTimeJumpDispatcher.getInstance().jumpQuickSetActivity();

                    } else if (pendingAction.equals("baby_modify_invite")) {
                        InviteRelativeActivity.start(getHostActivity());
                    } else if (pendingAction.equals("CloudAlbumActivity")) {
                        CloudAlbumActivity.launch(getHostActivity());
                    }
                }
                // Whatever the action, this applies the effective baby's info, switches to it with
                // confirmation and LOGIN_SOURCE, hides the banner and starts the poll job.
                BabyInfoDO babyInfoDO = controller.getPregnancyStub().getBabyInfo(controller.getPregnancyStub().getEffectBabyId());
                updateBabyInfo(babyInfoDO, "");
                handleSwitchBaby(new RequestSwitchBabyEvent(controller.getPregnancyStub().getEffectBabyId(), true, LOGIN_SOURCE));
                hideUploadProgress();

                controller.startTimeAxisPollJob();
            }
        }
    }

    private void loadTimeAxis(String day, String createdAt, int sequence, TimeAxisController.TimeAxisLoadType loadType, boolean useCache) {
        controller.loadTimeAxis(day, createdAt, sequence, loadType, useCache);
    }

    /**
     * Replaces the adapter's model for the given id with the synced one and redraws; ignored
     * before an adapter exists.
     */
    public void onEventMainThread(SyncTimeAxisEvent event) {
        if (adapter != null) {
            adapter.replaceModel(event.babyId, event.timeAxis);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Re-applies name, headers and baby info for the new mode, then queries the cache with true
     * and requests a first page.
     */
    public void onEventMainThread(ModeChangeEvent event) {
        adapter.setBabyName(controller.getBabyNickname());
        refreshListView();
        updateHeaderVisibility();
        refreshBabyInfoHeader();
        controller.queryAllTimeAxisCache(true);
        loadFirstPage(controller.getActiveBabyId2());

    }


    /**
     * Value -1 stops repeat. Value 0 may load a page, pauses and stops repeat. Value 1 may load a
     * page and resumes playback.
     */
    public void onEventMainThread(TimeAxisNetworkChangeReceiver.TimeAxisNetworkChangeType changeType) {
        switch (changeType.type) {
            case -1:
                disableVideoRepeat();
                break;
            case 0:
                // A cursor id ending in "0", which includes the reset value "0", skips the extra
                // page request.
                if (!cursorEventId.endsWith("0")) {
                    loadMore();
                }
                pauseVideo();
                disableVideoRepeat();
                break;
            case 1:
                if (!cursorEventId.endsWith("0")) {
                    loadMore();
                }
                resumeVideo();
                break;
            default:
                break;
        }
    }

    public void onEventMainThread(PushBabyAlbumMsgEvent event) {
        loadAlbumUnreadCount();
        loadCommentUnreadCount();
    }

    /**
     * loadedCount is the sum of row counts from LoadTimeAxisResult since the last first page;
     * loadMore takes its cursor from row loadedCount - 1 when that row exists. previousLoadedCount
     * keeps the value before the last addition.
     */
    int loadedCount, previousLoadedCount;

    /**
     * A createdAt of "0" marks a first page and resets both counts. Otherwise, with more than one
     * row loaded, the start is clamped. Example: last row day 20 with createdAt 500; a result for
     * day 21 becomes day 20 and 500, and day 20 with createdAt 600 becomes 500. Both values must
     * be numeric strings. The page is then loaded with cache on.
     */
    public void onEventMainThread(LoadTimeAxisResult result) {
        if (result.createdAt.equals("0")) {
            loadedCount = 0;
            previousLoadedCount = 0;
        } else if (timeAxisModels != null && timeAxisModels.size() > 1) {
            // 起点不能晚于已加载的最后一条
            long lastDay = timeAxisModels.get(timeAxisModels.size() - 1).getDay();
            String lastCreatedAt = timeAxisModels.get(timeAxisModels.size() - 1).getCreated_at();
            if (Integer.valueOf(result.day) > lastDay) {
                result.day = String.valueOf(lastDay);
                result.createdAt = lastCreatedAt;
            } else if (Integer.valueOf(result.day) == lastDay) {
                if (Integer.valueOf(result.createdAt) > Integer.valueOf(lastCreatedAt)) {
                    result.createdAt = lastCreatedAt;
                }
            }
        }
        previousLoadedCount = loadedCount;
        loadedCount += result.count;

        loadTimeAxis(result.day, result.createdAt, result.sequence, result.loadType, true);
    }

    public void onEventMainThread(QueryTimeAxisAllDataEvent event) {
        handleLoadResult(event.timeAxisList, event.count);
    }

    /**
     * Creates the adapter if needed and always clears the rows first. A cout of 1 fills from
     * models and finishes loading, -1 shows the no-network state, and any other value shows the
     * empty state without the data-inited guard.
     */
    private void handleLoadResult(List<TimeAxisModel> models, int cout) {
        if (adapter == null) {
            adapter = new TimeAxisAdapter(controller, BabyApplication.getContext(), timeAxisModels,
                    controller.getBabyNickname(), adapterClickListener);
            adapter.setPageSource(parentFrom);
            listView.setAdapter(adapter);
        }
        finishRefresh();
        refreshListView();
        timeAxisModels.clear();
        if (cout == 1) {
            timeAxisModels.addAll(models);
            notifyAdapterChanged();
            setLoadingState(0);
            updateGuardVisibility();
            showFooterComplete(getFooterText());
        } else if (cout == -1) {
            setLoadingState(LoadingView.STATUS_NONETWORK);
            notifyAdapterChanged();
        } else {
            showEmptyState(false);
            notifyAdapterChanged();

        }
    }

    /**
     * A timestamp of -1 reuses handleLoadResult with limit as its status, 0 replaces the rows with
     * a first page, and any other value appends a further page. The first two branches clear the
     * request flags; the append branch clears refreshing and loadingMore before deciding.
     */
    public void onEventMainThread(QueryTimeAxisDataFromDateEvent event) {
        long result = event.timestamp;
        int count = event.limit;

        if (adapter == null) {
            adapter = new TimeAxisAdapter(controller, BabyApplication.getContext(), timeAxisModels,
                    controller.getBabyNickname(), adapterClickListener);
            adapter.setPageSource(parentFrom);
            listView.setAdapter(adapter);
        }

        if (result == -1L) {
            handleLoadResult(event.timeAxisList, count);
        } else {

            if (!NetWorkStatusUtils.isNetworkAvailable(getHostActivity())) {
                ToastUtils.show(getHostActivity(), R.string.time_axis_load_net_error);
            }
            if (result == 0L) {
                finishRefresh();
                refreshListView();

                refreshing = false;
                pendingReload = false;
                loadingMore = false;
                // Marks the first page as arrived, which scheduleLocalUpdate's timer waits for.
                timelineLoaded = true;

                timeAxisModels.clear();
                if (event.timeAxisList != null) {
                    timeAxisModels.addAll(event.timeAxisList);
                }
                notifyAdapterChanged();

                updateBabyInfo(controller.getActiveBabyInfoDO2(), "");

                listView.requestLayout();
                listView.invalidate();

                // An empty first page shows no-network for count -1 and the empty state otherwise;
                // the ad is removed unless this was a local update.
                if (timeAxisModels.size() <= 0) {
                    if (count == -1) {
                        setLoadingState(LoadingView.STATUS_NONETWORK);

                    } else {
                        showEmptyState(true);

                    }
                    if (event.loadType != TimeAxisController.TimeAxisLoadType.LOCAL_UPDATE) {
                        removeAdView();
                    }
                } else {
                    // The ad loads once per first page and never on a local update. While the
                    // fragment is not visible it is deferred; the ClickPhotoTabEvent handler loads
                    // it later.
                    if (!firstPageShown && event.loadType != TimeAxisController.TimeAxisLoadType.LOCAL_UPDATE) {
                        firstPageShown = true;
                        if (isVisibleToUser) {
                            loadAd();
                            adNeedsReload = false;
                        } else {
                            adNeedsReload = true;
                        }
                    }
                    setLoadingState(0);
                    updateGuardVisibility();
                    showFooterComplete(getFooterText());
                }
            } else {
                refreshing = false;
                loadingMore = false;
                // Count -1 retries loadMore up to five times while a network is available, then
                // shows the error footer. Count 0 means no more rows.
                if (count == -1) {
                    // 重试5次
                    if (NetWorkStatusUtils.isNetworkAvailable(getHostActivity()) && retryCount < 5) {
                        retryCount++;
                        loadMore();
                    } else {
                        showFooterComplete(getString(R.string.time_axis_load_net_error));

                    }
                } else if (count == 0) {
                    showFooterComplete(getFooterText());

                } else {
                    if (event.timeAxisList != null && event.timeAxisList.size() > 0) {
                        timeAxisModels.addAll(event.timeAxisList);
                        notifyAdapterChanged();
                        // A first-page request deferred while this page loaded starts now that
                        // loading has finished.
                        if (pendingReload) {
                            loadFirstPage(controller.getActiveBabyId2());
                        }
                    }
                    showFooterComplete(getFooterText());
                }
                // Cleared after every appended result, so a deferred reload is dropped when the
                // page brought no rows.
                pendingReload = false;
            }
        }
    }

    /**
     * Failed append retries; any successful adapter refresh sets it back to 0.
     */
    private int retryCount = 0;

    /**
     * Also resets retryCount, so each successful refresh allows a new round of five retries.
     */
    private void notifyAdapterChanged() {
        retryCount = 0;
        adapter.setBabyName(controller.getBabyNickname());
        adapter.notifyDataSetChanged();
    }

    /**
     * Hides the loading view, resets the footer and shows the empty layout. The guard shows only
     * when the data is inited and every upload condition holds, and hides when any condition fails
     * or privilege is 0. Any other privilege value with all else true leaves it unchanged.
     */
    private void showEmptyState(boolean isDataInited) {
        setLoadingState(0);
        loadMoreFooter();
        emptyLayout.setVisibility(View.VISIBLE);
        if (controller.isLogined2() && controller.isOwnActiveBaby() && controller.hasCompleteActiveBaby()
                && controller.getUploadPrivilege() == 1 && isDataInited) {

            uploadGuard.setVisibility(View.VISIBLE);
        } else if (!controller.isLogined2() || !controller.isOwnActiveBaby() || !controller.hasCompleteActiveBaby()
                || controller.getUploadPrivilege() == 0 || !isDataInited) {
            uploadGuard.setVisibility(View.GONE);
        }
        refreshListView();
    }

    /**
     * Removes the ad from both its container and the adapter header.
     */
    private void removeAdView() {
        if (besideAdLayout != null) {
            besideAdLayout.removeAllViews();
        }
        if (adapter != null) {
            adapter.setHeaderView((View) null);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Set once the ad has been requested for the current first page; resetLoadParams clears it.
     */
    boolean firstPageShown = false;
    /**
     * Set when a first page arrived while the fragment was hidden; the photo-tab click loads the
     * ad and clears it.
     */
    boolean adNeedsReload = false;
    /**
     * Updated by FragmentVisibleEvent; true only when the event names this class.
     */
    boolean isVisibleToUser = true;

    /**
     * Keyed by hashCode, the same key onDestroyView passes to cleanAd. The fetched view becomes
     * the adapter's header.
     */
    private void loadAd() {
        PhotoAlbumADTool.loadAd(getActivity(), besideAdLayout, hashCode(), new FetchAdViewListener() {
            @Override
            public void onFetchView(View view) {
                adapter.setHeaderView(view);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Besides showing the spinner and scrolling to the top, it clears loadingMore and refreshing,
     * so the next first-page or page request is not deferred by one still in flight.
     */
    private void showLoadingState() {
        setLoadingState(LoadingView.STATUS_LOADING);

        focusListView();

        loadingMore = false;
        refreshing = false;
    }

    /**
     * Only a title type above 0 updates the adapter's date title for that baby.
     */
    public void onEventMainThread(TimeMomentController.updateDatTitleEvent event) {
        if (event.title_type > 0) {
            adapter.updateTitle(event.taken_date, event.baby_id);
        }
    }

    /**
     * Hides the banner, returns to the top and reloads after a publish is exchanged.
     */
    public void onEventMainThread(TimeAxisExchangedPublishEvent event) {
        UpLoadStatusUtil.getInstance().setState(UpLoadStatusUtil.UploadState.HIDE);
        focusListView();

        controller.queryAllTimeAxisCache(false);
        loadFirstPage(controller.getActiveBabyId2());
    }

    public void onEventMainThread(PermissionChangedEvent event) {
        //从有权限 ，到无权限时，隐藏 上传状态
        if (event.granted == true) {
            UpLoadStatusUtil.getInstance().setState(UpLoadStatusUtil.UploadState.HIDE);
            ToastUtils.show(getHostActivity(), R.string.not_right_upload);
        }
    }

    /**
     * Resets the footer and reloads at once, then syncs three seconds later through a new Handler
     * on the calling thread.
     */
    public void onEventMainThread(PublishingEvent event) {
        loadMoreFooter();
        controller.queryAllTimeAxisCache(true);
        loadFirstPage(controller.getActiveBabyId2());
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                syncData();
            }
        }, 3 * 1000L);

    }

    /**
     * Stops any pending progress poll first so at most one poll loop runs; START and UPLOADING
     * start it again. END shows success at 100%, blocks banner taps and hides the banner after 1.5
     * s. Any state not listed hides the banner.
     */
    public void onUploadStateChanged(UpLoadStatusUtil.UploadState state) {
        LogUtils.info(FRAGMENT_TAG, "UploadState:" + state);
        canEnterUpload = true;
        uploadProgressHandler.removeMessages(MSG_UPLOAD_PROGRESS);

        if (state == UpLoadStatusUtil.UploadState.START) {
            int count = controller.getCompletedTempCount();
            int totalCount = controller.getAllTempCount();
            // 发送上传进度
            uploadProgressHandler.sendEmptyMessage(MSG_UPLOAD_PROGRESS);
            showUploadMessage(count + "/" + totalCount + " " + getString(R.string.upload_now));
        } else if (state == UpLoadStatusUtil.UploadState.END) {
            showUploadProgress();
            uploadProgress.setContent(getString(R.string.upload_success));
            uploadProgress.setProgress(100);
            canEnterUpload = false;
            uploadProgressHandler.sendEmptyMessageDelayed(MSG_UPLOAD_END, 1500L);
        } else if (state == UpLoadStatusUtil.UploadState.FAILED) {
            // Failures show their count. Without failures the banner hides only when upload
            // privilege is gone; otherwise it is left as it was.
            int failed_count = controller.getFailedYuerCount();
            if (failed_count > 0) {
                showUploadProgress();
                uploadProgress.setContent(getString(R.string.upload_fail_tip, failed_count));
            } else if (!controller.getUploadPrivilege2()) {
                hideUploadProgress();
            }
        } else if (state == UpLoadStatusUtil.UploadState.WIFIPUBLSH) {
            int wifi_count = controller.getPendingYuerCount();
            if (wifi_count > 0) {
                showUploadMessage(getString(R.string.upload_in_wifi, wifi_count));
            }
        } else if (state == UpLoadStatusUtil.UploadState.UPLOADING) {
            uploadProgressHandler.sendEmptyMessage(MSG_UPLOAD_PROGRESS);
            int count = controller.getCompletedTempCount();
            int totalCount = controller.getAllTempCount();
            uploadProgress.setContent(count + "/" + totalCount + " " + getString(R.string.upload_now));
            showUploadProgress();
        } else if (state == UpLoadStatusUtil.UploadState.UPLOADING_PAUSE) {
            // The paused state shows the controller's publish count as waiting for Wi-Fi when it
            // is above 0.
            int count = controller.getPublishStatus();
            if (count > 0) {
                showUploadMessage(getString(R.string.upload_in_wifi, count));
            }
        } else if (state == UpLoadStatusUtil.UploadState.NET_BREAK) {
            // 上传中又变为无网
            boolean isUploadCountPending = controller.hasPendingYuer();
            //有上传中的才显示
            if (isUploadCountPending) {
                showUploadProgress();
                uploadProgress.setContent(getHostActivity().getResources().getString(R.string.net_disconnection));
            }

        } else {
            hideUploadProgress();
        }

    }

    /**
     * Reads the total and uploaded sizes plus the current file's progress and size and combines
     * them into a percentage, 0 when the uploaded size is 0. It shows that on the bar, truncated
     * to int, while attached. It then polls again after 100 ms while connected, and otherwise
     * shows the disconnected text and stops polling.
     */
    class UpProgressHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_UPLOAD_END) {
                hideUploadProgress();
                canEnterUpload = true;
            } else if (msg.what == MSG_UPLOAD_PROGRESS) {
                long[] array = BabyFileUploadUtil.getInstance(getHostActivity()).getTotalSizes();
                long totalFileSize = array[0];
                long uploadedFileSize = array[1];
                try {
                    float currentFileProgress = BabyFileUploadUtil.getInstance(getHostActivity()).getCurrentProgress();
                    long currentFileSize = BabyFileUploadUtil.getInstance(getHostActivity()).getCurrentFileSize();
                    float totalProgress = 0;
                    if (uploadedFileSize > 0) {
                        totalProgress = (totalFileSize * 100.f) / uploadedFileSize + (currentFileProgress * currentFileSize) / uploadedFileSize;
                    }
                    if (isAdded()) {
                        String txt = String.format(Locale.US, getString(R.string.time_axis_upload_process), totalProgress) + "%";
                        uploadProgress.setProgress((int) totalProgress);
                        uploadProgress.setContent(txt);
                    }

                    if (NetWorkStatusUtils.isConnected(getHostActivity())) {
                        // 100ms
                        uploadProgressHandler.sendEmptyMessageDelayed(MSG_UPLOAD_PROGRESS, 100L);
                    } else {
                        if (isAdded()) {
                            uploadProgress.setContent(getHostActivity().getResources().getString(R.string.net_disconnection));
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    private void showUploadMessage(String contentText) {
        showUploadProgress();
        uploadProgress.setContent(contentText);
    }

    /**
     * Both the slot and the banner are hidden, so the slot takes no space in the header.
     */
    private void hideUploadProgress() {
        uploadHolderHeader.setVisibility(View.GONE);
        uploadProgress.setVisibility(View.GONE);
    }

    private void showUploadProgress() {
        uploadHolderHeader.setVisibility(View.VISIBLE);
        uploadProgress.setVisibility(View.VISIBLE);
    }

    /**
     * Pull-to-refresh reloads without switching baby.
     */
    @Override
    public void onRefresh() {

        AnalysisClickAgent.onEvent(getHostActivity(), controller.getAnalysisParam("yehome-sx", true).put("type", "normal"));
        reloadTimeAxis(false);

    }

    @Override
    public void onPullMove(float dx, float dy, MotionEvent ev) {

    }

    /**
     * True while a first-page request is in flight; loadMore and loadFirstPage do not start while
     * it is set.
     */
    private boolean refreshing;
    /**
     * Records a first-page request made while busy; the next appended page, or an idle local
     * update, settles it.
     */
    private boolean pendingReload;

    /**
     * Logged in, the timeline syncs with true; otherwise it syncs with false only when a baby
     * serial exists. Comments sync and the sync service starts in both cases.
     */
    private void syncData() {
        if (controller.isLogined2()) {
            controller.syncTimeAxis(true);
        } else if (controller.hasBabySn()) {
            controller.syncTimeAxis(false);
        }

        controller.syncComments();
        TimeSyncService.startTimeSyncService(getHostActivity());
    }

    /**
     * Clears waitingForBabyData, starts the local-update timer, then requests the baby list. The
     * source tag sent is what updateBabyInfo checks before setting waitingForBabyData again.
     */
    private void loadLocalTimeAxis(boolean needSwitchBaby) {
        if (controller.isLogined2() || controller.hasBabyInfo()) {
            waitingForBabyData = false;
            scheduleLocalUpdate();
            controller.requestBabyListWithMessage(DEFAULT_LOAD_COUNT, needSwitchBaby ? WAIT_BABY : REFRESH_TIME_AXIS);
        }

    }


    /**
     * Checks after 100 ms and then every 300 ms. It fires one LOCAL_UPDATE first-page load once
     * nothing is loading, baby data is awaited and the timeline has loaded, then cancels. Misses
     * count down timerRetry: from 6, a timer checks seven times (100 to 1900 ms) before
     * cancelling.
     */
    private void scheduleLocalUpdate() {
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (!loadingMore && !refreshing && waitingForBabyData && timelineLoaded) {
                    resetLoadParams();
                    pendingReload = false;
                    refreshing = true;
                    loadTimeAxis(cursorDay, cursorCreatedAt, cursorSequence, TimeAxisController.TimeAxisLoadType.LOCAL_UPDATE, true);
                    timer.cancel();
                } else {
                    if (timerRetry > 0) {
                        timerRetry--;
                    } else {
                        timer.cancel();
                    }
                }
            }
        }, 100L, 300L);
    }

    private int timerRetry = 6;
    private boolean waitingForBabyData = false;
    private boolean timelineLoaded = false;

    /**
     * Starts a first page only when nothing is loading, clearing timelineLoaded until its result
     * arrives. Otherwise it only sets pendingReload.
     */
    private void loadFirstPage(int babyId) {
        if (!loadingMore && !refreshing) {
            resetLoadParams();
            pendingReload = false;
            refreshing = true;
            startListRefresh();
            timelineLoaded = false;
            loadEvents(babyId);
        } else {
            pendingReload = true;
        }
    }


    /**
     * Needs an adapter. With rows, the cursor comes from the controller and row loadedCount - 1:
     * loadedCount 10 with 14 rows uses row 9, while 0 or 20 uses the last row, 13. Without rows
     * every cursor is zero, which asks for a first page.
     */
    public void loadMore() {
        if (!loadingMore && !refreshing) {
            AnalysisClickAgent.onEvent(getHostActivity(), new AnalysisClickAgent.Param("xchy"));
            loadingMore = true;

            if (adapter.getCount() > 0) {
                cursorEventId = controller.getUploadExtra();
                cursorTimeStamp = controller.getLastTimestamp();
                cursorSequence = controller.getUploadRetryCount();
                if (loadedCount > 0 && loadedCount <= timeAxisModels.size()) {
                    cursorDay = String.valueOf(timeAxisModels.get(loadedCount - 1).getDay());
                    cursorCreatedAt = String.valueOf(timeAxisModels.get(loadedCount - 1).getCreated_at());
                } else {
                    cursorDay = String.valueOf(timeAxisModels.get(timeAxisModels.size() - 1).getDay());
                    cursorCreatedAt = String.valueOf(timeAxisModels.get(timeAxisModels.size() - 1).getCreated_at());
                }
                showFooterLoading(getString(R.string.time_axis_loadmore_text));
            } else {
                cursorTimeStamp = "0";
                cursorSequence = 0;
                cursorEventId = "0";
                cursorDay = "0";
                cursorCreatedAt = "0";
            }

            loadEvents(controller.getActiveBabyId2());
        }
    }

    /**
     * Works only inside a VelmefenActivity host. Both storage permissions must be held; otherwise
     * they are requested with a rationale and the publish page opens on grant. Denial does
     * nothing.
     */
    private void checkPermissionAndPublish(final boolean isPhoto, final long eventId) {
        if (getActivity() != null) {
            if (getActivity() instanceof VelmefenActivity) {
                VelmefenActivity activity = (VelmefenActivity) getActivity();
                if (activity.hasPermission("android.permission.WRITE_EXTERNAL_STORAGE") && activity.hasPermission("android.permission.READ_EXTERNAL_STORAGE")) {
                    openPublishPage(isPhoto, eventId);
                } else {
                    activity.requestPermissions("柚宝宝需要您开启您的手机存储权限", "用来选择相册照片上传宝宝照片和视频",
                            new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, true, new PermissionsResultAction() {
                                @Override
                                public void onGranted() {
                                    openPublishPage(isPhoto, eventId);
                                }

                                @Override
                                public void onDenied(String permission) {
                                }
                            }, new XiuAlertDialog.onDialogClickListener() {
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
    }

    /**
     * A photo publish passes the boolean and a video publish passes the event id, with the source
     * from the arguments in both cases.
     */
    private void openPublishPage(boolean isPhoto, final long eventId) {
        if (isPhoto) {
            TimeAxisPublishActivity.enterActivity(getHostActivity(), isPhoto, fromSource);
        } else {
            TimeAxisPublishActivity.enterActivity(getHostActivity(), eventId, fromSource);
        }
    }

    View.OnClickListener babyModifyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            AnalysisClickAgent.onEvent(getHostActivity(), controller.getAnalysisParam("yehome-qhbb"));

            Intent toSwitch = new Intent(getHostActivity(), BabyModifyActivity.class);
            startActivity(toSwitch);
        }

    };


    /**
     * Row callbacks from the adapter. Taps open the event detail. A row with event id below 1 is
     * still publishing and cannot be commented on. A long press on an image opens the photo flow
     * only for this fragment's key.
     */
    TimeAxisAdapter.onClickListener adapterClickListener = new TimeAxisAdapter.onClickListener() {
        @Override
        public void onItemClick(int position, TimeAxisModel model) {
            EventDetailActivity.entryActivity(getHostActivity(), model);
        }

        @Override
        public void onItemViewClick(View view, int position, TimeAxisModel timeAxisModel) {
            if (timeAxisModel.getEvent_id() < 1L) {
                ToastUtils.show(getHostActivity(), getString(R.string.publishing_can_not_edit));
            } else {
                EventCommentPopWin popWin = new EventCommentPopWin(getHostActivity(), controller, timeAxisModel, parentFrom);
                popWin.showAsDropDown(view);
            }

        }

        @Override
        public void onTableImageLongTap(String parentFromKey, TimeLineModel model, int position) {
            if (parentFromKey.equals(parentFrom)) {
                TongJi.onEvent(controller.getAnalysisParam("homedj-tplb", true));
                EventPhotoFlowActivity.enterActivity(getHostActivity(), model);
            }
        }

        @Override
        public void onTableImageTap(String parentFrom, final int position, TimeLineModel currentSelected) {
            TongJi.onEvent(controller.getAnalysisParam("yehome-sjxqy", true).put("from", "photo_more"));
            TimeAxisModel model = adapter.getModel(position);
            EventDetailActivity.entryActivity(getContext(), model);
        }

        @Override
        public void onTableImageClick(String key, int timelineId) {

        }

        @Override
        public void onTableImageDelete(String key, int timelineId) {
            TongJi.onEvent(controller.getAnalysisParam("yehome-sjxqy", true).put("from", "photo_more"));
            // The timeline id is used as the adapter position to find the model.
            TimeAxisModel model = adapter.getModel(timelineId);
            EventDetailActivity.entryActivity(getContext(), model);
        }


        @Override
        public void onHeaderClick(String key, TimeAxisModel timeAxisModel) {
            // Headers with show type 6 do not open the detail page.
            if (timeAxisModel.getShow_type() != 6) {
                TongJi.onEvent(controller.getAnalysisParam("yehome-sjxqy", true).put("from", "upload_info"));
                EventDetailActivity.entryActivity(getHostActivity(), timeAxisModel);
            }
        }

        // Needs a login and an identity. The given string is then passed to the navigation
        // singleton as the target.
        @Override
        public void onJumpUrl(String inviteId) {

            if(!controller.isLogined2()){
                ToastUtils.show(BabyApplication.getContext(),getActivity().getString(R.string.baby_upload_first,""));
                controller.getPregnancyStub().jumpToLoginUnBack2Main(false, FRAGMENT_TAG);
            }else{
                //判断是否是亲友，如果是则不能使用相应功能
                if (controller.getActiveBabyInfoDO2().getIdentity_id() == InviteCodeDO.IDENTITY_ID_NONE) {
                    InviteRelativeActivity.start(getHostActivity());
                    return;
                }
                TongJi.onEvent(controller.getAnalysisParam("yehome-banner",false));
                QuavolixDilutions.getInstance().navigate(inviteId);
            }
        }

        @Override
        public void onInviteClose(InviteAd ad) {
            controller.closeInviteAd(ad);
        }
    };

    /**
     * The cover and the name and age row share this; logged out it asks for a login, logged in it
     * opens the baby info page.
     */
    View.OnClickListener babyInfoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TongJi.onEvent(controller.getAnalysisParam("ybbxc-tx"));
            if (!controller.isLogined2()) {
                ToastUtils.show(BabyApplication.getContext(), R.string.login_to_up_photo);
                controller.getPregnancyStub().jumpToLoginUnBack2Main(false, FRAGMENT_TAG);
            } else {
                BabyInformationActivity.enterActivity(getHostActivity(), controller.getActiveBabyId2());
            }

        }
    };

    /**
     * Only the active baby's birthday change refreshes the header and reloads the timeline.
     */
    public void onEventMainThread(ModifyBabyInfoEvent.BabyBirthdayChangeEvent event) {
        if (event.babyId == controller.getActiveBabyId2()) {
            adapter.setBabyName(controller.getBabyNickname());
            refreshTitle();
            refreshBabyInfoHeader();
            controller.queryAllTimeAxisCache(true);
            loadFirstPage(controller.getActiveBabyId2());
        }
    }

    /**
     * Baby id 0 refreshes the current baby in place. With requireConfirm the controller always
     * switches. Without it, it switches only to a different baby; for the current baby it posts a
     * failed SwitchBabyResultEvent, which only refreshes counts.
     */
    private void handleSwitchBaby(RequestSwitchBabyEvent event) {
        focusListView();

        if (event.babyId != 0) {
            if (event.requireConfirm) {
                controller.switchToBaby(event.message, event.babyId);
            } else {
                if (controller.getActiveBabyId2() != event.babyId) {
                    controller.switchToBaby(event.message, event.babyId);
                } else {
                    if (controller.getActiveBabyId2() == event.babyId) {
                        SwitchBabyResultEvent resultEvent = new SwitchBabyResultEvent(controller.getActiveBabyInfoDO2(), event.babyId, event.message);
                        resultEvent.success = false;
                        EventBus.getDefault().post(resultEvent);
                    }

                }
            }
        } else {
            updateHeaderVisibility();
            refreshBabyInfoHeader();
            controller.queryAllTimeAxisCache(true);
            loadFirstPage(controller.getActiveBabyId2());
            if (loadingView != null)
                setLoadingState(0);
        }
    }

    /**
     * Status 0 hides the container; any other status shows it with that status.
     */
    private void setLoadingState(int status) {
        loadingContainer.setVisibility(status == 0 ? View.GONE : View.VISIBLE);
        loadingView.setStatus(status);
    }

    public void onEventMainThread(RequestSwitchBabyEvent event) {
        handleSwitchBaby(event);
    }

    /**
     * Counts refresh on every result; headers, title, timeline and function entries reload only
     * after a successful switch.
     */
    public void onEventMainThread(SwitchBabyResultEvent event) {
        loadAlbumUnreadCount();
        loadCommentUnreadCount();
        if (event.success) {
            updateHeaderVisibility();
            refreshTitle();
            refreshBabyInfoHeader();
            reloadTimeAxis(true);
            buildFuncItems();
        }

    }

    /**
     * Clears the rows and re-initialises for the last account user once saving completes.
     */
    public void onEventMainThread(DataSaveCompleteEvent event) {
        LogUtils.error("切换用户事件DataSaveCompleteEvent");
        timeAxisModels.clear();
        notifyAdapterChanged();
        focusListView();
        switchBaby(BabyTimeJumpDispatcher.getInstance().getLastAccountUserId());
    }

    public void onEventMainThread(SwitchAccountWhenUploadPicEvent event) {
        LogUtils.error("切换用户之前停止上传");
        switchBaby(controller.getUserId2());
    }

    /**
     * Despite its name this re-initialises the controller for a user id, after showing loading,
     * and then refreshes the title.
     */
    private void switchBaby(long userId) {
        showLoadingState();
        controller.onUserChanged(userId);
        refreshTitle();
    }


    public void onEventMainThread(UpdateMineFragmentBabyInfoEvent event) {
        LogUtils.debug("---tag---", "UpdateMineFragmentBabyInfoEvent");
        if (event.babyId == controller.getActiveBabyId2()) {
            refreshTitle();
            refreshBabyInfoHeader();
        }
    }

    /**
     * WAIT_BABY starts a first page before the info is applied; the info update may then set
     * waitingForBabyData for the local timer.
     */
    public void onEventMainThread(UpdateBabyInfoEvent event) {
        if (event.source != null && event.source.equals(WAIT_BABY)) {
            loadFirstPage(controller.getActiveBabyId2());
        }
        updateBabyInfo(event.babyInfo, event.source);
    }

    public void onEventMainThread(TimeMomentController.TimeMomentDateTitle title) {
        adapter.updateTitle(title.event_id, title.title);
    }

    public void onEventMainThread(RefreshTimeAxisEvent event) {
        reloadTimeAxis(true);
    }

    /**
     * Reloads the given baby without switching.
     */
    public void onEventMainThread(RefreshBabyTimeAxisEvent event) {

        AnalysisClickAgent.onEvent(getHostActivity(), controller.getAnalysisParam("yehome-sx", true).put("type", "click_tab"));
        reloadAll(false, event.babyId);
    }


    /**
     * Posted sticky by the SendCommentEvent handler for non-text comments; timelineId carries the
     * key compared with parentFrom, not a row id.
     */
    public static class RefreshCommentEvent {
        public String timelineId;
        public CommentModel comment;

        public RefreshCommentEvent(String timelineId, CommentModel comment) {
            this.timelineId = timelineId;
            this.comment = comment;
        }
    }

    public void onEventMainThread(ModifyBabyInfoEvent.RequestUnFollowBabyEvent event) {
        controller.deleteBabyInviteCode(event.babyId, parentFrom);
    }

    /**
     * A successful unfollow for this key changes the active baby and posts a sticky
     * UnFollowResultEvent with the previous active id.
     */
    public void onEventMainThread(ModifyBabyInfoEvent.UnFollowBaby event) {
        if (event.key.equals(parentFrom)) {
            if (event.success) {
                int currentId = controller.getActiveBabyId2();
                controller.updateActiveBaby(event.babyId);
                EventBus.getDefault().postSticky(new ModifyBabyInfoEvent.UnFollowResultEvent(event.success, currentId, event.babyId));
            }
        }
    }

    /**
     * Acts only when the event's active baby id equals its baby id. With an effective baby left it
     * goes through the login wait path; otherwise it reloads with a switch.
     */
    public void onEventMainThread(ModifyBabyInfoEvent.UnFollowResultEvent event) {
        if (event.success && event.activeBabyId == event.babyId) {
            controller.getPregnancyStub().deleBabyAlbumNotify(event.babyId);
            if (controller.getPregnancyStub().getEffectBabyId() > 0) {
                getLoginEventHandler().post(loginEventRunnable);
            } else {
                reloadTimeAxis(true);
            }
        }
    }


    /**
     * Replaces any pending check with one a second later, so repeated posts collapse into a single
     * check. It does nothing until the handler exists.
     */
    Runnable loginEventRunnable = new Runnable() {

        @Override
        public void run() {

            if (loginEventHandler != null) {
                loginEventHandler.removeMessages(0);
                loginEventHandler.sendMessageDelayed(loginEventHandler.obtainMessage(0), 1000L);
            }
        }
    };

    /**
     * Shows a bottom menu with one delete item for the comment in the message; index 0 deletes.
     */
    Handler commentMenuHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final CommentModel comment = (CommentModel) msg.getData().getSerializable(
                    "model");
            BottomMenuDialog deleteDialog = createCommentMenu();
            deleteDialog.setOnMenuSelectListener(new BottomMenuDialog.OnMenuSelectListener() {
                @Override
                public void onSelect(int menuIndex, String menuName) {
                    if (menuIndex == 0) {
                        deleteComment(comment);
                    }
                }

            });
            deleteDialog.show();
        }

    };
    BottomMenuDialog commentMenuDialog;

    /**
     * Only events whose key matches are handled. A pending menu message is replaced, so taps
     * within 200 ms open a single menu.
     */
    public void onEventMainThread(CommentDelEvent event) {
        if (event.commentId.equals(parentFrom)) {
            if (createCommentMenu().isShowing()) {
                return;
            }
            commentMenuHandler.removeMessages(1);
            Message msg = commentMenuHandler.obtainMessage(1);
            msg.getData().putSerializable("model", event.comment);
            commentMenuHandler.sendMessageDelayed(msg, 200L);
        }

    }

    /**
     * Attempts left for scrollToTopHandler; restored to 5 once the list is at the top or out of
     * attempts.
     */
    int scrollRetryCount = 5;

    /**
     * Calls setSelection(0) and checks again 100 ms later, up to five times, until the first
     * visible position is 0. This covers selections the list has not yet applied.
     */
    Handler scrollToTopHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (listView.getFirstVisiblePosition() > 0 && scrollRetryCount > 0) {
                listView.setSelection(0);
                scrollToTopHandler.removeMessages(0);
                scrollToTopHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollToTopHandler.sendEmptyMessageDelayed(0, 100L);
                    }
                });
                scrollRetryCount--;
            } else {
                scrollToTopHandler.removeMessages(0);
                scrollRetryCount = 5;
            }
        }
    };

    /**
     * Scrolls by the difference between the tab's value and the adapter's last click Y, 100 ms per
     * full 300 px. Example: 900 and 300 give a delta of 600 and smoothScrollBy(-600, 200).
     */
    public void onEventMainThread(final GetFocusEvent event) {
        if (event.toPage.equals(GetFocusEvent.MAIN_ACTIVITY)) {
            listView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (adapter != null) {
                        int delta = event.tabIndex - adapter.getClickedY();
                        int times = Math.abs(delta / 300);
                        listView.smoothScrollBy(-delta, times * 100);
                    }
                }
            }, 50L);
        }

    }

    /**
     * Dismisses any previous menu and creates a fresh one each call, so commentMenuDialog is
     * always the newest.
     */
    private BottomMenuDialog createCommentMenu() {
        if (commentMenuDialog != null) {
            commentMenuDialog.dismiss();
        }
        List<BottomMenuModel> menuItems = new ArrayList<BottomMenuModel>();
        BottomMenuModel item = new BottomMenuModel();
        item.title = getString(R.string.delete);
        menuItems.add(item);


        commentMenuDialog = new BottomMenuDialog(getHostActivity(), menuItems);
        commentMenuDialog.setTitle(getString(R.string.event_comment_del_tip));
        return commentMenuDialog;
    }

    /**
     * The current network availability is passed with the delete request.
     */
    private void deleteComment(CommentModel comment) {
        TongJi.onEvent(controller.getAnalysisParam("yehome-plsc", true));
        controller.deleteComment(comment, NetWorkStatusUtils.isNetworkAvailable(getHostActivity()), parentFrom);
    }

    /**
     * A matching successful delete reloads the event's comments without scrolling; a failure shows
     * a toast.
     */
    public void onEventMainThread(CommentDelResultEvent event) {
        if (event.message.equals(parentFrom)) {
            PhoneProgressDialog.dismiss(getHostActivity());
            if (event.success) {
                controller.requestComments(parentFrom, event.comment.getEvent_id(), false);
            } else {
                ToastUtils.show(getHostActivity(), getString(R.string.delete_fail));
            }
        }

    }


    /**
     * Any permission other than admin opens the permission-change dialog.
     */
    public void onEventMainThread(PermissionChangeEvent event) {
        updateHeaderVisibility();
        if (event.permission != PermissionChangeEvent.PERMISSION_ADMIN) {
            PowerChangeDialogActivity.start(getHostActivity(), event.babyId, event.reason, event.permission, event.userId);
        }
    }

    /**
     * An added permission makes that baby active and reloads it with a switch; edit, delete and
     * view only reload.
     */
    public void onEventMainThread(PowerChangeDialogActivity.GotChangeEvent event) {
        if (event.code == PermissionChangeEvent.PERMISSION_ADD) {
            controller.updateActiveBaby(Integer.valueOf(event.babyId).intValue());
            timeAxisModels.clear();
            adapter.notifyDataSetChanged();
            reloadTimeAxis(true);
        } else if (event.code == PermissionChangeEvent.PERMISSION_EDIT
                || event.code == PermissionChangeEvent.PERMISSION_DELETE
                || event.code == PermissionChangeEvent.PERMISSION_VIEW) {
            reloadTimeAxis(true);
        }

    }

    private void reloadTimeAxis(boolean needSwitchBaby) {
        //重新加载数据，服务器、本地
        reloadAll(needSwitchBaby, controller.getActiveBabyId2());
    }

    /**
     * Clears refreshing when no page is loading, so loadFirstPage can start. With a switch, the
     * first page is left to the WAIT_BABY baby-info update. The sync follows after 500 ms.
     */
    private void reloadAll(boolean needSwitchBaby, int babyId) {
        focusListView();
        loadMoreFooter();
        if (!loadingMore && refreshing)
            refreshing = false;
        startListRefresh();
        if (!needSwitchBaby)
            loadFirstPage(babyId);
        loadLocalTimeAxis(needSwitchBaby);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                syncData();
            }
        }, 500L);
    }

    /**
     * Restarts the scroll-to-top retries from the current count.
     */
    private void focusListView() {
        if (listView != null) {
            listView.requestFocus();
            scrollToTopHandler.removeMessages(0);
            scrollToTopHandler.sendEmptyMessage(0);
        }
    }

    public void onEventMainThread(SetRuleEvent event) {
        if (event.enabled) {
            // Looks up the model by the event's baby id and sets its rule type.
            adapter.findModel(event.babyId).setRule(event.ruleType);
            adapter.notifyDataSetChanged();
        }
    }

    public void onEventMainThread(CreateBabyAlbumEvent event) {
        showLoadingState();
        controller.queryAllTimeAxisCache(false);
        loadFirstPage(controller.getActiveBabyId2());
    }

    /**
     * Non-text comments are reposted as a sticky RefreshCommentEvent; text comments are only
     * counted here.
     */
    public void onEventMainThread(SendCommentEvent event) {
        if (event.timelineId.equals(parentFrom)) {
            AnalysisClickAgent.onEvent(getHostActivity(), new AnalysisClickAgent.Param("xchy"));
            if (event.comment.getType() > CommentModel.TYPE_COMMENT_TEXT) {
                EventBus.getDefault().postSticky(new RefreshCommentEvent(parentFrom, event.comment));
            }

        }

    }

    public void onEventMainThread(SendShareEvent event) {
        if (event.platform.equals(parentFrom)) {
            TongJi.onEvent(controller.getAnalysisParam("xcfx", false));
            if (event.timelineId < 1L) {
                ToastUtils.show(getHostActivity(), getString(R.string.publishing_can_not_edit));
            } else {
                boolean netAvailable = NetWorkStatusUtils.isNetworkAvailable(getHostActivity());
                if (!netAvailable) {
                    ToastUtils.show(getHostActivity(), R.string.time_axis_load_net_error);
                } else {
                    controller.requestShareId(parentFrom, TimeAxisModel.TYPE_EVENT, event.timelineId, event.timelineId);
                }
            }

        }
    }

    /**
     * Text comments are added locally and may always be submitted. Emoji comments are added
     * through addEmojiComment, whose result decides submission. Comments reload, scrolling only
     * for text. The comment is submitted only when a network is available, and the sync service is
     * then notified.
     */
    public void onEventMainThread(RefreshCommentEvent event) {
        if (event.timelineId.equals(parentFrom)) {
            boolean isTextResult = true;
            if (event.comment.getType() == CommentModel.TYPE_COMMENT_TEXT) {
                controller.addTextComment(event.comment);

                if (!StringUtil.isEmpty(event.comment.getReply_to_identity_name())) {
                    TongJi.onEvent(controller.getAnalysisParam("yehome-plhf", true));
                } else {
                    TongJi.onEvent(controller.getAnalysisParam("yehome-wzpl", true).put("identity",
                            controller.getIdentityName()));
                }
            } else {
                String emoji_type = "";
                if (event.comment.getType() == CommentModel.TYPE_COMMENT_EMOJI1) {
                    emoji_type = getHostActivity().getResources().getString(R.string.event_comment_praise);
                } else if (event.comment.getType() == CommentModel.TYPE_COMMENT_EMOJI2) {
                    emoji_type = getHostActivity().getResources().getString(R.string.event_comment_hug);
                } else if (event.comment.getType() == CommentModel.TYPE_COMMENT_EMOJI3) {
                    emoji_type = getHostActivity().getResources().getString(R.string.event_comment_kiss);
                } else if (event.comment.getType() == CommentModel.TYPE_COMMENT_EMOJI4) {
                    emoji_type = getHostActivity().getResources().getString(R.string.event_comment_laugh);
                }
                TongJi.onEvent(controller.getAnalysisParam("yehome-bqpl", true).put("identity",
                        controller.getIdentityName()).put("emoji_type", emoji_type));
                isTextResult = controller.addEmojiComment(event.comment);
            }

            controller.requestComments(parentFrom, event.comment.getEvent_id(), event.comment.getType() == CommentModel.TYPE_COMMENT_TEXT);

            boolean netAvailable = NetWorkStatusUtils.isNetworkAvailable(getHostActivity());

            if (netAvailable && isTextResult) {
                controller.submitComment(event.comment, parentFrom);
            }

            EventBus.getDefault().post(new TimeSyncService.OpServiceEvent(true));
        }
    }


    /**
     * Only with rows loaded: sets the guard and loads an ad deferred while the fragment was
     * hidden.
     */
    public void onEventMainThread(ClickPhotoTabEvent event) {
        if (timeAxisModels != null && timeAxisModels.size() > 0) {
            if (controller.shouldShowUploadGuard() && controller.isLogined2() && controller.isOwnActiveBaby() && controller.hasCompleteActiveBaby()
                    && controller.getUploadPrivilege() == 1) {
                uploadGuard.setVisibility(View.VISIBLE);

            } else {
                uploadGuard.setVisibility(View.GONE);

            }
            if (adNeedsReload) {
                adNeedsReload = false;
                loadAd();
            }
        }
    }

    /**
     * A matching result reloads comments on success or shows a toast on failure; the progress
     * dialog closes either way.
     */
    public void onEventMainThread(CommentSubmitEvent event) {
        if (event.content.equals(parentFrom)) {
            if (event.success) {
                controller.requestComments(parentFrom, event.comment.getEvent_id(), false);
            } else {
                ToastUtils.show(getHostActivity(), getString(R.string.event_comment_fail));

            }
            PhoneProgressDialog.dismiss(getHostActivity());
        }

    }


    /**
     * Builds a share dialog for the event using its first timeline's image URL, or an empty string
     * without timelines. Video events also pass the merge utility's local path. A missing model or
     * failed request shows a toast, with the server message when there is one.
     */
    public void onEventMainThread(GetShareIdEvent event) {
        if (event.key.equals(parentFrom)) {
            PhoneProgressDialog.dismiss(getHostActivity());
            if (event.success) {
                TimeAxisModel shareModel = adapter.findModel(event.eventId);
                if (shareModel != null) {
                    String imageUrl = "";
                    if (shareModel.getTimelines() != null && shareModel.getTimelines().size() > 0) {
                        imageUrl = shareModel.getTimelines().get(0).getHttpUrl();
                    }
                    TimeAxisDetailDialog dialog;
                    if (shareModel.getType() == 1) {
                        VideoImageShareMergeUtil mergeUtil = new VideoImageShareMergeUtil(getHostActivity(), imageUrl);
                        String base64 = mergeUtil.getLocalPath();
                        dialog = BabyShareUtil.buildEventVideoShareDialog(getHostActivity(), event.shareId, event.shareTitle, event.shareContent,
                                shareModel.getTitle(),
                                controller.getBabyNickname(), controller.getBirthdayString(), shareModel.getDay(), imageUrl
                                , base64, null, controller);

                    } else {
                        dialog = BabyShareUtil.buildPhotoEventDialog(true, shareModel.getEvent_user(), getHostActivity(), event.shareId, controller.getActiveBabyIdString(), shareModel.getDay(),
                                controller.getBabyNickname(), controller.getBirthdayString(), event.shareTitle, event.shareContent, shareModel.getTitle(), imageUrl, controller, false);
                    }
                    dialog.show();
                } else {
                    ToastUtils.show(getHostActivity(), this.getString(R.string.event_share_fail_tip));
                }
            } else {
                ToastUtils.show(getHostActivity(), StringUtil.isEmpty(event.message)
                        ? this.getString(R.string.event_share_fail_tip)
                        : event.message);
            }
        }

    }

    /**
     * Timeline id 0 is ignored. For this key with refresh set, the row's bottom is compared with
     * listBottomY. Example: a bottom 100 px lower scrolls by 100 with duration 0; 700 px lower
     * gives duration 400 ms, both after 100 ms.
     */
    public void onEventMainThread(GetCommentEvent event) {
        PhoneProgressDialog.dismiss(getHostActivity());
        if (event.timelineId != 0L) {
            int index = adapter.setComments2(event.timelineId, event.comments);
            adapter.notifyDataSetChanged();

            if (event.key.equals(parentFrom) && event.refresh && index >= 0) {
                int headerCount = listView.getHeaderViewsCount();
                View itemView = listView.getChildAt(index + headerCount - listView.getFirstVisiblePosition());
                int[] itemPos = new int[2];
                itemView.getLocationOnScreen(itemPos);
                int itemTop = itemPos[1];
                int itemHeight = itemView.getHeight();
                final int bottom = itemTop + itemHeight;
                // 评论后条目底部被遮挡时，向上滚动露出
                int requiredMove = bottom - listBottomY;
                if (requiredMove > 0) {
                    final int delta = requiredMove;
                    final int times = Math.abs(delta / 300);

                    listView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listView.smoothScrollBy(delta, times * 200);
                        }
                    }, 100L);
                }
            }
        }

    }

    /**
     * Stores the synced images and checks whether the invite dialog should show.
     */
    public void onEventMainThread(SyncTimeLineEvent event) {
        controller.onTimelineSynced();
        if (controller.isInviteTipAllowed()) {
            controller.setInviteTipShowing(false);
        }
        this.syncTimeLineList = event.timeLines;
        showInviteDialogIfNeeded();
    }

    /**
     * Shows only for an own baby with at most 10 invites, a non-empty timeline, an invite interval
     * of 3 and an odd user id, when allowed and not disabled, not hidden and not already showing.
     * Texts rotate: with three entries, index 2 is followed by 0. Confirming or dismissing marks
     * the tip handled.
     */
    private void showInviteDialogIfNeeded() {
        if (syncTimeLineList == null || syncTimeLineList.size() == 0) {
            return;
        }
        if (!controller.isOwnActiveBaby() || controller.getActiveBabyInfoDO2().getInvite_count() > 10) {
            return;
        }
        if (timeAxisModels == null || timeAxisModels.size() == 0 || controller.getInviteTipInterval() != 3 || controller.getUserId2() % 2L == 0L) {

        } else {
            if (controller.isInviteTipAllowed()) {
                if (!controller.isInviteTipDisabled() && !hidden && !getInviteDialog().isShowing()) {
                    final String[] con = getHostActivity().getResources().getStringArray(R.array.invite_relative_dlg_con);
                    final String[] btn = getHostActivity().getResources().getStringArray(R.array.invite_relative_dlg_btn);
                    final int b = controller.getInviteTipIndex();
                    getInviteDialog().setContent(con[b]).setInviteText(btn[b]).setContent(con[b]).setImageUrls(syncTimeLineList)
                            .setOnOkButtonClickListener(new InviteRelativeDialog.OnOkButtonClickListener() {
                                @Override
                                public void onOkButtonClick(View v) {
                                    getInviteDialog().dismiss();
                                    TongJi.onEvent(controller.getAnalysisParam("yqqytcdj", false).put("from", con[b]));
                                    if (!NetWorkStatusUtils.isNetworkAvailable(getHostActivity())) {
                                        ToastUtils.show(getHostActivity(), R.string.time_axis_load_net_error);
                                    } else {
                                        if (controller.getOwnInviteCount() >= 100) {
                                            ToastUtils.show(getHostActivity(), getString(R.string.invite_count_beyond));
                                        } else {
                                            InviteRelativeDetailsActivity.start(getHostActivity());
                                            controller.markInviteTipHandled();
                                        }
                                    }
                                }
                            })
                            .setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    controller.markInviteTipHandled();
                                }
                            });
                    getInviteDialog().show();
                    // 轮换下一次提示文案
                    controller.setInviteTipIndex((b + 1) % btn.length);
                    controller.setInviteTipShowing(true);
                    TongJi.onEvent(controller.getAnalysisParam("yqqytccx", false).put("from", con[b]));
                }
            }
        }

    }

    private InviteRelativeDialog getInviteDialog() {
        if (inviteDialog == null) {
            inviteDialog = new InviteRelativeDialog(getHostActivity());
        }
        return inviteDialog;
    }

    /**
     * Without upload privilege, failures take precedence over uploads waiting for Wi-Fi, and with
     * neither the banner hides. The cache is queried again in every case.
     */
    public void onEventMainThread(TimeAxisPublishController.DelePublishingModeEvent event) {
        if (controller.getUploadPrivilege2()) {// 有权限
            if (controller.isUploadPaused()) {
                UpLoadStatusUtil.getInstance().setState(UpLoadStatusUtil.UploadState.UPLOADING_PAUSE);
            } else {
                UpLoadStatusUtil.getInstance().setState(UpLoadStatusUtil.UploadState.UPLOADING);
            }
        } else {// 没有权限
            int failed_count = controller.getFailedYuerCount();
            int wifi_count = controller.getPendingYuerCount();
            if (failed_count > 0) {
                UpLoadStatusUtil.getInstance().setState(UpLoadStatusUtil.UploadState.FAILED);
            } else if (wifi_count > 0) {
                UpLoadStatusUtil.getInstance().setState(UpLoadStatusUtil.UploadState.WIFIPUBLSH);
            } else {
                UpLoadStatusUtil.getInstance().setState(UpLoadStatusUtil.UploadState.HIDE);
            }
        }
        controller.queryAllTimeAxisCache(false);
    }


    public void onEventMainThread(UpLoadStatusUtil.UpLoadStatusChangedEvent event) {
        onUploadStateChanged(event.state);
    }

    /**
     * Refetches the moment with page size 12 after a successful photo delete.
     */
    public void onEventMainThread(TimeAxisDetailPhotoDelEvent event) {
        if (event.success && event.timeline != null) {
            momentController.fetchTimeMomentData(parentFrom, event.timeline.getEvent_id(), momentController.getActiveBabyIdString(), 0L, 0L, 12, false, true);

        }

    }

    /**
     * Refreshes the event in place while it still exists with timelines; otherwise it reloads the
     * whole timeline with a switch.
     */
    public void onEventMainThread(TimeMomentController.RequstTimeAxisDetailResult event) {
        if (event.action.equals(parentFrom)) {
            if (controller.getTimeAxisModel(event.event_id) != null && controller.getTimeLineCount(event.event_id) != 0) {
                controller.refreshEvent(event.event_id);
            } else {
                reloadTimeAxis(true);
            }

        }
    }


    public void onEventMainThread(RebuildTimeAxisEvent event) {
        if (adapter != null) {
            adapter.replaceModel(event.timeAxis.getEvent_id(), event.timeAxis);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Compares names case-insensitively with this class's simple name; a null name becomes "null"
     * and counts as not visible.
     */
    public void onEventMainThread(FragmentVisibleEvent event) {
        if (String.valueOf(event.getName()).equalsIgnoreCase(TimeAxisFragment.class.getSimpleName())) {
            isVisibleToUser = true;
        } else {
            isVisibleToUser = false;
        }
    }

    /**
     * True while a further page is requested; loadFirstPage defers and loadMore refuses while set.
     */
    private boolean loadingMore = false;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded so the share service receives callbacks from share activities.
        SocialService.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    private void startListRefresh() {
        listView.startRefresh();

    }

    /**
     * Redraws rows and title for the new skin, reapplies the gradient below API 23 and reloads the
     * cover.
     */
    public void onEventMainThread(NightModeChangeEvent event) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        if (!controller.hasBabyInfo()) {
            updateTitleColor(true);
        } else {
            updateTitleColor(updateHeaderAlpha());
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            headerBg.setBackgroundDrawable(SkinManager.getInstance().getDrawable(R.drawable.gradient_album_bar_top));
        loadHeaderImage(headerBgImage, controller.getBabyCover());
    }

    @Override
    public void onDestroyView() {
        // Cleans the ad under the same hashCode key loadAd used.
        PhotoAlbumADTool.cleanAd(hashCode());
        super.onDestroyView();
    }


}
