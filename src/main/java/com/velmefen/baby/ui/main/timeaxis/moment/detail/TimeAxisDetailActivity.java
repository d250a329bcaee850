/*
 * Shows a full-screen, swipeable pager of the photos in one timeline moment, opening at the model
 * and position given in the launch intent. Data arrives asynchronously: loadInitialData asks the
 * controller either for a network page or for a database read, and the MomentLoadListEvent handler
 * appends each delivered batch to timeLineList, the only list the pager adapter reads.
 * currentPosition and currentModel track the visible page; page selection, first load and deletion
 * update them, and the title, delete, save and view-original actions read them. Full-resolution
 * loads record a per-URL percentage in progressMap, which drives the text of the view-original
 * label. A vertical drag fades the screen, and the activity closes when the drag exits.
 */
package com.velmefen.baby.ui.main.timeaxis.moment.detail;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.FloatRange;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.baby.app.BabyApplication;
import com.velmefen.baby.event.CheckDeletePowerEvent;
import com.velmefen.baby.event.DeletePhotoEvent;
import com.velmefen.baby.event.DetailChangedDataEvent;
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
import com.velmefen.baby.ui.main.timeaxis.moment.TimeMomentController;
import com.velmefen.baby.ui.utils.BabyShareUtil;
import com.velmefen.baby.ui.utils.BabyTimeUtil;
import com.velmefen.baby.ui.utils.BabyUIUtil;
import com.velmefen.baby.ui.utils.TongJi;
import com.velmefen.baby.ui.widget.TimeAxisDetailDialog;
import com.velmefen.baby.ui.widget.VerticalScrollLayout;
import com.quavolix.frescopainter.FrescoZoomView;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.app.common.util.UrlUtil;
import com.oblatia.framework.share.SocialService;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.ui.statusbar.StatusBarController;
import com.oblatia.framework.ui.statusbar.StatusBarUtil;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.dialog.PhoneProgressDialog;
import com.oblatia.framework.ui.widgets.dialog.XiuAlertDialog;
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomMenuDialog;
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomMenuModel;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.NetWorkStatusUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class TimeAxisDetailActivity extends BabyActivity {
    /**
     * Page size sent with every network request. It is also a gate: page selection only asks for
     * more once the list holds at least 60 entries, so a smaller first batch never triggers paging
     * from swipes.
     */
    private final int pageSize = 60;

    TextView titleText;
    ImageView leftButton;
    ImageView rightButton;
    RelativeLayout titleBar;
    TextView viewSrcText;
    ViewPager pager;
    LoadingView loadingView;
    View bgView;
    /**
     * Tag sent with every controller request. Each event handler below ignores results whose
     * action differs, so events meant for other screens are dropped.
     */
    static public String ACTION = "TimeAxisDetailActivity";

    @Inject
    TimeAxisDetailController controller;
    protected ScreenSlidePagerAdapter pagerAdapter;
    int currentPosition;
    TimeLineModel currentModel;
    /**
     * A swipe triggers loading more when the selected page is this close to the end; with 60
     * entries, selecting position 58 gives 60 - 58 = 2, which is at most 2, so the next page is
     * requested.
     */
    private final int preloadThreshold = 2;

    FrescoZoomView zoomImage;
    private XiuAlertDialog networkDialog;
    /**
     * Intent key for the starting page index; enterActivity writes it and getIntentData reads it
     * with a default of 0.
     */
    public static final String KEY_POSITION = "KEY_POSITION";

    /**
     * Backs the adapter, and its indexes are pager positions. Load events append to it and a
     * successful delete removes from it; the adapter must be notified after every change.
     */
    protected List<TimeLineModel> timeLineList = new ArrayList<TimeLineModel>();      //数据

    /**
     * Picture URL mapped to the last reported percent of a full-resolution load. A key is present
     * only while that load runs, so loadOriginalImage will not start a second load for the URL,
     * and a page's spinner stays up while its key exists.
     */
    Map<String, Integer> progressMap = new HashMap<String, Integer>();

    /**
     * Receives drag callbacks from the vertical scroll layout that wraps the pager.
     */
    VerticalScrollLayout.VerticalScrollListener verticalScrollListener = new VerticalScrollLayout.VerticalScrollListener() {
        @Override
        public void onScrollStart() {
            showTitleBar();
        }

        @Override
        public void onScrollChanged(@FloatRange(from = 0.0, to = 1.0) float alpha) {
            bgView.setAlpha(alpha);
            titleBar.setAlpha(alpha);
            pager.setAlpha(alpha);
        }

        @Override
        public void onScrollRestore() {
            hideTitleBar();
        }

        // The custom animation flag and the transparent status bar are set before finish so the
        // exit is drawn without the bar or the status colour.
        @Override
        public void onScrollExit() {
            bUseCustomAnimation = true;
            StatusBarUtil.setTransparent(TimeAxisDetailActivity.this, 0);
            titleBar.setVisibility(View.GONE);
            finish();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added to the window, so this
        // runs first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getParentView().setBackgroundResource(android.R.color.transparent);

        // The order matters: getIntentData sets currentModel, which refreshDateTitle and
        // loadInitialData dereference; initViews finds the views that bindListeners attaches to;
        // bindListeners creates the view-original animators used by the title-bar methods.
        setContentView(R.layout.moment_detail_page);
        getIntentData();
        SocialService.getInstance().prepare(this);
        initViews();
        refreshDateTitle();
        bindListeners();
        loadInitialData();
    }

    /**
     * Reads the extras written by enterActivity. takenTime is set only when a model is present,
     * truncated to its day.
     */
    public void getIntentData() {
        currentModel = (TimeLineModel) getIntent().getSerializableExtra("model");
        if (currentModel!=null) {
            takenTime = BabyTimeUtil.truncateToDay(currentModel.getTaken_at());
        }
        currentPosition = getIntent().getIntExtra(KEY_POSITION, 0);
        // This key must match the one written in enterActivity, spelling included.
        needPostModifyBroadcast = getIntent().getBooleanExtra("needPostModifyBrodcast", false);
    }

    protected void refreshDateTitle() {
        titleText.setText(controller.formatDate(currentModel.getTaken_at()));
    }

    /**
     * True while the bar rests at translationY 0. It changes only when a slide animation ends, so
     * a tap during a running slide repeats the same slide.
     */
    protected boolean titleBarVisible = true;
    ObjectAnimator showSrcAnimator;
    ObjectAnimator hideSrcAnimator;

    /**
     * When the bar is at rest, slides it up by its own height over 300 ms, moving it out of view.
     * It always fades out the view-original label.
     */
    protected void showTitleBar() {
        if (titleBarVisible) {
            titleBar.setVisibility(View.VISIBLE);
            ObjectAnimator animator = ObjectAnimator.ofFloat(titleBar, "translationY", 0f, -titleBar.getHeight());
            animator.setDuration(300);
            animator.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    titleBarVisible = false;
                }

            });
            animator.start();
        }
        // This fade-out runs whatever the bar state, so a tap while the bar is already up still
        // fades the label.
        hideSrcAnimator.start();
    }


    /**
     * Slides the bar from above back to 0 when it is up. It then asks showViewSrcButton whether
     * the current photo should show the view-original label again.
     */
    protected void hideTitleBar() {
        if (!titleBarVisible) {
            titleBar.setVisibility(View.VISIBLE);
            ObjectAnimator animator = ObjectAnimator.ofFloat(titleBar, "translationY", -titleBar.getHeight(), 0f);
            animator.setDuration(300);
            animator.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    titleBarVisible = true;
                }

            });
            animator.start();
        }
        showViewSrcButton(currentModel.getPicture_url());
    }

    /**
     * Called on each tap of the image, so taps alternate between the two slides.
     */
    private void toggleTitleBar() {
        if (titleBarVisible) {
            showTitleBar();

        } else {
            hideTitleBar();
        }
    }

    protected long takenTime = 0;

    protected boolean needPostModifyBroadcast = false;

    /**
     * When the moment has a positive event id and the controller reports it unsynced, fetches a
     * first network page with zero offsets. Otherwise it reads from the database with the same -1
     * and -2 arguments the retry click uses. Either way the list arrives later through an event.
     */
    protected void loadInitialData() {
        if (currentModel.getEvent_id() > 0 && controller.isUnsynced(currentModel.getEvent_id())) {
            controller.requestTimeMomentData(ACTION, currentModel.getEvent_id(), currentModel.getBaby_id(), 0, 0, pageSize, false);
        } else {
            loadTimeAxisDetail(-1, -2);
        }
    }

    /**
     * Both colour arguments receive the skin colour for the translucent black.
     */
    public void setBarColor() {
        int color = SkinManager.getInstance().getColor(R.color.p80_black);
        StatusBarController.a().a(this, color, color);
    }

    protected void initViews() {
        setBarColor();
        titleText = (TextView) findViewById(R.id.tvTitle);
        leftButton = (ImageView) findViewById(R.id.ivLeft);
        rightButton = (ImageView) findViewById(R.id.ivRight);
        titleBar = (RelativeLayout) findViewById(R.id.rlTitleBar);
        viewSrcText = (TextView) findViewById(R.id.txt_view_src);
        titleBarCommon.setCustomTitleBar(-1);
        pager = (ViewPager) findViewById(R.id.pager);
        ((VerticalScrollLayout) findViewById(R.id.vertical_scroll_layout)).setVerticalScrollListener(verticalScrollListener);

        loadingView = (LoadingView) findViewById(R.id.loadingView);
        // The adapter and the offscreen limit are set up before setAdapter so the pager starts
        // with its final configuration.
        pagerAdapter = new ScreenSlidePagerAdapter();
        setPagerOffscreenLimit();
        pager.setAdapter(pagerAdapter);
        pagerAdapter.setPreviewListener(new OnTPreviewActionListener() {
            @Override
            public void onItemClick(int position, String url) {
                LogUtils.e("onItemClick");
                toggleTitleBar();
            }
        });
        // Keeps the view-original label, title and paging in step with swipes.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {
                // The label hides as soon as a drag starts. At idle, currentModel has already been
                // updated by onPageSelected, so the label and its text come back for the new page,
                // but only when the bar is at rest.
                if (arg0 == ViewPager.SCROLL_STATE_DRAGGING) {
                    viewSrcText.setVisibility(View.GONE);
                } else if (arg0 == ViewPager.SCROLL_STATE_IDLE) {
                    onPageIdle(pager.getCurrentItem());
                    if (titleBarVisible) {
                        showViewSrcButton(currentModel.getPicture_url());
                        showProgressText(currentModel.getPicture_url());
                    }
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int position) {
                // The hook runs before currentPosition changes, so subclasses can still read the
                // previous page there.
                onPageChanged(position);
                currentPosition = position;
                currentModel = timeLineList.get(position);
                refreshDateTitle();

                // Example: hasMore true, 60 entries, position 59 gives 1, which is at most 2, so
                // loadMoreIfNeeded runs. With 40 entries the size check fails and no page is
                // requested.
                if (hasMore && timeLineList.size() >= pageSize && timeLineList.size() - position <= preloadThreshold) {
                    loadMoreIfNeeded();
                }

                if (!BabyUIUtil.isImageCached(currentModel.getPicture_url()) && titleBarVisible) {
                }
                // Shows the running percent when a full-resolution load is in flight for this
                // page, otherwise the default view-original text.
                showProgressText(currentModel.getPicture_url());
            }


        });
        bgView = findViewById(R.id.v_bg);
    }

    /**
     * Empty hooks that subclasses may override: onPageChanged on selection, onPageIdle when
     * scrolling settles.
     */
    protected void onPageChanged(int position) {

    }

    protected void onPageIdle(int position){

    }

    /**
     * Wires the title buttons, the retry view and the view-original label, then creates the shared
     * fade animators.
     */
    protected void bindListeners() {

        leftButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 统计
                AnalysisClickAgent.onEvent(context, controller.getAnalysisParam("dtlly-gd", true));

                // Ids below 1 mark a photo still being published, which cannot be shared or
                // deleted yet.
                if (currentModel.getId() < 1) {
                    ToastUtils.showToastById(TimeAxisDetailActivity.this, R.string.publishing_can_not_edit);
                } else {

                    // A network check comes before the share dialog because both of its actions
                    // need the network.
                    if (!NetWorkStatusUtils.isNetworkAvailable(TimeAxisDetailActivity.this)) {
                        ToastUtils.showToastById(BabyApplication.getContext(), R.string.network_broken);
                    } else {
                        TongJi.onEvent("zpll-gd");
                        showShareDialog();
                    }
                }
            }

        });
        // Retries only from the no-network state; taps in any other loading state are ignored.
        loadingView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int status = loadingView.getStatus();
                if (status == LoadingView.STATUS_NONETWORK) {
                    loadTimeAxisDetail(-1, -2);
                }
            }
        });

        viewSrcText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (!NetWorkStatusUtils.isNetworkAvailable(TimeAxisDetailActivity.this)) {
                    ToastUtils.showToastById(BabyApplication.getContext(), R.string.network_broken);
                } else {
                    loadOriginalImage();
                }

            }
        });

        // Created once and reused; showTitleBar and showViewSrcButton start them, so neither may
        // run before bindListeners.
        showSrcAnimator = ObjectAnimator.ofFloat(viewSrcText, "alpha", 0, 1);
        hideSrcAnimator = ObjectAnimator.ofFloat(viewSrcText, "alpha", 1, 0);
    }

    /**
     * canEdit validates permissions and may clamp currentPosition and reload currentModel. The
     * confirmation menu is then shown for that position.
     */
    protected void deleteCurrent() {
        if (canEdit()) {
            TongJi.onEvent("dztp-sc");
            int position = currentPosition;
            showDeleteMenu(position);
        }
    }

    /**
     * Keeps one page on each side alive; the network-change handler applies it again before
     * loading more.
     */
    private void setPagerOffscreenLimit() {
        pager.setOffscreenPageLimit(1);
    }

    /**
     * Receives taps on a page's image with its position and picture URL.
     */
    public interface OnTPreviewActionListener {
        void onItemClick(int position, String url);
    }

    /**
     * Inflates a fresh page view for each position and removes it on destroy; nothing is recycled.
     */
    private class ScreenSlidePagerAdapter extends PagerAdapter {

        OnTPreviewActionListener previewListener;
        private View primaryView;


        @Override
        public Object instantiateItem(ViewGroup collection, int position) {
            return createPageView(collection, position);
        }

        @Override
        public int getCount() {
            return timeLineList.size();
        }

        /**
         * Each page is tagged with its position, and downloadOriginalImage finds the visible page
         * by that tag. The per-page spinner starts in status 1 and hides when the image callback
         * finishes.
         */
        public View createPageView(final ViewGroup collection, final int position) {
            View v = LayoutInflater.from(TimeAxisDetailActivity.this).inflate(R.layout.timeaixs_detail_page_item, null);
            FrescoZoomView imageView = (FrescoZoomView) v.findViewById(R.id.zoomImage);
            v.setTag(position);

            final com.velmefen.baby.ui.widget.LoadingView smallLoadingView = (com.velmefen.baby.ui.widget.LoadingView) v.findViewById(R.id.small_loading_view);
            smallLoadingView.setLoadingResourceId(R.drawable.video_icon_loading);
            smallLoadingView.setStatus(1);

            String url = timeLineList.get(position).getPicture_url();

            ImageLoadParams params = new ImageLoadParams();
            params.imageScaleType = ImageView.ScaleType.FIT_CENTER;
            int[] w = null;
            // Reads the image size from the URL. On failure the exception is dropped, params keep
            // no size and w stays null, which turns off the scaled-first path below.
            try {
                w = UrlUtil.getImageSize(url);
                params.imageWidth = w[0];
                params.imageHeight = w[1];
            } catch (Exception e) {
            }

            final ImageView playImage = (ImageView) v.findViewById(R.id.ivPlay);
            playImage.setVisibility(View.GONE);

            LoaderImageView brideImageView = (LoaderImageView) v.findViewById(R.id.smallImage);
            int size = DeviceUtils.dip2px(TimeAxisDetailActivity.this.getApplicationContext(),80);

            UrlUtil.getThumbUrl(TimeAxisDetailActivity.this.context, url, size, size, false, 60, false);
            ImageLoadParams thumbParams = new ImageLoadParams();
            thumbParams.imageHeight = size;
            thumbParams.imageWidth = size;

            boolean isCached = BabyUIUtil.isImageCached(url);
            // Only the page being built for the current position touches the shared label. A
            // cached image needs no view-original offer, so the label hides.
            if (position == currentPosition) {
                if (isCached) {
                    viewSrcText.setVisibility(View.GONE);
                }
                showProgressText(url);
            }

            // Half the screen width is the threshold. Example: on a 1080 px wide screen w1 is 540;
            // a 2000 px wide image that is not cached loads the 540-wide scaled URL first, while a
            // 400 px wide or cached image loads the full URL directly.
            int h = DeviceUtils.getScreenHeight(TimeAxisDetailActivity.this.getApplicationContext()) / 2;
            int w1 = DeviceUtils.getScreenWidth(TimeAxisDetailActivity.this.getApplicationContext()) / 2;
            // 大图且未缓存时先加载半屏宽度的缩放图
            boolean usesmall = false;
            if (w != null && w.length >= 2 && w[0] >= w1 && !isCached) {
                usesmall = true;
            }

            // The scaled height comes from computeScaledHeight for width w1, and both values go
            // into the thumbnail URL and its load params.
            int height = BabyUIUtil.computeScaledHeight(url, w1);
            ImageLoadParams scaledParams = new ImageLoadParams();
            scaledParams.imageScaleType = ImageView.ScaleType.FIT_CENTER;
            scaledParams.imageWidth = w1;
            scaledParams.imageHeight = height;
            String scaledUrl = UrlUtil.getThumbUrl(TimeAxisDetailActivity.this.context, url, w1, height, false, 60, false);

            // Loads either the scaled or the full URL into the zoom view, with the params that
            // match.
            ImageLoader.getInstance().displayImage(getApplicationContext(), imageView, usesmall ? scaledUrl : url, usesmall ? scaledParams : params, new AbstractImageLoader.onCallBack() {
                @Override
                public void onSuccess(ImageView iv, Bitmap bitmap, String url, Object... option) {
                    // The url here is the loaded URL. The spinner stays visible while progressMap
                    // still tracks that URL as an unfinished original load.
                    if (progressMap.get(url) == null) {
                        smallLoadingView.hide();
                    }

                    // Type 1 entries show the play button once the image has loaded.
                    if (timeLineList.get(position).getType() == 1) {
                        playImage.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onFail(String url, Object... option) {
                    smallLoadingView.hide();

                }

                @Override
                public void onProgress(int process, int max) {

                }

                @Override
                public void onExtend(Object... object) {

                }
            });
            // Forwards image taps to the preview listener, which toggles the title bar. The
            // position is captured when the page is built.
            imageView.setOnDraweeClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        if (previewListener != null) {
                            previewListener.onItemClick(position, timeLineList.get(position).getPicture_url());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // The play listener captures this entry and position when the page is built.
            playImage.setOnClickListener(new PlayListener(timeLineList.get(position), position));

            collection.addView(v);
            return v;
        }

        /**
         * POSITION_NONE makes ViewPager destroy and rebuild every page on notifyDataSetChanged, so
         * after an insert or delete each page's tag and captured position match the list again.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        public void setPreviewListener(OnTPreviewActionListener listener) {
            this.previewListener = listener;
        }

        /**
         * Pages are returned as their own key objects, so identity of view and key decides
         * ownership.
         */
        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0.equals(arg1);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * Records the view ViewPager treats as current; loadOriginalImage takes its zoom view from
         * here.
         */
        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            primaryView = (View) object;
        }

        public View getPrimaryView() {
            return primaryView;
        }
    }

    /**
     * Keeps the requested URL so an anonymous subclass can name it in onProgress, which receives
     * no URL.
     */
    abstract static class MCallBack implements AbstractImageLoader.onCallBack {

        public MCallBack(String url) {
            this.url = url;
        }

        public String url;
    }

    /**
     * Captures the entry and position for a page's play button.
     */
    private class PlayListener implements View.OnClickListener {

        TimeLineModel model;
        int position;

        public PlayListener(final TimeLineModel model, final int position) {
            super();
            this.model = model;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (!NetWorkStatusUtils.isNetworkAvailable(getApplicationContext())) {
                ToastUtils.showToast(getApplicationContext(), getApplicationContext().getString(R.string.network_broken));
                return;
            }
            // Without a network it shows a toast and returns; on a non-Wi-Fi network it shows the
            // mobile-data warning for this position.
            if (!NetWorkStatusUtils.isWifi(getApplicationContext())) {
                showNonWifiDialog(position);
            }
        }
    }


    /**
     * Builds the share dialog for the current photo's HTTP URL, with the save and delete entries
     * from buildMenuModels.
     */
    private void showShareDialog() {
        TongJi.onEvent(controller.getAnalysisParam("xcfx", false));
        final TimeAxisDetailDialog dialog = BabyShareUtil.buildPhotoShareDialog(this, currentModel.getHttpUrl(), buildMenuModels(), controller);
        dialog.setOnItemClickListener(new TimeAxisDetailDialog.OnItemClickListener() {
            @Override
            public void onItemClick(int i, TimeAxisDlgModel model) {
                // A null model closes the dialog. Save without a network returns early, leaving
                // the dialog open after the toast. Every other path runs its action and then
                // closes the dialog.
                if (model == null) {
                    dialog.dismiss();
                } else {
                    if (model.getType() == TimeAxisDlgModel.Type.DOWNLOAD) {
                        TongJi.onEvent("llgd-ytxz");
                        // 统计
                        AnalysisClickAgent.onEvent(context, controller.getAnalysisParam("dtlly-bc", true));

                        if (!NetWorkStatusUtils.isNetworkAvailable(TimeAxisDetailActivity.this)) {
                            ToastUtils.showToastById(TimeAxisDetailActivity.this, R.string.network_broken);
                            return;
                        } else {
                            downloadOriginalImage();
                        }

                    } else {
                        TongJi.onEvent("llgd-sc");
                        // 统计
                        AnalysisClickAgent.onEvent(context, controller.getAnalysisParam("dtlly-sc", true));
                        deleteCurrent();
                    }
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    /**
     * The list order sets the display order: save first, then delete.
     */
    protected List<TimeAxisDlgModel> buildMenuModels() {
        List<TimeAxisDlgModel> list = new ArrayList<TimeAxisDlgModel>();
        TimeAxisDlgModel delete = new TimeAxisDlgModel();
        delete.setType(TimeAxisDlgModel.Type.DELETE);
        delete.setIconId(R.drawable.all_more_icon_delete);
        delete.setTitle("删除");
        TimeAxisDlgModel download = new TimeAxisDlgModel();
        download.setType(TimeAxisDlgModel.Type.DOWNLOAD);
        download.setIconId(R.drawable.all_more_icon_save);
        download.setTitle("保存原图");

        list.add(download);
        list.add(delete);
        return list;
    }

    /**
     * Results are forwarded to SocialService, which was prepared in onCreate, so share flows
     * started from this screen get their results.
     */
    @Override
    protected void onActivityResult(int arg0, int arg1, Intent arg2) {
        super.onActivityResult(arg0, arg1, arg2);
        SocialService.getInstance().onActivityResult(arg0, arg1, arg2);
    }

    /**
     * Offers one menu entry, so index 0 is the only selection that deletes. The title changes when
     * a single photo remains, since deleting it empties the list and closes the screen.
     */
    protected void showDeleteMenu(final int position) {
        final List<BottomMenuModel> menus = new ArrayList<BottomMenuModel>();
        BottomMenuModel deleteMenu = new BottomMenuModel();
        deleteMenu.a = getString(R.string.delete);
        menus.add(deleteMenu);
        BottomMenuDialog dialog = new BottomMenuDialog(this, menus);
        dialog.setOnMenuSelectListener(new BottomMenuDialog.OnMenuSelectListener() {

            @Override
            public void onMenuSelect(int menuPos, String menuName) {
                if (menuPos == 0) {
                    deleteAt(position);
                }
            }
        });
        String title;
        // Picks the confirmation title that matches how many photos remain.
        if (timeLineList != null && timeLineList.size() == 1) {
            title = getString(R.string.timeaxis_detail_is_delete_last);
        } else {
            title = getString(R.string.timeaxis_detail_is_delete);
        }
        dialog.a(title);
        dialog.show();
    }



    // 判断当前图片是否可以删除
    private boolean canEdit()
    {
        // The checks run in order: network, a non-empty list, the position range, event id, then
        // ownership and login. Each failure shows its own toast and returns false.
        if(!NetWorkStatusUtils.isNetworkAvailable(this)){
            ToastUtils.showToastById(this, R.string.network_broken);
            return false;
        }

        if(timeLineList == null || timeLineList.size() == 0)
        {
            return false;
        }
        // A position equal to the size passes this check and is clamped to the last index by the
        // next step.
        if(currentPosition <0 || currentPosition>timeLineList.size())
        {
            return false;
        }

        if(currentPosition >= timeLineList.size())
        {
            currentPosition = timeLineList.size()-1;
        }


        currentModel = timeLineList.get(currentPosition);

        if(currentModel.getEvent_id()<1){
            ToastUtils.showToastById(TimeAxisDetailActivity.this, R.string.publishing_can_not_edit);
            return false;
        }

        // For the user's own active baby only login is needed. Otherwise, when the timeline model
        // is found, its event user must equal the current user id; if no model is found, that
        // comparison is skipped and only login is checked.
        if(controller.isOwnActiveBaby()){
            if(!controller.isLogined2())
            {
                ToastUtils.showToastById(this, R.string.edit_time_photo_no_login);
                BabyTimeJumpDispatcher.getInstance().jumpLoginActivity();
                return false;
            }
            return true;
        }else{
            TimeAxisModel model = controller.getTimeAxisModel(currentModel.getEvent_id());
            if(model!=null){
                long userId = model.getEvent_user();
                if(userId != controller.getUserId2())
                {
                    ToastUtils.showToastById(this, R.string.no_permission_to_edit_photo);
                    return false;
                }
            }

            if(!controller.isLogined2())
            {
                ToastUtils.showToastById(this, R.string.edit_time_photo_no_login);
                BabyTimeJumpDispatcher.getInstance().jumpLoginActivity();
                return false;
            }
            return true;
        }
    }


    /**
     * Event handlers use the greenrobot EventBus naming, so they are called on the main thread. A
     * permission-change event closes the screen.
     */
    public void onEventMainThread(PowerChangeDialogActivity.GotChangeEvent event) {
        finish();
    }

    /**
     * Shows the event's path text as a toast.
     */
    public void onEventMainThread(DeletePhotoEvent event) {
        ToastUtils.showToast(this, event.path);
    }

    /**
     * A power value of 1 deletes at the event's position; any other value, or no power model,
     * shows the request-failed toast.
     */
    public void onEventMainThread(CheckDeletePowerEvent event) {
        if (event.powerModel != null) {
            if (event.powerModel.getPower() == 1) {
                deleteAt(event.position);
            } else {
                ToastUtils.showToastById(this, R.string.request_power_failed);
            }
        } else {
            ToastUtils.showToastById(this, R.string.request_power_failed);
        }
    }

    /**
     * Validates the position first, so out-of-range or list-less calls only toast. The controller
     * reports the outcome later as a TimeAxisDetailPhotoDelEvent.
     */
    protected void deleteAt(final int position) {

        if (position < 0 || timeLineList == null || position >= timeLineList.size()) {
            ToastUtils.showToast(this, getString(R.string.delete_fail));
            return;
        }
        // A user without an identity for the active baby is sent to the invite-relative screen
        // instead, and nothing is deleted.
        if (controller.getActiveBabyInfoDO2().getIdentity_id() == InviteCodeDO.IDENTITY_ID_NONE) {
            InviteRelativeActivity.start(this);
            return;
        }
        currentModel = timeLineList.get(position);
        showProgressDialog(getString(R.string.friend_delete_loading));
        // The progress dialog opened here stays up until the delete result event arrives.
        controller.deletePhotoFromTimeline(currentModel, position, currentModel.getTaken_at(), currentModel.getEvent_id(), currentModel.getBaby_id());
    }

    /**
     * Handles the delete result. On success it removes the entry at currentPosition, rebuilds the
     * pages and posts a DetailChangedDataEvent carrying the event's timeline. On failure it shows
     * the event's photoPath text, or a default message when that text is empty.
     */
    public void onEventMainThread(TimeAxisDetailPhotoDelEvent event) {
        PhoneProgressDialog.a(this);

        if (event.success) {
            ToastUtils.showToast(this, getString(R.string.delete_success));

            // The range guard keeps the remove from throwing when the list changed after the
            // delete began.
            if (timeLineList != null && timeLineList.size() > 0 && currentPosition >= 0 && currentPosition < timeLineList.size()) {
                timeLineList.remove(currentPosition);
                // Once the last photo is removed, a date title is added through the controller and
                // the activity finishes.
                if (timeLineList != null && timeLineList.size() == 0) {

                    controller.addDateTitle(currentModel.getEvent_id(),
                            BabyTimeUtil.parseChineseDate(currentModel.getBaby_taken_time()), "", 1);
                    finish();
                }
                // With POSITION_NONE the notify rebuilds every page. Example: deleting position 0
                // of 3 leaves 2 entries, and position 0 now shows the former second photo, whose
                // date refreshCurrentItem puts in the title.
                pagerAdapter.destroyItem(pager, currentPosition, pager.getChildAt(currentPosition));
                pagerAdapter.notifyDataSetChanged();
                refreshCurrentItem();
            }
            List<TimeLineModel> modeList = new ArrayList<>();
            modeList.add(event.timeline);
            EventBus.getDefault().post(new DetailChangedDataEvent(true, modeList));
        } else {
            String errorInfo = event.photoPath;
            ToastUtils.showToast(this, StringUtil.isEmptyOrNull(errorInfo) ? getString(R.string.delete_fail) : errorInfo);
        }

    }

    /**
     * An out-of-range position leaves currentModel and the title unchanged.
     */
    private void refreshCurrentItem() {
        if (currentPosition >= 0 && currentPosition < timeLineList.size()) {
            currentModel = timeLineList.get(currentPosition);

            refreshDateTitle();

        }

    }

    /**
     * The URL comes from the pager's current item. If that lookup throws, url stays null and is
     * still passed to savePhoto.
     */
    private void saveImage(FrescoZoomView zoomImage) {
        TongJi.onEvent("dztp-xz");
        String url = null;
        if (timeLineList != null) {
            try {
                url = timeLineList.get(pager.getCurrentItem()).getPicture_url();
            } catch (Exception e) {
            }
        }
        controller.savePhoto(this, url);
    }

    /**
     * A network request result is followed by a database read for this screen. A request flagged
     * as prevent passes -1 as the first argument, otherwise the current list size; the event
     * status is always the second argument.
     */
    public void onEventMainThread(TimeMomentController.RequstTimeAxisDetailResult event) {
        if (event.action.equals(ACTION)) {
            int type = event.status;
            if (event.isRequestPrevent) {
                loadTimeAxisDetail(-1, type);
            } else {
                loadTimeAxisDetail(timeLineList.size(), type);
            }
        }
    }

    /**
     * Network-change types 0 and 1 reset the offscreen limit and hasMore, then try to load more;
     * other types are ignored.
     */
    public void onEventMainThread(TimeAxisNetworkChangeReceiver.TimeAxisNetworkChangeType event) {
        switch (event.type) {
            case 0:
            case 1:
                setPagerOffscreenLimit();
                hasMore = true;
                loadMoreIfNeeded();
                break;
            default:
                break;
        }
    }

    /**
     * Without a current model no request is sent, so the screen stays empty.
     */
    private void loadTimeAxisDetail(int lastId, int lastTakenAt) {
        if (currentModel != null) {
            controller.requestMomentListFromDb(ACTION,
                    currentModel.getEvent_id(),
                    currentModel.getBaby_id(), lastId, lastTakenAt);
        }
    }

    /**
     * hasMore clears when a synced result reports no more data, and the network-change handler
     * sets it again.
     */
    protected boolean hasMore = true;
    /**
     * Guards against overlapping page requests; every MomentLoadListEvent for this action clears
     * it, whatever the result.
     */
    protected boolean loadingMore = false;

    /**
     * Returns at once while a request is running.
     */
    protected void loadMoreIfNeeded() {
        if (loadingMore) {
            return;
        }
        // Asks for the next page from the controller's last taken time and last id.
        if (hasMore && currentModel.getEvent_id() > 0 && controller.isUnsynced(currentModel.getEvent_id())) {
            loadingMore = true;
            controller.requestTimeMomentData(ACTION, currentModel.getEvent_id(), currentModel.getBaby_id(), controller.getLastTakenAt(0), controller.getLastId(0), pageSize, false);
        }

    }

    /**
     * Handles list results for this action. The sync status chooses the branch: -1 with a non-1
     * return shows the no-network state; -1 with 1 is the first page; 1 appends, ends paging or
     * toasts by return type; any other status appends.
     */
    public void onEventMainThread(TimeMomentController.MomentLoadListEvent event) {
        if (!event.action.equals(ACTION)) {
            return;
        }
        int syncStatus = event.type;
        int actionState = event.timelineReturnType;
        loadingMore = false;
        // This branch returns early, so the offline toast at the end is skipped here.
        if (syncStatus == -1) {
            if (actionState != 1) {
                loadingView.setStatus(LoadingView.STATUS_NONETWORK);
                loadingView.setVisibility(View.VISIBLE);
                rightButton.setVisibility(View.GONE);
                return;
            } else {
                loadingView.setVisibility(View.GONE);
                rightButton.setVisibility(View.VISIBLE);
                // first page
                timeLineList.addAll(event.list);
                pagerAdapter.notifyDataSetChanged();
                syncCurrentModel();
                // Until data arrives the adapter has no pages, so the start position from the
                // intent is applied now, without animation.
                pager.setCurrentItem(currentPosition, false);
                showViewSrcButton(timeLineList.get(currentPosition).getPicture_url());
            }
        } else if (syncStatus == 1) {
            // Return type 1 appends a page, 0 means no more pages, and -1 shows the network toast.
            switch (actionState) {
                case 1:
                    timeLineList.addAll(event.list);
                    pagerAdapter.notifyDataSetChanged();
                    break;
                case 0:
                    hasMore = false;
                    break;
                case -1:
                    ToastUtils.showToastById(BabyApplication.getContext(), R.string.network_broken);
                    break;
                default:
                    break;
            }
        } else {
            // Any other sync status appends whatever the event carries.
            timeLineList.addAll(event.list);
            pagerAdapter.notifyDataSetChanged();
        }
        // Any result that arrives while offline also shows the network toast.
        if (!NetWorkStatusUtils.isNetworkAvailable(this)) {
            ToastUtils.showToastById(BabyApplication.getContext(), R.string.network_broken);
        }

    }

    /**
     * A position equal to the size is clamped to the last index; negative or larger positions
     * leave currentModel unchanged.
     */
    private void syncCurrentModel() {
        if (timeLineList == null || currentPosition < 0 || currentPosition > timeLineList.size()) {
            return;
        }
        // Example: currentPosition 5 with 5 entries becomes 4.
        if (currentPosition >= timeLineList.size()) {
            currentPosition = timeLineList.size() - 1;
        }
        currentModel = timeLineList.get(currentPosition);
    }

    /**
     * The warning dialog is built once and reused. Dismissing before showing keeps repeated taps
     * from stacking copies.
     */
    private void showNonWifiDialog(final int position) {
        if (networkDialog == null) {
            String tips = "当前为非WIFI网络，播放将消耗流量哦!";
            networkDialog = new XiuAlertDialog(this, "提示", tips);
            networkDialog.setContentPadding(40, 0, 20, 20);
            networkDialog.setContentGravity(android.view.Gravity.CENTER);
            networkDialog.setButtonOkText(R.string.time_axis_video_resume_play);
            networkDialog.setButtonCancleText(R.string.time_axis_video_cancel);
            networkDialog.setOnClickListener(new XiuAlertDialog.onDialogClickListener() {
                @Override
                public void onOk() {
                }

                @Override
                public void onCancle() {

                }

            });
        }


        networkDialog.dismiss();
        networkDialog.show();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Requests a garbage collection each time the activity stops.
        System.gc();
    }

    /**
     * Rebuilds every page, because the adapter returns POSITION_NONE.
     */
    protected void refreshPager() {
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * Starts a full-resolution load of the current photo unless one is already tracked. Putting 0
     * first makes the label read "0%" at once and blocks a second load for the same URL.
     */
    private void loadOriginalImage() {
        final String pictureUrl = timeLineList.get(currentPosition).getPicture_url();
        if (progressMap.get(pictureUrl) == null) {
            progressMap.put(pictureUrl, 0);
            showProgressText(pictureUrl);
            View view = pagerAdapter.getPrimaryView();
            final ImageLoadParams params = new ImageLoadParams();
            params.imageScaleType = ImageView.ScaleType.FIT_CENTER;
            final FrescoZoomView zoomView = (FrescoZoomView) view.findViewById(R.id.zoomImage);
            // The image is loaded off-screen first. Only on success is it shown in the zoom view
            // of the page that was primary when the load began.
            ImageLoader.getInstance().loadImage(getApplicationContext(), pictureUrl, params, new MCallBack(pictureUrl) {
                @Override
                public void onSuccess(ImageView iv, Bitmap bitmap, String loadedUrl, Object... option) {
                    ImageLoader.getInstance().displayImage(getApplicationContext(), zoomView, pictureUrl, params, null);
                    progressMap.remove(loadedUrl);
                    viewSrcText.setText(getString(R.string.time_axis_view_src_done));
                    // Success clears the entry, shows the done text and hides the label after a
                    // delay.
                    hideSrcTextLater(loadedUrl);
                }

                @Override
                public void onFail(String failedUrl, Object... option) {
                    // The entry is always cleared on failure, but the label resets only when the
                    // failed URL is still the photo on screen.
                    progressMap.remove(failedUrl);
                    if (failedUrl.equals(timeLineList.get(currentPosition).getPicture_url())) {
                        viewSrcText.setText(getString(R.string.time_axis_view_src_img));
                    }
                }

                // The percent is recorded under the URL stored in MCallBack.
                @Override
                public void onProgress(int value, int progress) {
                    updateProgress(url, progress);
                }

                @Override
                public void onExtend(Object... object) {

                }
            });
        }
    }

    /**
     * Hides the label 3000 ms later through MRunnable.
     */
    private void hideSrcTextLater(String url) {
        viewSrcText.postDelayed(new MRunnable(url), 3000);
    }

    /**
     * Hides the label only if the visible photo still has this URL, so a swipe made during the
     * delay does not hide another page's label.
     */
    class MRunnable implements Runnable {
        public MRunnable(String url) {
            this.url = url;
        }

        String url;

        public void run() {
            if (currentModel.getPicture_url().equals(url)) {
                viewSrcText.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Example: with 42 recorded for the URL the label reads "42%"; with no entry it shows the
     * default view-original text.
     */
    private void showProgressText(String url) {
        if (progressMap.get(url) != null) {
            viewSrcText.setText(String.valueOf(progressMap.get(url)) + "%");
        } else {
            viewSrcText.setText(getString(R.string.time_axis_view_src_img));
        }
    }

    /**
     * The map is always updated, but the label changes only while that URL's photo is visible.
     */
    private void updateProgress(String url, int progress) {
        progressMap.put(url, Integer.valueOf(progress));
        if (currentModel.getPicture_url().equals(url)) {
            this.viewSrcText.setText(String.valueOf(progressMap.get(url)) + "%");
        }
    }

    /**
     * Finds the visible page by its position tag. If the lookup throws, zoomImage stays null and
     * saveImage still runs.
     */
    private void downloadOriginalImage() {
        try {
            zoomImage = null;
            View view = pager.findViewWithTag(pager.getCurrentItem());
            zoomImage = (FrescoZoomView) view.findViewById(R.id.zoomImage);
        } catch (Exception e) {
            e.printStackTrace();
        }

        saveImage(zoomImage);
    }

    /**
     * 显示‘查看原图按钮’
     */
    protected void showViewSrcButton(String url) {
        // Offline, or for a URL without "http", the label is left as it is.
        if (!NetWorkStatusUtils.isNetworkAvailable(this) || !url.contains("http")) {
            return;
        }
        boolean needShowProgress = false;
        // The same half-screen-width threshold as createPageView. Example: on a 1080 px wide
        // screen, an image 600 px wide meets 540 and shows the label if it is not cached; one 500
        // px wide does not.
        int w[] = UrlUtil.getImageSize(url);
        if (w != null && w.length >= 2) {
            int deviceW = DeviceUtils.getScreenWidth(this) / 2;
            if (w[0] >= deviceW) {
                needShowProgress = true;
            }
        }

        if (needShowProgress && !BabyUIUtil.isImageCached(url)) {
            viewSrcText.setVisibility(View.VISIBLE);
            showSrcAnimator.start();
        }
    }

    /**
     * Shows a cancelable progress dialog; cancelling it only closes the dialog and does not stop
     * the delete.
     */
    private void showProgressDialog(String message) {
        PhoneProgressDialog.showCancelableDialog(this, message, new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface arg0) {

            }
        });
    }

    /**
     * Opens the screen for a model and start position; the notify flag is stored under the extra
     * name getIntentData reads.
     */
    public static void enterActivity(Context c, TimeLineModel model, int position, boolean needNotifyModify) {
        Intent intent = new Intent();
        intent.setClass(c, TimeAxisDetailActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets callers start the activity from a non-activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("model", model);
        intent.putExtra("needPostModifyBrodcast", needNotifyModify);
        intent.putExtra(KEY_POSITION, position);
        c.startActivity(intent);
    }
}
