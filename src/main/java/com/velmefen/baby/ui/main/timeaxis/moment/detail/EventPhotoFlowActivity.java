/*
 * Shows a baby timeline's photos and videos full screen, one swipeable page per TimeLineModel.
 * enterActivity opens it in one of two ways. With a single model, pages are fetched through the
 * controller: from the network when the model has an event id, from the local database otherwise.
 * The results come back as EventBus events handled by the onEventMainThread methods. With a ready
 * list, paging is off. The pager adapter records each built page in pageViews by position, and
 * play, pause, resume and release find that page's video there and store its last playback
 * position through the controller. On top sit a sliding title bar, a view-original-image hint, a
 * share/download/delete menu and a video download that is watched by a polling timer.
 */
package com.velmefen.baby.ui.main.timeaxis.moment.detail;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.baby.app.BabyApplication;
import com.velmefen.baby.data.VideoLastPosDo;
import com.velmefen.baby.event.CheckDeletePowerEvent;
import com.velmefen.baby.event.DeletePhotoEvent;
import com.velmefen.baby.event.DetailChangedDataEvent;
import com.velmefen.baby.event.GetShareIdEvent;
import com.velmefen.baby.event.TimeAxisDetailPhotoDelEvent;
import com.velmefen.baby.receiver.TimeAxisNetworkChangeReceiver;
import com.velmefen.baby.ui.R;
import com.velmefen.baby.ui.main.BabyActivity;
import com.velmefen.baby.ui.main.bridge.BabyTimeJumpDispatcher;
import com.velmefen.baby.ui.main.relative.ui.InviteRelativeActivity;
import com.velmefen.baby.ui.main.timeaxis.PowerChangeDialogActivity;
import com.velmefen.baby.ui.main.timeaxis.model.InviteCodeDO;
import com.velmefen.baby.ui.main.timeaxis.model.TimeAxisDlgModel;
import com.velmefen.baby.ui.main.timeaxis.model.TimeAxisModel;
import com.velmefen.baby.ui.main.timeaxis.model.TimeLineModel;
import com.velmefen.baby.ui.main.timeaxis.moment.EventPhotoFlowController;
import com.velmefen.baby.ui.main.timeaxis.moment.TimeAxisVideoActivity;
import com.velmefen.baby.ui.main.timeaxis.moment.TimeMomentController;
import com.velmefen.baby.ui.utils.BabyFileDownloadUtil;
import com.velmefen.baby.ui.utils.BabyShareUtil;
import com.velmefen.baby.ui.utils.BabyTimeUtil;
import com.velmefen.baby.ui.utils.BabyUIUtil;
import com.velmefen.baby.ui.utils.TongJi;
import com.velmefen.baby.ui.utils.VideoImageShareMergeUtil;
import com.velmefen.baby.ui.views.videoView.PlayStatusChangeHelper;
import com.velmefen.baby.ui.views.videoView.SeekBarVideoView;
import com.velmefen.baby.ui.views.videoView.SimpleVideoView;
import com.velmefen.baby.ui.views.videoView.VideoPlayerView;
import com.velmefen.baby.ui.widget.DissAnimViewPager;
import com.velmefen.baby.ui.widget.TimeAxisDetailDialog;
import com.quavolix.frescopainter.FrescoPainter;
import com.quavolix.frescopainter.FrescoZoomView;
import com.quavolix.media.player.client.util.Utils;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.app.common.util.UrlUtil;
import com.oblatia.framework.download.DownloadConfig;
import com.oblatia.framework.download.DownloadReceiver;
import com.oblatia.framework.download.DownloadStatus;
import com.oblatia.framework.share.SocialService;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.dialog.PhoneProgressDialog;
import com.oblatia.framework.ui.widgets.dialog.XiuAlertDialog;
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomMenuDialog;
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomMenuModel;
import com.oblatia.pregnancy.middleware.event.AlbumModelChangeEvent;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.FileUtils;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.NetWorkStatusUtils;
import com.oblatia.sdk.core.StringUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

/**
 * State lives in plain fields: the model list, the shown index and the paging cursors. Pager
 * callbacks and EventBus handlers read and write it on the main thread; the download poll's timer
 * task reads downloadStatus from its own thread.
 */
public class EventPhotoFlowActivity extends BabyActivity {

    /**
     * Tag stored in the download config's object, so the receiver from getDownloadReceiver only
     * reacts to downloads started by downloadVideo.
     */
    public static int ACTION_DOWNLOAD_VIDEO = 10086;// 视频下载
    /**
     * Action string sent with every controller request. Each result handler ignores events whose
     * action differs, so replies meant for other screens that share these event types are dropped.
     */
    public static String ACTION = "EventPhotoFlowActivity";
    /**
     * Number of models asked for per request. Paging near either end only starts once at least
     * this many models are loaded.
     */
    final int pageSize = 60;
    private final int loadMoreThreshold = 2;
    /**
     * The controller issues every request and holds the video positions, login state and share
     * data used below.
     */
    @Inject
    EventPhotoFlowController controller;
    View backgroundView;
    ImageView backButton, moreButton;
    TextView titleView;
    TextView sourceTextView;
    RelativeLayout titleBarLayout;
    LoadingView loadingView;
    DissAnimViewPager pager;

    int currentPosition;
    TimeLineModel currentModel;
    ScreenSlidePagerAdapter pagerAdapter;

    FrescoZoomView zoomView;
    /**
     * Backing list for the pager, where list index equals adapter position; inserting at the front
     * therefore has to shift currentPosition by the same amount.
     */
    List<TimeLineModel> models = new ArrayList<TimeLineModel>();
    /**
     * Maps a picture URL to the percent loaded for an original image being fetched. A key that is
     * present means a fetch is in progress and blocks a second one for the same URL.
     */
    Map<String, Integer> progressMap = new HashMap<String, Integer>();
    /**
     * Last scroll state reported by the pager, checked so a long press during a swipe does not
     * open the menu.
     */
    protected int scrollState = ViewPager.SCROLL_STATE_IDLE;
    ObjectAnimator showAnimator;
    ObjectAnimator hideAnimator;
    /**
     * Maps a video URL to a completed flag: set false when a download starts, true by the download
     * receiver, and read by pollDownloadResult.
     */
    Map<String, Boolean> downloadStatus = new HashMap<String, Boolean>();
    boolean savedToGallery = false;
    /**
     * True while the title bar sits at translation 0, in view. It is set only when the slide
     * animations end, and updateHeader clears it for videos.
     */
    protected boolean titleBarShown = false;
    /**
     * Prevents parallel page requests. loadAdjacentPage sets it and any MomentLoadListEvent for
     * this action clears it.
     */
    protected boolean loadingMore = false;
    /**
     * Each direction flag is cleared when the controller reports no more data that way, and is
     * never set again.
     */
    protected boolean canLoadPrevious = true;
    protected boolean canLoadNext = true;
    DownloadReceiver downloadReceiver;
    private int screenWidth;
    private int itemWidth;
    // 活动分页加载的起点
    long pageId;
    /**
     * The page cursors for event pages passed to requestTimeMomentData. They are seeded from the
     * opening model and replaced by the controller's stored last values when paging.
     */
    long pageTakenAt;
    long pageEventId;
    // 最后访问页面的时间、ID用于加载更多
    long modelId;
    /**
     * Copied from the end model each time loadAdjacentPage runs, then reused when the loading view
     * retries and when a detail reply is turned into a database read.
     */
    long dayTime;
    long takenAt;
    long eventId;
    /**
     * The page left at the last selection change; it is paused when the pager settles.
     */
    private int previousPosition;
    /**
     * Lets the first backward page result start playback once, if the item shown is a video.
     */
    private boolean firstPlay = true;
    /**
     * Kept so onDestroy can stop a download poll that is still running.
     */
    private Timer pollTimer;
    /**
     * Page views keyed by adapter position, filled in createPage and emptied in destroyItem.
     * Lookups return null for pages that are not currently built, which every video method checks.
     */
    SparseArray<View> pageViews = new SparseArray<View>();
    /**
     * A single listener handed to every page's video. It ties the video controller's visibility to
     * the title bar and opens the full-screen player after a seek.
     */
    PlayStatusChangeHelper playStatusHelper = new PlayStatusChangeHelper() {
        @Override
        public void onControllerHidden() {
            super.onControllerHidden();
            // With the bar in view, showTitleBar slides it away when the video controls go hidden.
            if (titleBarShown) {
                showTitleBar();
            }
        }

        @Override
        public void onControllerShown() {
            super.onControllerShown();
        }

        @Override
        public void onControllerVisibilityChanged(boolean visible) {
            // Visible controls send the title bar up out of view and fade the source hint; hidden
            // controls bring the bar back down.
            if (visible) {
                showTitleBar();
            } else {
                hideTitleBar();
            }
        }

        @Override
        public void onSeekEnded() {
            // Opening the full-screen player is allowed on Wi-Fi. Off Wi-Fi it is allowed for a
            // local (non-http) URL, for a URL already in the player cache, or on mobile data when
            // mobile play is allowed.
            boolean startPlay = false;
            if (NetWorkStatusUtils.isWifi(BabyApplication.getContext())) {
                startPlay = true;
            } else {
                TimeLineModel model = models.get(currentPosition);
                // Uploaded models (id > 0) use their remote video URL and unpublished ones their
                // local file, the same rule used by play and createPage.
                String videoUrl = model.getId() > 0 ? model.getVideo_url()
                        : model.getLocal_url();
                if (videoUrl.contains("http")
                        || videoUrl.contains("HTTP")) {
                    try {
                        // A non-null cache path means the video was already fetched and needs no
                        // network. If getCachePathBySource throws, the exception is printed and
                        // startPlay stays false.
                        boolean singleVideo = Utils.getCachePathBySource(videoUrl) != null;
                        if (singleVideo) {
                            startPlay = true;
                        } else {
                            boolean canVideo = NetWorkStatusUtils
                                    .isMobileNetwork(BabyApplication.getContext())
                                    && VideoPlayerView.allowMobilePlay;
                            if (canVideo) {
                                startPlay = true;
                            }
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }

                } else {
                    startPlay = true;
                }
            }
            // Passes the page's current playback position so the full-screen player continues
            // where this page stopped.
            if (startPlay) {
                // 全屏显示
                TimeAxisVideoActivity.enterActivity(EventPhotoFlowActivity.this,
                        controller.formatDate(currentModel
                                .getTaken_at()), currentModel.getEvent_id(), currentModel.getId() > 0 ? currentModel.getVideo_url() : currentModel.getLocal_url(),
                        true, getCurVideoPlayPos(currentPosition), currentModel);
            }
        }

        @Override
        public void onBufferingStarted() {
            super.onBufferingStarted();
            // Stores the position as soon as buffering starts, so a later play or resume can seek
            // back to it.
            saveCurrentPosition(currentPosition, false);
        }

        @Override
        public void onPlaybackCompleted() {
            super.onPlaybackCompleted();
            // On completion zero is stored, so the next play of this video starts from the
            // beginning.
            saveCurrentPosition(currentPosition, true);
        }
    };

    public EventPhotoFlowActivity() {
        // The first paging request goes forward unless a selection near the start changes the
        // direction.
        loadDirection = 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added, hence before
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getParentView().setBackgroundResource(android.R.color.transparent);
        setContentView(R.layout.activity_event_photo_flow);
        screenWidth = DeviceUtils.getScreenWidth(this);
        // Thumbnail width for a four-column grid with three 10 dp gaps. For example, on a 1080 px
        // screen where 10 dp is 30 px, (1080 - 90) / 4 gives 247 px after integer division.
        itemWidth = (screenWidth - DeviceUtils.dip2px(this, 10) * 3) / 4;
        // The order matters: intent data fills models and currentModel before the views exist,
        // updateHeader needs titleView, and loadData needs pagerAdapter and pager.
        getIntentData();
        SocialService.getInstance().prepare(this);
        initViews();
        bindListeners();
        updateHeader();
        loadData();
    }

    /**
     * Reads the opening model and seeds both the page cursors and the last-visited fields from it.
     * When canLoadData is false, the supplied list is appended and the model at the passed
     * position becomes the current one.
     */
    public void getIntentData() {
        currentModel = (TimeLineModel) getIntent().getSerializableExtra(
                "model");
        if (currentModel != null) {
            pageId = currentModel.getId();
            pageTakenAt = currentModel.getTaken_at();
            pageEventId = currentModel.getEvent_id();

            modelId = currentModel.getId();
            // The start of the taken day, which the database query uses.
            dayTime = BabyTimeUtil.truncateToDay(currentModel.getTaken_at());
            takenAt = currentModel.getTaken_at();
            eventId = currentModel.getEvent_id();
            models.add(currentModel);
        }
        // Defaults to true when the extra is absent, as with the single-model enterActivity.
        canLoadData = getIntent().getBooleanExtra("canLoadData", true);
        if (!canLoadData) {
            currentPosition = getIntent().getIntExtra("position", 0);
            List<TimeLineModel> timeLineModels = (List<TimeLineModel>) getIntent().getSerializableExtra("lineModels");
            if (timeLineModels != null && timeLineModels.size() > 0) {
                models.addAll(timeLineModels);
                currentModel = models.get(currentPosition);
            }
        }
    }

    /**
     * Sets the title to the formatted taken date. A video page removes the title bar entirely and
     * marks it as not shown, leaving the video controller in charge.
     */
    protected void updateHeader() {
        if (currentModel != null) {
            titleView.setText(controller.formatDate(currentModel.getTaken_at()));
        }
        if (currentModel != null && currentModel.getType() == 1) {
            titleBarShown = false;
            titleBarLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Slides the bar from translation 0 up by its own height, out of view, and clears
     * titleBarShown when that animation ends. The source hint fades out whether or not the bar was
     * in view.
     */
    private void showTitleBar() {
        if (titleBarShown) {
            titleBarLayout.setVisibility(View.VISIBLE);
            ObjectAnimator animator = ObjectAnimator.ofFloat(titleBarLayout,
                    "translationY", 0,
                    -titleBarLayout.getHeight()).setDuration(300);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    titleBarShown = false;
                }
            });
            animator.start();
        }
        hideAnimator.start();
    }

    /**
     * When the bar is out of view, slides it from above down to translation 0 and sets
     * titleBarShown when finished. The original-image hint is then offered for the current
     * picture.
     */
    private void hideTitleBar() {
        if (!titleBarShown) {
            titleBarLayout.setVisibility(View.VISIBLE);
            ObjectAnimator animator = ObjectAnimator.ofFloat(titleBarLayout,
                    "translationY", -titleBarLayout.getHeight(), 0)
                    .setDuration(300);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    titleBarShown = true;
                }
            });
            animator.start();
        }
        // showSourceHint returns without effect for video models.
        showSourceHint(currentModel.getPicture_url());
    }

    /**
     * Tapping a picture flips the bar: if it is in view it slides away, otherwise it slides in.
     */
    private void toggleTitleBar() {
        AnalysisClickAgent.onEvent(
                this.context, "ckdtsp-qh");
        if (titleBarShown) {
            showTitleBar();
        } else {
            hideTitleBar();
        }
    }

    /**
     * Either shows a ready list at once or starts the first request. Requested data arrives later
     * as a MomentLoadListEvent.
     */
    protected void loadData() {
        if (!canLoadData) {
            loadingView.setVisibility(View.GONE);
            pagerAdapter.notifyDataSetChanged();
            // Clamps currentPosition into range and picks the model there before the pager jumps
            // without animation.
            refreshCurrentModel();
            pager.setCurrentItem(currentPosition, false);
            showSourceHint(models.get(currentPosition).getPicture_url());
            // The 500 ms delay lets the pager build the page first. play does nothing while
            // pageViews holds no view at that position.
            pager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    play(currentPosition);
                }
            }, 500);
        } else {
            // Models tied to an event are fetched with requestTimeMomentData after the stored flow
            // position is cleared; the rest are read from the local database by day.
            if (currentModel.getEvent_id() > 0) {
                controller.clearLastFlowPosition();
                controller.requestTimeMomentData(ACTION, currentModel.getBaby_id(), currentModel.getEvent_id(),
                        currentModel.getId(), currentModel.getTaken_at(),
                        pageSize, loadDirection, 0);
            } else {
                long dayTime = BabyTimeUtil.truncateToDay(currentModel
                        .getTaken_at());
                requestMoments(currentModel.getEvent_id(),
                        currentModel.getId(), dayTime,
                        currentModel.getTaken_at(), pageSize, 0, 0, 0);
            }
        }
    }

    protected void initViews() {
        titleView = (TextView) findViewById(R.id.tvTitle);
        backButton = (ImageView) findViewById(R.id.ivLeft);
        moreButton = (ImageView) findViewById(R.id.ivRight);
        titleBarLayout = (RelativeLayout) findViewById(R.id.rl_title_bar);
        // Starts the bar 44 dp above its place, matching titleBarShown false, so the first tap
        // slides it in.
        titleBarLayout.setTranslationY(-DeviceUtils.dip2px(this, 44));
        sourceTextView = (TextView) findViewById(R.id.txt_view_src);
        titleBarCommon.setCustomTitleBar(-1);
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        pagerAdapter = new ScreenSlidePagerAdapter();
        pager = (DissAnimViewPager) findViewById(R.id.pager);
        // Only direct neighbours stay built, so onPageSelected warms the thumbnails two to four
        // pages further ahead.
        pager.setOffscreenPageLimit(1);
        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                AnalysisClickAgent.onEvent(
                        context, "ckdtsp-qh");
                // The direction of travel decides which pages are preloaded. Reselecting the same
                // position preloads nothing and leaves previousPosition unchanged.
                if (currentPosition != position) {
                    if (position > currentPosition) {
                        preloadImage(position + 2);
                        preloadImage(position + 3);
                        preloadImage(position + 4);
                    } else {
                        preloadImage(position - 2);
                        preloadImage(position - 3);
                        preloadImage(position - 4);
                    }
                    previousPosition = currentPosition;
                }
                currentPosition = position;
                currentModel = models.get(currentPosition);
                updateHeader();
                // Paging only starts once a full page is loaded and the selection is within two of
                // an end. For example, with 60 models, selecting 58 asks for the next page and
                // selecting 2 for the previous one; when both hold, the forward check wins.
                if (canLoadNext && models.size() >= pageSize
                        && models.size() - position <= 2) {
                    loadDirection = 0;
                    loadAdjacentPage(loadDirection);
                } else if (canLoadPrevious && models.size() >= pageSize
                        && position <= 2) {
                    loadDirection = 1;
                    loadAdjacentPage(loadDirection);
                }
                updateProgressText(currentModel.getPicture_url());
                // Video pages send the title bar out of view.
                if (currentModel.getType() == 1) {
                    showTitleBar();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                scrollState = state;
                // Dragging hides the source hint. Once the pager settles, the hint and its
                // progress text come back if the bar is in view, the new page plays and the page
                // left behind is paused.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    sourceTextView.setVisibility(View.GONE);
                } else if (state == ViewPager.SCROLL_STATE_IDLE) {
                    if (titleBarShown) {
                        showSourceHint(currentModel.getPicture_url());
                        updateProgressText(currentModel.getPicture_url());
                    }
                    play(currentPosition);
                    pause(previousPosition);
                }
            }
        });
        backgroundView = findViewById(R.id.v_bg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the receiver, the poll timer and every built video so no player or timer outlives
        // the activity.
        if (downloadReceiver != null) {
            downloadReceiver.destory();
        }
        if (pollTimer != null) {
            pollTimer.cancel();
        }
        releaseAllVideos();
    }

    /**
     * Only walks pages still in pageViews, since destroyItem already removed the others.
     */
    private void releaseAllVideos() {
        for (int i = 0; i < pageViews.size(); i++) {
            View videoChild = pageViews.valueAt(i)
                    .findViewById(R.id.video_simple);
            if (videoChild != null && videoChild instanceof SimpleVideoView) {
                SimpleVideoView video = (SimpleVideoView) videoChild;
                video.stopPlayback();
                video.release();
            }
        }
    }

    protected void bindListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoreMenu();
            }
        });

        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap retries only in the no-network state, reusing the last-visited cursor with
                // sync status -2 and extra status -1.
                if (loadingView.getStatus() == LoadingView.STATUS_NONETWORK) {
                    requestMoments(eventId, modelId, dayTime, takenAt, pageSize, loadDirection, -2, -1);
                }
            }
        });

        sourceTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fetching the original image needs a network, so offline taps only show a toast.
                if (!NetWorkStatusUtils.isNetworkAvailable(EventPhotoFlowActivity.this)) {
                    ToastUtils.showToastRes(BabyApplication.getContext(), R.string.network_broken);
                    return;
                }
                loadOriginalImage();
            }
        });
        // Alpha animators reused by showSourceHint and showTitleBar to fade the hint in and out.
        showAnimator = ObjectAnimator.ofFloat(sourceTextView, "alpha", 0f, 1f);
        hideAnimator = ObjectAnimator.ofFloat(sourceTextView, "alpha", 1f, 0f);
    }

    /**
     * Runs only after canEditCurrent passes, then offers a one-item menu. Choosing the item
     * deletes the model at currentPosition; the title wording depends on whether the model is a
     * video.
     */
    protected void showDeleteDialog() {
        if (!canEditCurrent()) {
            return;
        }
        TongJi.onEvent("dztp-sc");
        List<BottomMenuModel> items = new ArrayList<BottomMenuModel>();
        BottomMenuModel item = new BottomMenuModel();
        item.text = getString(R.string.delete);
        items.add(item);
        final BottomMenuDialog dlg = new BottomMenuDialog(this, items);
        dlg.setOnMenuSelectListener(new BottomMenuDialog.OnMenuSelectListener() {
            @Override
            public void onMenuSelect(int position, String text) {
                switch (position) {
                    case 0:
                        deleteMoment(currentPosition);
                        break;
                }
            }
        });
        if (currentModel.getType() == 1) {
            dlg.setTitle(getString(R.string.timeaxis_video_is_delete));
        } else {
            dlg.setTitle(getString(R.string.timeaxis_detail_is_delete));
        }
        dlg.show();
    }

    /**
     * All database reads go through here with the current model's baby id, and the result comes
     * back as a MomentLoadListEvent.
     */
    private void requestMoments(long eventId, long modelId, long dayTime, long takenAt
            , int pageSize, int loadType, int syncStatus, int extraStatus) {
        controller.loadMomentListFromDb(ACTION, currentModel.getBaby_id(),
                eventId, modelId, dayTime, takenAt, pageSize, loadType, syncStatus, extraStatus);
    }

    /**
     * Unpublished items (id below 1) and offline use stop here. Photos (type 0) open the share
     * dialog at once. Other types first request a share id, and the GetShareIdEvent handler then
     * opens the video share dialog.
     */
    private void showMoreMenu() {
        AnalysisClickAgent.onEvent(
                this.context, controller.getAnalysisParam("dtlly-gd", true));
        if (currentModel.getId() < 1) {
            ToastUtils.showToastRes(this, R.string.publishing_can_not_edit);
            return;
        }
        if (!NetWorkStatusUtils.isNetworkAvailable(EventPhotoFlowActivity.this)) {
            ToastUtils.showToastRes(BabyApplication.getContext(), R.string.network_broken);
            return;
        }
        TongJi.onEvent("zpll-gd");
        if (currentModel.getType() == 0) {
            showShareDialog();
        } else {
            controller.requestShareId(ACTION, TimeAxisModel.TYPE_EVENT, currentModel.getEvent_id(), currentModel.getEvent_id());
        }
    }

    /**
     * Builds the share dialog for the photo's URL with download and delete items. A null option
     * only closes the dialog, while the offline download branch returns and leaves it open.
     */
    private void showShareDialog() {
        TongJi.onEvent(controller.getAnalysisParam("xcfx", false));
        final TimeAxisDetailDialog dialog = BabyShareUtil.buildPhotoShareDialog(
                this, currentModel.getHttpUrl(), buildDialogItems(0), controller);
        dialog.setOnItemClickListener(new TimeAxisDetailDialog.OnItemClickListener() {
            @Override
            public void onItemClick(int option, TimeAxisDlgModel optionModel) {
                if (optionModel == null) {
                    dialog.dismiss();
                    return;
                }
                if (optionModel.getType() == TimeAxisDlgModel.Type.DOWNLOAD) {
                    TongJi.onEvent("llgd-ytxz");
                    AnalysisClickAgent.onEvent(
                            EventPhotoFlowActivity.this.context,
                            controller.getAnalysisParam("dtlly-bc", true));
                    if (!NetWorkStatusUtils.isNetworkAvailable(EventPhotoFlowActivity.this)) {
                        ToastUtils.showToastRes(
                                EventPhotoFlowActivity.this,
                                R.string.network_broken);
                        return;
                    }
                    downloadCurrent();
                } else {
                    TongJi.onEvent("llgd-sc");
                    AnalysisClickAgent.onEvent(
                            EventPhotoFlowActivity.this.context,
                            controller.getAnalysisParam("dtlly-sc", true));
                    showDeleteDialog();

                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Type 0 adds an image download entry and type 1 a video download entry. Every type ends with
     * delete, so any other value gives a delete-only list.
     */
    protected List<TimeAxisDlgModel> buildDialogItems(int type) {
        List<TimeAxisDlgModel> items = new ArrayList<TimeAxisDlgModel>();
        if (type == 0) {
            TimeAxisDlgModel toDownload = new TimeAxisDlgModel();
            toDownload.setType(TimeAxisDlgModel.Type.DOWNLOAD);
            toDownload.setIconId(R.drawable.all_more_icon_save);
            toDownload.setTitle(getString(R.string.event_download_image));
            items.add(toDownload);
        } else if (type == 1) {
            TimeAxisDlgModel toDownload = new TimeAxisDlgModel();
            toDownload.setType(TimeAxisDlgModel.Type.DOWNLOAD);
            toDownload.setIconId(R.drawable.all_more_icon_save);
            toDownload.setTitle(getString(R.string.event_download_video));
            items.add(toDownload);
        }

        TimeAxisDlgModel toDelete = new TimeAxisDlgModel();
        toDelete.setType(TimeAxisDlgModel.Type.DELETE);
        toDelete.setIconId(R.drawable.all_more_icon_delete);
        toDelete.setTitle(getString(R.string.delete));
        items.add(toDelete);
        return items;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results so the social share service can complete a share flow started
        // from the dialogs.
        SocialService.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    private void downloadCurrent() {
        // Uses the pager's current item rather than currentPosition, and returns when the list is
        // shorter than that index.
        final int position = pager.getCurrentItem();
        if (models == null || models.size() <= position) {
            return;
        }
        // Photos go to controller.savePhoto with their HTTP URL. Videos on mobile data without
        // Wi-Fi ask for confirmation before downloadVideo.
        if (models.get(position).getType() == 0) {
            TongJi.onEvent("dztp-xz");
            final String url = models.get(pager.getCurrentItem()).getHttpUrl();
            // 保存网络原图片
            controller.savePhoto(this, url);
        } else if (models.get(position).getType() == 1) {
            TongJi.onEvent("xc-bcsp");
            // 判断是否处于非wifi的移动网络
            boolean needCheckAndTip = NetWorkStatusUtils.isMobileNetwork(this)
                    && !NetWorkStatusUtils.isWifi(this);
            if (needCheckAndTip) { // 在非wifi网络下
                XiuAlertDialog dialog = new XiuAlertDialog(this, getString(R.string.baby_str_tip),
                        getString(R.string.download_video_no_wifi));
                dialog.setButtonOkText(R.string.baby_str_download);
                dialog.setButtonCancleText(R.string.baby_str_cancel);
                dialog.getContentTextView().setMaxLines(10);
                dialog.setOnClickListener(new XiuAlertDialog.onDialogClickListener() {

                    @Override
                    public void onOk() {
                        // 保存网络视频
                        downloadVideo(position);
                    }

                    @Override
                    public void onCancle() {

                    }
                });
                dialog.show();
            } else {
                // 保存网络视频
                downloadVideo(position);
            }
        }
    }

    /**
     * A cached video is copied straight into DCIM with a timestamp prefix. Otherwise a background
     * download is tagged with ACTION_DOWNLOAD_VIDEO so the receiver can identify it. A started
     * download or a successful copy is then polled.
     */
    private void downloadVideo(int position) {
        // Creates the receiver before any download starts, so the completion broadcast is caught.
        getDownloadReceiver();
        String url = models.get(position).getVideo_url();
        PhoneProgressDialog.showDialog(this, getString(R.string.baby_str_saving), null);
        String cacheFilePath = "";
        try {
            // If the lookup throws, the path stays empty and a fresh download starts.
            cacheFilePath = Utils.getCachePathBySource(url);
        } catch (Exception e) {
            e.printStackTrace();
        }

        final String pathCached = cacheFilePath;
        // Reset before each attempt; it becomes true only when the cached copy succeeds.
        savedToGallery = false;
        File file = null;
        String temppath = "";
        if (StringUtils.isEmpty(pathCached)) {// 没有缓存时重新下载
            downloadStatus.put(url, false);
            BabyFileDownloadUtil.getInstance().download(this, url, Integer.valueOf(ACTION_DOWNLOAD_VIDEO));
        } else {
            file = new File(pathCached);
            // The copy goes into DCIM on external storage, named with the current UTC seconds and
            // an underscore before the URL's file name, so repeated saves of one video do not
            // overwrite each other.
            temppath = Environment.getExternalStorageDirectory()
                    + File.separator + Environment.DIRECTORY_DCIM
                    + File.separator
                    + BabyTimeUtil.currentUtcSeconds() + "_"
                    + UrlUtil.getFileName(url);
            savedToGallery = FileUtils.copyFile(file, new File(temppath));
            if (!savedToGallery) {
                PhoneProgressDialog.dismissDialog(this);
                ToastUtils.showToast(this, getString(R.string.download_video_fail_tip));
                return;
            }
        }
        // For a copy the poller waits for the file at temppath. For a download temppath is empty,
        // so it waits for downloadStatus instead.
        pollDownloadResult(url, temppath);
    }

    /**
     * Checks once a second after a 100 ms delay, on the Timer's own thread. With a path, the wait
     * ends when the file exists: it is stamped with the current time and handed to the media
     * scanner. Without a path, the wait ends once the receiver marks the URL done.
     */
    private void pollDownloadResult(final String url, final String path) {
        final Timer timer = new Timer();
        pollTimer = timer;
        timer.schedule(new TimerTask() {
            int tickCount = 0;

            @Override
            public void run() {
                if (tickCount > 60) {// 一分钟还不好使就出cancel
                    // The download itself is not stopped: the framework's DownloadManager has no
                    // cancel, so only the wait ends here.
                    PhoneProgressDialog.dismissDialog(EventPhotoFlowActivity.this);
                    timer.cancel();
                } else {
                    if (StringUtils.isNotEmpty(path)) {
                        File file = new File(path);
                        if (file != null && file.exists()) {
                            file.setLastModified(Calendar.getInstance().getTime().getTime());
                            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            Uri uri = Uri.fromFile(file);
                            intent.setData(uri);
                            EventPhotoFlowActivity.this.context.sendBroadcast(intent);
                            timer.cancel();
                            PhoneProgressDialog.dismissDialog(EventPhotoFlowActivity.this);
                            ToastUtils.showToast(EventPhotoFlowActivity.this, EventPhotoFlowActivity.this.getString(R.string.download_video_success_tip));
                        }
                    } else {
                        if (downloadStatus.get(url)) {
                            boolean isCompleted = downloadStatus.get(url);
                            if (isCompleted) {
                                timer.cancel();
                                PhoneProgressDialog.dismissDialog(EventPhotoFlowActivity.this);
                            }

                        }
                    }
                }
                // Counted on every run, so the limit is hit on the 62nd run, about 61 seconds
                // after scheduling.
                tickCount++;
            }
        }, 100, 1000);
    }

    /**
     * 检测当前model，是否允许编辑
     */
    private boolean canEditCurrent() {
        // Checks run in order: network, non-empty list, position range, published event id, then
        // ownership. A position equal to the list size is pulled back to the last index. Items of
        // the active baby need only a login. For other items the user must own the event or the
        // event must be unknown locally, and a login is still required. Failing a login opens the
        // login screen.
        if (!NetWorkStatusUtils.isNetworkAvailable(EventPhotoFlowActivity.this)) {
            ToastUtils.showToastRes(this, R.string.network_broken);
            return false;
        }
        if (models == null || models.size() == 0) {
            return false;
        }
        if (currentPosition < 0 || currentPosition > models.size()) {
            return false;
        }
        if (currentPosition >= models.size()) {
            currentPosition = models.size() - 1;
        }
        currentModel = models.get(currentPosition);
        if (currentModel.getEvent_id() < 1) {
            ToastUtils.showToastRes(this, R.string.publishing_can_not_edit);
            return false;
        }
        // 如果是当前宝宝上传的,不用再做亲友权限校验;
        if (StringUtils.isNotEmpty(currentModel.getBaby_id()) && currentModel.getBaby_id().equalsIgnoreCase(String.valueOf(controller.getActiveBabyInfoDO2().getId()))) {
            if (!controller.isLogined2()) {
                ToastUtils.showToastRes(this, R.string.edit_time_photo_no_login);
                BabyTimeJumpDispatcher.getInstance().jumpLoginActivity();
                return false;
            } else {
                return true;
            }
        }
        // 非当前宝宝上传照片操作
        TimeAxisModel eventTimeLine = controller.getTimeAxisModel(currentModel.getEvent_id());
        if (eventTimeLine == null || eventTimeLine.getEvent_user() == controller.getUserId2()) {
            // 用户总是可以编辑自己的发布的照片、或不存在的活动
            if (!controller.isLogined2()) {
                ToastUtils.showToastRes(this, R.string.edit_time_photo_no_login);
                BabyTimeJumpDispatcher.getInstance().jumpLoginActivity();
                return false;
            } else {
                return true;
            }
        } else {
            ToastUtils.showToastRes(this, R.string.no_permission_to_edit_photo);
            return false;
        }
    }

    public void onEventMainThread(PowerChangeDialogActivity.GotChangeEvent event) {
        // A power change closes this viewer.
        finish();
    }

    public void onEventMainThread(DeletePhotoEvent event) {
        // Shows the event's path field as the toast text.
        ToastUtils.showToast(this, event.path);
    }

    /**
     * Power value 1 allows deleting the position carried by the event. Any other value, or a
     * missing power model, shows a failure toast.
     */
    public void onEventMainThread(CheckDeletePowerEvent event) {
        if (event.powerModel != null) {
            if (event.powerModel.getPower() == 1) {
                // 权限是有删除权限的就删吧
                deleteMoment(event.position);
            } else {
                ToastUtils.showToastRes(this, R.string.request_power_failed);
            }
        } else {
            ToastUtils.showToastRes(this, R.string.request_power_failed);
        }
    }

    /**
     * 删除指定位置的图片
     *
     * @param position 要删除图片所在的位置
     */
    protected void deleteMoment(int position) {
        // An out-of-range position fails at once. Without a bound relative identity, the invite
        // screen opens and nothing is deleted.
        if (position < 0 || models == null || position >= models.size()) {
            ToastUtils.showToast(
                    this,
                    getString(R.string.delete_fail));
            return;
        }
        // 如果没有绑定亲友就弹出亲友的界面
        if (controller.getActiveBabyInfoDO2().getIdentity_id() == InviteCodeDO.IDENTITY_ID_NONE) {
            InviteRelativeActivity.start(this);
            return;
        }
        currentModel = models.get(position);
        // The cancelable progress dialog stays up until TimeAxisDetailPhotoDelEvent dismisses it.
        showProgressDialog(getString(R.string.friend_delete_loading));
        controller.deletePhotoFromTimeline(currentModel, position, currentModel.getTaken_at(),
                currentModel.getEvent_id(), currentModel.getBaby_id());
    }

    /**
     * On success the item at currentPosition is dropped, its stored video position deleted and the
     * pager rebuilt. A list left empty records a date title through the controller and finishes.
     * Other screens are then told through DetailChangedDataEvent and AlbumModelChangeEvent, and
     * the local day photo is deleted. On failure the event's text, or a generic message, is shown.
     */
    public void onEventMainThread(TimeAxisDetailPhotoDelEvent event) {
        PhoneProgressDialog.dismissDialog(this);
        if (event.success) {
            ToastUtils.showToast(this,
                    getString(R.string.delete_success));
            if (models != null && models.size() > 0 && currentPosition >= 0
                    && currentPosition < models.size()) {
                models.remove(currentPosition);
                // pageViews still maps the old position to the removed page's view, so release
                // pauses that video and clears its stored position.
                release(currentPosition);
                if (models != null && models.size() == 0) {
                    controller.addDateTitle(currentModel.getEvent_id(),
                            BabyTimeUtil.parseChineseDate(currentModel.getBaby_taken_time()), "", 1);
                    this.finish();
                }
                pagerAdapter.destroyItem(pager, currentPosition, pager.getChildAt(currentPosition));
                pagerAdapter.notifyDataSetChanged();
                // After the rebuild the following item sits at currentPosition; play only acts
                // once that page is back in pageViews.
                play(currentPosition);
                if (currentPosition >= 0 && currentPosition < models.size()) {
                    currentModel = models.get(currentPosition);
                    updateHeader();
                }
            }
            List<TimeLineModel> deletetimeLines = new ArrayList<TimeLineModel>();
            deletetimeLines.add(event.timeline);
            EventBus.getDefault().post(new DetailChangedDataEvent(true, deletetimeLines));
            // 删除本地的数据
            controller.getPregnancyStub().deleteDayPhoto(controller.getUserId2(), event.timeline.getId());
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("delete", event.timeline.getId());
            // Album listeners get the day key as the string form of the truncated taken time, plus
            // a map whose "delete" entry holds the removed id.
            EventBus.getDefault().post(new AlbumModelChangeEvent(String.valueOf(BabyTimeUtil.truncateToDay(event.timeline.getTaken_at())), map));
        } else {
            ToastUtils.showToast(this,
                    StringUtil.isEmptyOrNull(event.photoPath) ? getString(R.string.delete_fail)
                            : event.photoPath);
        }
    }

    /**
     * Turns the controller's network reply into a database read. A prevented request reloads
     * around the current model with extra status 0. Otherwise the last-visited cursor is used with
     * extra status 1. Both pass on the reply's return type and status.
     */
    public void onEventMainThread(TimeMomentController.RequstTimeAxisDetailResult result) {
        if (result.action.equals(ACTION)) {
            if (result.isRequestPrevent) {
                long dayTime = BabyTimeUtil.truncateToDay(currentModel.getTaken_at());
                requestMoments(currentModel.getEvent_id(),
                        currentModel.getId(), dayTime,
                        currentModel.getTaken_at(), pageSize, result.timelineReturnType, result.status, 0);
            } else {
                requestMoments(eventId, modelId, dayTime, takenAt, pageSize, result.timelineReturnType, result.status, 1);
            }
        }
    }

    // 加载方向：0 向后，1 向前
    private int loadDirection;
    /**
     * False when a ready list was passed in; loadAdjacentPage then never requests anything.
     */
    private boolean canLoadData = true;

    /**
     * Picks the last model for direction 0 or the first for direction 1 and requests the page
     * beyond it. It returns early if a request is running or that direction is exhausted.
     */
    protected void loadAdjacentPage(int loadDirection) {
        if (!canLoadData || models == null || models.size() == 0) {
            return;
        }
        TimeLineModel model;
        if (loadDirection == 0) {
            model = models.get(models.size() - 1);
        } else {
            model = models.get(0);
        }
        if (loadingMore) {
            return;
        }
        if (!(loadDirection == 0 && canLoadNext
                || loadDirection == 1 && canLoadPrevious)) {
            return;
        }
        loadingMore = true;

        // These fields become the cursor for a loading view retry and for
        // RequstTimeAxisDetailResult.
        modelId = model.getId();
        dayTime = BabyTimeUtil.truncateToDay(model.getTaken_at());
        takenAt = model.getTaken_at();
        eventId = model.getEvent_id();
        if (model.getEvent_id() > 0) {
            // Event paging resumes from the controller's stored position for this direction. When
            // all three values are zero nothing is stored, so the end model itself is the starting
            // point.
            pageId = controller.getLastId(loadDirection);
            pageTakenAt = controller.getLastTakenAt(loadDirection);
            pageEventId = controller.getLastEventId(loadDirection);
            if (pageId == 0 && pageTakenAt == 0 && pageEventId == 0) {
                pageId = model.getId();
                pageTakenAt = model.getTaken_at();
                pageEventId = model.getEvent_id();
            }
            // The last argument is 1 here, where loadData passes 0 for the first request.
            controller.requestTimeMomentData(ACTION, currentModel.getBaby_id(), pageEventId, pageId, pageTakenAt, pageSize, loadDirection, 1);
        } else {
            requestMoments(eventId, modelId, dayTime, takenAt, pageSize, loadDirection, 0, 1);
        }
    }

    /**
     * Only after a share id arrives does the video share dialog open. It is built from the share
     * title and text, the baby's nickname and birthday, and a cover path from
     * VideoImageShareMergeUtil, with video download and delete items.
     */
    public void onEventMainThread(GetShareIdEvent event) {
        if (event.action.equals(ACTION)) {
            PhoneProgressDialog.dismissDialog(this);

            if (event.success) {
                if (currentModel != null) {
                    String path = currentModel.getPicture_url();
                    String originPath = new VideoImageShareMergeUtil(this, path).getLocalPath();
                    final TimeAxisDetailDialog dialog = BabyShareUtil.buildEventVideoShareDialog(
                            this, event.shareId, event.shareTitle, event.shareContent, "", controller.getBabyNickname(), controller.getBirthdayString(),
                            currentModel.getTaken_at(), currentModel.getPicture_url(), originPath, buildDialogItems(1), controller);

                    dialog.setOnItemClickListener(new TimeAxisDetailDialog.OnItemClickListener() {
                        @Override
                        public void onItemClick(int option, TimeAxisDlgModel optionModel) {
                            if (optionModel == null) {
                                dialog.dismiss();
                                return;
                            }
                            if (optionModel.getType() == TimeAxisDlgModel.Type.DELETE) {
                                showDeleteDialog();
                            } else if (optionModel.getType() == TimeAxisDlgModel.Type.DOWNLOAD) {
                                // The offline download branch returns without closing the dialog.
                                if (NetWorkStatusUtils.isNetworkAvailable(EventPhotoFlowActivity.this)) {
                                    downloadCurrent();
                                } else {
                                    ToastUtils.showToastRes(EventPhotoFlowActivity.this, R.string.network_broken);
                                    return;
                                }
                            }
                            dialog.dismiss();
                        }
                    });

                    dialog.show();

                } else {
                    ToastUtils.showToast(EventPhotoFlowActivity.this, getString(R.string.event_share_fail_tip));
                }
            } else {
                ToastUtils.showToast(EventPhotoFlowActivity.this, StringUtil.isEmptyOrNull(event.message) ? getString(R.string.event_share_fail_tip) : event.message);
            }
        }
    }


    /**
     * The reply's timelineReturnType selects the handling. 0 is a first load: items are appended,
     * the index is clamped, and a backward page is requested at once. 1 is paging: load type -1
     * reports no network, 0 marks the returned direction as exhausted, and 1 appends the items, or
     * prepends them when returnType is not 0. Any other value only appends.
     */
    public void onEventMainThread(TimeMomentController.MomentLoadListEvent event) {
        if (event.action.equals(ACTION)) {
            int syncStatus = event.timelineReturnType;
            int loadType = event.type;
            loadingMore = false;
            if (syncStatus == 0) {
                loadingView.setVisibility(View.GONE);
                models.addAll(event.list);
                pagerAdapter.notifyDataSetChanged();
                refreshCurrentModel();
                pager.setCurrentItem(currentPosition, false);
                if (titleBarShown) {
                    showSourceHint(models.get(currentPosition).getPicture_url());
                }
                // A backward page is requested right after the first load so earlier items become
                // reachable; loadAdjacentPage applies its usual guards.
                loadAdjacentPage(1);
            } else if (syncStatus == 1) {
                switch (loadType) {
                    case -1:
                        ToastUtils.showToastRes(BabyApplication.getContext(), R.string.network_broken);
                        break;
                    case 0:
                        if (event.returnType == 0) {
                            canLoadNext = false;
                        } else {
                            canLoadPrevious = false;
                        }
                        break;
                    case 1:
                        if (event.returnType == 0) {
                            models.addAll(event.list);
                        } else {
                            models.addAll(0, event.list);
                            // Keeps the same item on screen after prepending. For example, index 3
                            // becomes 63 when 60 items are prepended.
                            currentPosition += event.list.size();
                        }
                        pagerAdapter.notifyDataSetChanged();
                        // The jump is made without animation so the index shift is not visible.
                        pager.setCurrentItem(currentPosition, false);
                        break;
                    default:
                        break;
                }
                // The first backward result starts playback when the item shown is a video,
                // provided its page is built by then.
                if (firstPlay && event.returnType == 1) {
                    firstPlay = false;
                    if (models.get(currentPosition).getType() == 1) {
                        play(currentPosition);
                    }
                }
            } else {
                models.addAll(event.list);
                pagerAdapter.notifyDataSetChanged();
            }
            // Whatever the result, being offline is reported once more.
            if (!NetWorkStatusUtils.isNetworkAvailable(this)) {
                ToastUtils.showToastRes(BabyApplication.getContext(), R.string.network_broken);
            }
        }
    }

    /**
     * 切换网络
     */
    public void onEventMainThread(TimeAxisNetworkChangeReceiver.TimeAxisNetworkChangeType type) {
        // Pauses on mobile data without Wi-Fi when mobile play is not allowed, and resumes on
        // Wi-Fi. Other network states leave playback as it is.
        if (NetWorkStatusUtils.isMobileNetwork(context) && !NetWorkStatusUtils.isWifi(this) && !VideoPlayerView.allowMobilePlay) {
            pause(currentPosition);
        } else if (NetWorkStatusUtils.isWifi(this)) {
            resume(currentPosition);
        }
    }

    public void notifyDataSetChanged() {
        // Rebuilds every built page, because getItemPosition always reports POSITION_NONE.
        pagerAdapter.notifyDataSetChanged();
    }

    private void refreshCurrentModel() {
        // A negative position, or one past the size, leaves currentModel unchanged; a position
        // equal to the size is clamped to the last index.
        if (models == null || currentPosition < 0 || currentPosition > models.size()) {
            return;
        }
        if (currentPosition >= models.size()) {
            currentPosition = models.size() - 1;
        }
        currentModel = models.get(currentPosition);
    }

    /**
     * The current video resumes from its stored position. onPause pauses before super.onPause, so
     * the position is stored first.
     */
    @Override
    protected void onResume() {
        super.onResume();
        resume(currentPosition);
    }

    @Override
    protected void onPause() {
        pause(currentPosition);
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        System.gc();
    }

    /**
     * Fetches the full picture for the current page and reports percent progress in the hint. On
     * success the page's zoom view shows the bitmap and the "done" text goes away after a delay. A
     * failure restores the prompt only if it concerns the picture still shown.
     */
    private void loadOriginalImage() {
        final String url = models.get(currentPosition).getPicture_url();
        if (progressMap.get(url) != null) {
            // 图片正在加载中
            return;
        }
        // Putting in 0 first makes the hint read "0%" until progress arrives, and marks the URL as
        // in progress.
        progressMap.put(url, 0);
        updateProgressText(url);
        View pageView = pagerAdapter.getCurrentView();

        final ImageLoadParams param = new ImageLoadParams();
        param.scaleType = ImageView.ScaleType.FIT_CENTER;
        final FrescoZoomView zoomImage = (FrescoZoomView) pageView.findViewById(R.id.zoomImage);


        ImageLoader.getInstance().requestImage(
                getApplicationContext(), url, param,
                new MCallBack(url) {
                    @Override
                    public void onProgress(int total, final int loaded) {
                        updateProgress(pictureUrl, loaded);
                    }

                    @Override
                    public void onSuccess(ImageView view, Bitmap bitmap,
                                          String url, Object... extra) {
                        ImageLoader.getInstance().displayImage(
                                getApplicationContext(), zoomImage,
                                pictureUrl, param, null);
                        progressMap.remove(url);
                        sourceTextView.setText(getString(R.string.time_axis_view_src_done));

                        hideSourceLater(url);
                    }

                    @Override
                    public void onFail(String url, Object... extra) {
                        progressMap.remove(url);
                        if (url.equals(models.get(currentPosition)
                                .getPicture_url())) {
                            sourceTextView
                                    .setText(getString(R.string.time_axis_view_src_img));
                        }
                    }

                    @Override
                    public void onExtend(Object... params) {

                    }
                });
    }

    /**
     * Callback base that carries the requested picture URL, so progress is keyed by that picture
     * rather than by whichever page is current when updates arrive.
     */
    abstract static class MCallBack implements AbstractImageLoader.onCallBack {
        public String pictureUrl;

        public MCallBack(String pictureUrl) {
            this.pictureUrl = pictureUrl;
        }
    }

    /**
     * Hides the hint only if the user is still on the picture it was posted for.
     */
    class MRunnable implements Runnable {
        String pictureUrl;

        public MRunnable(String pictureUrl) {
            this.pictureUrl = pictureUrl;
        }

        @Override
        public void run() {
            if (currentModel.getPicture_url().equals(pictureUrl)) {
                sourceTextView.setVisibility(View.GONE);
            }
        }
    }

    private void hideSourceLater(String pictureUrl) {
        // Leaves the "done" text visible for three seconds.
        sourceTextView.postDelayed(new MRunnable(pictureUrl), 3000);
    }


    /**
     * 更新查看原图的进度文字
     */
    private void updateProgressText(String pictureUrl) {
        // A stored 35 shows "35%". With no entry for the URL, the view-original prompt is shown.
        if (progressMap.get(pictureUrl) != null) {
            sourceTextView.setText(progressMap.get(pictureUrl) + "%");
        } else {
            sourceTextView.setText(getString(R.string.time_axis_view_src_img));
        }
    }

    private void updateProgress(String pictureUrl, int progress) {
        // Progress is always recorded, but the text only changes for the picture on screen.
        progressMap.put(pictureUrl, progress);
        if (currentModel.getPicture_url().equals(pictureUrl)) {
            sourceTextView.setText(progressMap.get(pictureUrl) + "%");
        }
    }

    /**
     * 显示查看原图的入口
     */
    protected void showSourceHint(String pictureUrl) {
        // The hint is shown only for a photo, only when online, only for a remote URL whose size
        // from getImageSize gives a first entry of at least half the screen, and only when the
        // image is not yet cached. On a 1080 px screen a 400 px wide picture gets no hint; a 2000
        // px one does.
        if (currentModel != null && currentModel.getType() == 1) {
            return;
        }
        if (!NetWorkStatusUtils.isNetworkAvailable(this)) {
            return;
        }
        if (!pictureUrl.contains("http")) {
            return;
        }
        int[] size = UrlUtil.getImageSize(pictureUrl);
        boolean display = size != null && size.length >= 2 && size[0] >= DeviceUtils.getScreenWidth(this) / 2;
        if (!display || BabyUIUtil.isImageCached(pictureUrl)) {
            return;
        }
        sourceTextView.setVisibility(View.VISIBLE);
        showAnimator.start();
    }

    /**
     * The cancel listener is empty, so cancelling only closes the dialog; the delete request
     * carries on.
     */
    private void showProgressDialog(String msg) {
        PhoneProgressDialog.showCancelableDialog(this,
                msg, new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                    }
                });
    }

    /**
     * Created once and reused until onDestroy. Only broadcasts tagged with ACTION_DOWNLOAD_VIDEO
     * are handled. A completed file is renamed in its own directory with a UTC-seconds prefix,
     * stamped with the current time and handed to the media scanner, and its URL is marked done
     * for the poller.
     */
    private DownloadReceiver getDownloadReceiver() {
        if (downloadReceiver == null) {
            downloadReceiver = new DownloadReceiver(this) {

                @Override
                public void onReceive(DownloadStatus status,
                                      DownloadConfig config) {
                    int clientId = 0;
                    try {
                        // A missing or non-Integer tag makes this cast throw. The exception is
                        // logged and clientId stays 0, so the broadcast is ignored.
                        clientId = (Integer) config.object;
                    } catch (Exception e) {
                        LogUtils.debug(ACTION,
                                e.getMessage());
                    }

                    if (clientId == ACTION_DOWNLOAD_VIDEO) {
                        if (status.value() == DownloadStatus.DOWNLOAD_COMPLETE
                                .value()) {
                            PhoneProgressDialog.dismissDialog(EventPhotoFlowActivity.this);
                            ToastUtils.showToast(EventPhotoFlowActivity.this, EventPhotoFlowActivity.this.getString(R.string.download_video_success_tip));
                            File file = new File(config.file
                                    .getAbsolutePath());
                            File newFile = new File(
                                    config.dirPath
                                            + File.separator
                                            + BabyTimeUtil
                                            .currentUtcSeconds() + "_"
                                            + UrlUtil.getFileName(config.url));

                            file.renameTo(newFile);
                            newFile.setLastModified(Calendar.getInstance().getTime().getTime());
                            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            Uri uri = Uri.fromFile(newFile);
                            intent.setData(uri);
                            EventPhotoFlowActivity.this.context
                                    .sendBroadcast(intent);
                            downloadStatus.put(config.url, true);
                        } else if (status.value() == DownloadStatus.DOWNLOAD_ING
                                .value()) {
                            LogUtils.info(ACTION,
                                    "progress:" + config.progress);
                        } else if (status.value() == DownloadStatus.DOWNLOAD_FAIL
                                .value()) {
                            PhoneProgressDialog.dismissDialog(EventPhotoFlowActivity.this);
                            ToastUtils.showToast(EventPhotoFlowActivity.this, EventPhotoFlowActivity.this.getString(R.string.download_video_fail_tip));
                        }
                    }

                }

            };
        }
        return downloadReceiver;
    }

    /**
     * Plays only video models with a non-empty URL whose page is built. A stored position is
     * sought first; otherwise playback starts at the beginning. Any exception is logged.
     */
    public void play(int position) {
        Object obj = pageViews.get(position);
        try {
            if (obj != null) {
                SeekBarVideoView video = (SeekBarVideoView) pageViews.get(position)
                        .findViewById(R.id.video_simple);
                TimeLineModel model = models.get(position);
                String url = model.getId() > 0 ? model.getVideo_url() : model.getLocal_url();
                if (model.getType() == 1
                        && StringUtils.isNotEmpty(url)) {
                    // Stored positions are keyed by the view's video URL, the same key that pause
                    // and saveCurrentPosition write.
                    VideoLastPosDo lastPosDo = controller.getVideoLastPos(video.getVideo_url());
                    if (lastPosDo != null) {
                        video.seekAndPlay(lastPosDo.getLastPosition());
                    } else {
                        video.play();
                    }
                    video.setAspectRatio(0);
                }
            }
        } catch (Throwable e) {
            LogUtils.error(e.getMessage());
        }
    }

    /**
     * Continues the built page's video from its stored position, or from where the player stopped
     * when none is stored.
     */
    public void resume(int position) {
        if (pageViews.get(position) != null) {
            try {
                SimpleVideoView video = (SimpleVideoView) pageViews.get(position)
                        .findViewById(R.id.video_simple);
                VideoLastPosDo lastPosDo = controller.getVideoLastPos(video.getVideo_url());
                if (lastPosDo != null) {
                    video.resumeFrom(lastPosDo.lastPosition);
                } else {
                    video.resume();
                }
            } catch (Throwable e) {
                LogUtils.error(e.getMessage());
            }
        }
    }

    /**
     * A positive position resumes, seeks and refreshes the view. Zero or less starts playback with
     * play.
     */
    public void seekTo(int position, int lastPos) {
        if (pageViews.get(position) != null) {
            try {
                SimpleVideoView video = (SimpleVideoView) pageViews.get(position)
                        .findViewById(R.id.video_simple);
                if (lastPos > 0) {
                    video.resume();
                    video.seekTo(lastPos);
                    video.refresh();
                } else {
                    video.play();
                }
            } catch (Throwable e) {
                LogUtils.error(e.getMessage());
            }
        }
    }

    /**
     * Wraps the index by absolute value modulo the count, so with 10 items both 12 and -2 map to
     * index 2. The request matches createPage's thumbnail: itemWidth wide and scaled to the
     * picture's ratio, or 80 dp high when the size cannot be read.
     */
    private void preloadImage(int position) {
        int index = Math.abs(position) % pagerAdapter.getCount();
        String pictureUrl = models.get(index).getPicture_url();
        int presetHeight = DeviceUtils.dip2px(getApplicationContext(), 80);
        final ImageLoadParams param = new ImageLoadParams();
        param.width = itemWidth;
        param.height = presetHeight;
        param.anim = false;
        try {
            int[] imageSize = UrlUtil.getImageSize(pictureUrl);
            // For example, a 4000 by 3000 picture at itemWidth 247 gives 3000 * 247 / 4000 = 185.
            presetHeight = imageSize[1] * itemWidth / imageSize[0];
            param.height = presetHeight;
        } catch (Exception ignored) {
        }
        String smallImageUrl = UrlUtil.getThumbUrl(context, pictureUrl,
                itemWidth, presetHeight, false, 60, false);
        // 预加载附近页面的缩略图
        if (!isImageCached(smallImageUrl)) {
            ImageLoader.getInstance().requestImage(context, smallImageUrl, param, (AbstractImageLoader.onCallBack) null);
        }
        ImageLoader.getInstance().requestImage(context, smallImageUrl, param, null);

    }

    private boolean isImageCached(String pictureUrl) {
        // String.valueOf turns null into "null", so a null or local path counts as cached and is
        // never requested.
        if (!String.valueOf(pictureUrl)
                .contains("http")) {
            return true;
        }
        return FrescoPainter.getInstance().isCached(pictureUrl);
    }

    /**
     * Builds each page from models on demand and records it in pageViews. getItemPosition returns
     * POSITION_NONE, so every notifyDataSetChanged destroys and rebuilds the built pages; that
     * keeps pageViews positions in line with the list after inserts and removals.
     */
    private class ScreenSlidePagerAdapter extends PagerAdapter {

        private View currentView;

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View pageView = createPage(container, position);
            return pageView;
        }

        @Override
        public int getCount() {
            return models.size();
        }

        /**
         * Each page holds a small image, a zoom view, a video view and a loading view. Videos hide
         * both images and set up the player with a cover. Photos show a scaled thumbnail under the
         * zoom view until the main image has loaded.
         */
        public View createPage(ViewGroup container, final int position) {
            View pageView = LayoutInflater.from(EventPhotoFlowActivity.this)
                    .inflate(R.layout.timeaixs_detail_page_item, null);
            pageView.setTag(position);

            final TimeLineModel model = models.get(position);
            final boolean videoCopy = model.getType() == 1;

            final LoaderImageView smallImage = (LoaderImageView) pageView
                    .findViewById(R.id.smallImage);
            int presetHeight = DeviceUtils.dip2px(getApplicationContext(), 80);
            // Becomes the picture's height scaled to the full screen width. For example, 4000 by
            // 3000 on a 1080 px screen gives 810. If the size cannot be read, the small image
            // stays square.
            int screenHeight = screenWidth;
            final ImageLoadParams param = new ImageLoadParams();
            param.scaleType = ImageView.ScaleType.FIT_CENTER;
            param.width = itemWidth;
            param.height = presetHeight;
            String pictureUrl = model.getPicture_url();
            int[] imageSize = null;
            ImageLoadParams paramZoomImage = new ImageLoadParams();
            paramZoomImage.scaleType = ImageView.ScaleType.FIT_CENTER;
            paramZoomImage.useLocalCache = true;
            try {
                imageSize = UrlUtil.getImageSize(pictureUrl);
                paramZoomImage.width = imageSize[0];
                paramZoomImage.height = imageSize[1];
                presetHeight = imageSize[1] * itemWidth / imageSize[0];
                param.height = presetHeight;
                screenHeight = imageSize[1] * screenWidth / imageSize[0];
            } catch (Exception ignored) {
            }
            if (videoCopy) {
                smallImage.setVisibility(View.GONE);
            } else {
                smallImage.setVisibility(View.VISIBLE);
                String smallImageUrl = UrlUtil.getThumbUrl(EventPhotoFlowActivity.this.context, pictureUrl,
                        itemWidth, presetHeight, false, 60, false);
                ImageLoader.getInstance().displayImage(EventPhotoFlowActivity.this.context, smallImage, smallImageUrl, param, null);
                smallImage.getLayoutParams().width = screenWidth;
                smallImage.getLayoutParams().height = screenHeight;
                smallImage.requestLayout();
            }

            boolean isImageCached = BabyUIUtil.isImageCached(pictureUrl);
            // Only the page being shown updates the shared hint.
            if (position == currentPosition) {
                if (isImageCached) {
                    sourceTextView.setVisibility(View.GONE);
                }
                updateProgressText(pictureUrl);
            }

            // From here on, screenWidth is half the screen; it sets the cover width and the width
            // test.
            int screenWidth = DeviceUtils.getScreenWidth(getApplicationContext()) / 2;
            presetHeight = BabyUIUtil.computeScaledHeight(pictureUrl, screenWidth);
            final boolean display = imageSize != null && imageSize.length >= 2 && imageSize[0] >= screenWidth ? true : false;
            // When true, the zoom view loads the picture URL itself at the picture's own size.
            // Otherwise it loads a thumbnail half a screen wide.
            final boolean useCompressedVersion = !display || isImageCached;

            final ImageLoadParams param2 = new ImageLoadParams();
            param2.scaleType = ImageView.ScaleType.FIT_CENTER;
            param2.width = screenWidth;
            param2.height = presetHeight;
            final SeekBarVideoView video = (SeekBarVideoView) pageView
                    .findViewById(R.id.video_simple);
            video.setPlayIconSize(DeviceUtils.dip2px(EventPhotoFlowActivity.this, 60),
                    DeviceUtils.dip2px(EventPhotoFlowActivity.this, 60));
            video.setVisibility(videoCopy ? View.VISIBLE : View.GONE);
            final FrescoZoomView zoomImage = (FrescoZoomView) pageView
                    .findViewById(R.id.zoomImage);
            zoomImage.setVisibility(videoCopy ? View.GONE : View.VISIBLE);
            final com.velmefen.baby.ui.widget.LoadingView smallLoadingView = (com.velmefen.baby.ui.widget.LoadingView) pageView.findViewById(R.id.small_loading_view);
            String coverImageUrl = UrlUtil.getThumbUrl(EventPhotoFlowActivity.this.context, pictureUrl,
                    screenWidth, presetHeight, false, 60, false);

            if (videoCopy) {
                smallLoadingView.hide();
                String videoUrl = model.getId() > 0 ? model.getVideo_url() : model.getLocal_url();
                video.setVideo_url(videoUrl);
                video.setSoundEnable(true);
                //如果视频有起始结束时间，则使用起始结束时间
                if (model.getEndTime() > model.getStartTime()) {
                    video.setmStartTime(model.getStartTime());
                    video.setmEndTime(model.getEndTime());
                    video.setMaxDuration(model.getEndTime()-model.getStartTime());
                }
                video.setAction(ACTION);
                video.setCover_url(coverImageUrl);
                video.setCover_type(ImageView.ScaleType.FIT_CENTER);
                video.setStatusChangeListener(playStatusHelper);
                video.showCover();
            } else {
                smallLoadingView.setLoadingResourceId(R.drawable.video_icon_loading);
                smallLoadingView.setStatus(1);
                ImageLoader
                        .getInstance()
                        .displayImage(getApplicationContext(), zoomImage,
                                useCompressedVersion ? pictureUrl : coverImageUrl,
                                useCompressedVersion ? paramZoomImage : param2, new AbstractImageLoader.onCallBack() {
                                    @Override
                                    public void onSuccess(ImageView view, Bitmap bitmap, String url, Object... extra) {
                                        // While an original-image fetch for this URL is in
                                        // progress, the thumbnail and spinner stay up.
                                        if (progressMap.get(url) == null) {
                                            smallLoadingView.hide();
                                            smallImage.setVisibility(View.GONE);
                                        }
                                    }

                                    @Override
                                    public void onFail(String url, Object... extra) {
                                        smallLoadingView.hide();

                                        smallImage.setVisibility(View.GONE);
                                    }

                                    @Override
                                    public void onProgress(int total, final int loaded) {

                                    }

                                    @Override
                                    public void onExtend(Object... extra) {

                                    }
                                });
            }

            zoomImage.setOnDraweeClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        toggleTitleBar();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // A long press opens the menu for photos only and only while the pager is idle.
            // Returning false lets other handlers see the press too.
            zoomImage.setOnLongDraweeClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (currentModel == null || videoCopy) {
                        return false;
                    }
                    if (scrollState != ViewPager.SCROLL_STATE_IDLE) {
                        return false;
                    }
                    showMoreMenu();
                    return false;
                }
            });

            container.addView(pageView);
            // Registered under its position so play, pause and the other video methods can find
            // it.
            pageViews.put(position, pageView);
            return pageView;
        }

        @Override
        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page view is its own key object.
            return view.equals(object);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            pageViews.remove(position);
            container.removeView((View) object);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            // getCurrentView hands this view to loadOriginalImage, which looks up the zoom view in
            // it.
            currentView = (View) object;
        }

        public View getCurrentView() {
            return currentView;
        }
    }

    /**
     * Returns 0 when the page is not built or the lookup throws.
     */
    public long getCurVideoPlayPos(int position) {
        if (pageViews.get(position) != null) {
            try {
                SimpleVideoView video = (SimpleVideoView) pageViews.get(position)
                        .findViewById(R.id.video_simple);
                return video.getCurrentPosition();
            } catch (Throwable e) {
                LogUtils.error(e.getMessage());
            }
        }
        return 0;
    }

    /**
     * Hides the controls, pauses and stores the current position, so resume and play can continue
     * from there.
     */
    public void pause(int position) {
        if (pageViews.get(position) != null) {
            try {
                SimpleVideoView video = (SimpleVideoView) pageViews.get(position)
                        .findViewById(R.id.video_simple);
                video.setControlsShown(false);
                video.pause();
                saveVideoPosition(video.getVideo_url(), video.getCurrentPosition());
            } catch (Throwable e) {
                LogUtils.error(e.getMessage());
            }
        }
    }

    /**
     * With reset true, zero is stored instead of the current position.
     */
    private void saveCurrentPosition(int position, boolean reset) {
        Object obj = pageViews.get(position);
        try {
            if (obj != null) {
                SimpleVideoView video = (SimpleVideoView) pageViews.get(position)
                        .findViewById(R.id.video_simple);
                saveVideoPosition(video.getVideo_url(), reset ? 0 : video.getCurrentPosition());
            }
        } catch (Throwable e) {
            LogUtils.error(e.getMessage());
        }
    }


    private void saveVideoPosition(String localUrl, int lastPosition) {
        controller.saveVideoLastPos(localUrl, lastPosition);
    }

    /**
     * Pauses the video and deletes its stored position, so a later play starts at zero.
     */
    public void release(int position) {
        if (pageViews.get(position) != null) {
            try {
                SimpleVideoView video = (SimpleVideoView) pageViews.get(position)
                        .findViewById(R.id.video_simple);
                video.pause();
                controller.deleteVideoLastPos(video.getVideo_url());
            } catch (Throwable e) {
                LogUtils.error(e.getMessage());
            }
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers pass a non-activity context. Paging stays on by default.
     */
    public static void enterActivity(Context ctx, TimeLineModel model) {
        Intent intent = new Intent();
        intent.setClass(ctx, EventPhotoFlowActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("model", model);
        ctx.startActivity(intent);
    }

    /**
     * Passes a ready list instead of a model. With canLoadData false, no requests are made and the
     * pager starts at position. The cast needs a Serializable list such as ArrayList.
     */
    public static void enterActivity(Context ctx, boolean canLoadData, int position, List<TimeLineModel> models) {
        Intent intent = new Intent();
        intent.setClass(ctx, EventPhotoFlowActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("canLoadData", canLoadData);
        intent.putExtra("position", position);
        intent.putExtra("lineModels", (Serializable) models);
        ctx.startActivity(intent);
    }

}
