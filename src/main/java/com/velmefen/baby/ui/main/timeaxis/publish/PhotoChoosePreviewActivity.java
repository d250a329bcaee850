/*
 * Shows a swipeable preview of photos or videos sorted by time, lets the user tick items into a
 * selection capped at maxNum, and reports the outcome over EventBus. initData picks the list from
 * a serialized extra, the current selection, or the whole library or one bucket, and seeds
 * selectedIds from the selection held by PhotoController or VideoChooseController; the checkbox
 * handler then keeps the set and the controller in step. For videos, a page change starts the new
 * page's SimpleVideoView and pauses the old one, the cut button opens VideoCropActivity, and
 * onActivityResult stores the trimmed model and ticks it. The finish button posts
 * ChoosePhotoDoneEvent with true and the back key posts it with false, both carrying selectedIds.
 */
package com.velmefen.baby.ui.main.timeaxis.publish;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.baby.app.BabyApplication;
import com.velmefen.baby.controller.BabyTimeController;
import com.velmefen.baby.event.ChoosePhotoDoneEvent;
import com.velmefen.baby.event.ChooseSrcEvent;
import com.velmefen.baby.ui.R;
import com.velmefen.baby.ui.main.timeaxis.crop.VideoCropActivity;
import com.velmefen.baby.ui.main.timeaxis.edit.VideoChooseController;
import com.velmefen.baby.ui.main.timeaxis.model.AlbumLineModel;
import com.velmefen.baby.ui.main.timeaxis.model.VideoChooseModel;
import com.velmefen.baby.ui.utils.BabyTimeUtil;
import com.velmefen.baby.ui.utils.BabyUIUtil;
import com.velmefen.baby.ui.utils.HuCaiUtils;
import com.velmefen.baby.ui.views.videoView.PlayStatusChangeHelper;
import com.velmefen.baby.ui.views.videoView.SimpleVideoView;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.ui.photo.controller.PhotoController;
import com.oblatia.framework.ui.photo.model.PhotoModel;
import com.oblatia.framework.ui.statusbar.StatusBarController;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.pregnancy.middleware.event.ReceiverTelephoneEvent;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Random;

import javax.inject.Inject;

/**
 * 照片或是视频选择 + 预览 页面
 * 里面的照片是按照时间先后顺序排列
 */
public class PhotoChoosePreviewActivity extends PhotoPreviewActivity<PhotoModel> {
    /**
     * Tag handed to every SimpleVideoView through setAction in play.
     */
    public static final String ACTION = "PhotoChoosePreviewActivity";
    public static final String IS_CHOOSE_SRC = "is_choose_src";
    public static final String IS_ADD = "is_add";
    /**
     * Filled by the inject adapter; here it only supplies the active baby id string for HuCai
     * album models.
     */
    @Inject
    BabyTimeController controller;
    RelativeLayout bottomBar;
    CheckBox selectCheckBox;
    TextView sourceText;
    TextView cutText;
    TextView finishText;
    /**
     * Toggled by the source text, which then refreshes its icon and broadcasts the new value as a
     * ChooseSrcEvent.
     */
    boolean chooseSrc;
    boolean isAdd;
    String fromSource;
    /**
     * Selection cap checked before each tick; when the intent has no max_num it is 99 for videos
     * and 999 for photos.
     */
    int maxNum;
    /**
     * When true, the finish button counts from HuCaiUtils instead of selectedIds, and every tick
     * or untick also adds or removes an AlbumLineModel there.
     */
    boolean isFromHuCai;
    /**
     * Ids ticked on this screen; this set, not the controller list, is what both done events
     * carry, and being a set, a repeated add of one id is harmless.
     */
    HashSet<Long> selectedIds = new HashSet<Long>();
    // 播放恢复后延迟隐藏底栏
    Runnable hideBarTask = new Runnable() {
        @Override
        public void run() {
            hideBottomBar();
        }
    };

    /**
     * For videos, play skips any position that has no page view yet, so the first start on the
     * opening page is deferred 200 ms on the pager.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (is_video) {
            viewPager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    play(mPosition);
                }
            }, 200);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        this.fromSource = getIntent().getStringExtra("from");
        // For example, a video preview opened without max_num allows 99 ticks.
        this.maxNum = getIntent().getIntExtra("max_num", is_video ? 99 : 999);
        this.isFromHuCai = getIntent().getBooleanExtra("isFromHuCai", false);
        // Source order: an explicit KEY_MODEL list wins, then the current selection, then all
        // videos, all photos or one bucket; if no extra matches, mData is left as it was.
        if (getIntent().getExtras() != null && getIntent().getSerializableExtra("KEY_MODEL")
                != null) {
            mData = (ArrayList<PhotoModel>) getIntent().getSerializableExtra("KEY_MODEL");
        } else if (getIntent().getBooleanExtra("selected_photo", false)) {// 预览选择
            mData = getChosenPhotos();
        } else if (getIntent().getBooleanExtra("all_photo", false)) {
            if (is_video) {
                mData = VideoChooseController.getInstance().getVideoList();
            } else {
                // A bucket_id of -1 means the whole library rather than one folder.
                if (bucket_id == -1) {// 查看全部
                    mData = PhotoController.getInstance().getAllPhotos();
                } else {// 查看文件夹
                    mData = PhotoController.getInstance().getBucketPhotos(bucket_id);
                }
            }
        }
        // The sort works in place on whatever list was obtained, so paging order follows time
        // whichever source was used.
        if (mData != null) {// 统一按时间排序
            Collections.sort(mData, new BabyUIUtil.PhotoModelComparator());
        }
        // Seeding selectedIds from the controller makes items ticked on an earlier screen show as
        // checked here and count toward maxNum.
        List<PhotoModel> selected = getChosenPhotos();
        if (selected != null && selected.size() > 0) {
            for (int i = 0; i < selected.size(); i++) {
                selectedIds.add(selected.get(i).Id);
            }
            Collections.sort(selected, new BabyUIUtil.PhotoModelComparator());
        }
        chooseSrc = getIntent().getBooleanExtra(IS_CHOOSE_SRC, false);
        isAdd = getIntent().getBooleanExtra(IS_ADD, false);
    }

    @Override
    public void setBarColor() {//状态栏变色
        int mainColor = SkinManager.getInstance().getColor(R.color.p80_black);
        StatusBarController.getInstance().setStatusBarColor(this, mainColor, mainColor);
    }

    @Override
    protected void initViews() {
        super.initViews();
        setBarColor();
        bottomBar = (RelativeLayout) findViewById(R.id.rl_bottom);
        // Both bars start hidden with barShown false; showBottomBar and hideBottomBar animate them
        // in and out later.
        bottomBar.setVisibility(View.GONE);
        topBar.setVisibility(View.GONE);
        barShown = false;
        selectCheckBox = (CheckBox) findViewById(R.id.iv_check);
        selectCheckBox.setVisibility(View.VISIBLE);
        selectCheckBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AnalysisClickAgent.onEvent(PhotoChoosePreviewActivity.this, controll.getAnalysisParam("ckdt-xz",
                        false));
                // By the time onClick runs the checkbox has already flipped, so this branch
                // handles a new tick and the else branch an untick.
                if (selectCheckBox.isChecked()) {
                    // The cap counts selectedIds: with maxNum 9 and 9 ids already held, the tick
                    // is undone and a toast is shown.
                    if (selectedIds.size() >= maxNum) {
                        //选满图
                        ToastUtils.showToast(context, context.getString(R.string.time_axis_upload_limit_tip2));
                        selectCheckBox.setChecked(false);
                        return;
                    } else if (is_video && ((VideoChooseModel) mData.get(mPosition)).getVideo_time() < 1) {//视频时长判断太短不允许选中
                        ToastUtils.showToast(PhotoChoosePreviewActivity.this, getString(R.string.choose_video_tip));
                        selectCheckBox.setChecked(false);
                        return;
                    }
                    // Both guards skip the add when the pager's current item lies past the end of
                    // mData.
                    if (mData.size() > viewPager.getCurrentItem()) {
                        selectedIds.add(mData.get(viewPager.getCurrentItem()).Id);
                    }

                    // The controller is asked first because for videos selectPhoto toggles, so
                    // calling it on an item already chosen would drop that item.
                    if (mData.size() > viewPager.getCurrentItem() && !isPhotoChosen(mData.get(viewPager
                            .getCurrentItem()))) {
                        selectPhoto(mData.get(viewPager.getCurrentItem()));
                    }

                } else {
                    // For a video, the untick also resets the play window to 0 through the source
                    // duration and removes the video from VideoChooseController by id.
                    selectedIds.remove(mData.get(viewPager.getCurrentItem()).Id);
                    if (is_video) {
                        setLimit(mPosition, 0, ((VideoChooseModel) mData.get(mPosition)).getSrcDuration());
                        VideoChooseController.getInstance().removeById(mData.get(viewPager.getCurrentItem()).Id);
                    }

                }

                // The HuCai list mirrors the checkbox state after the change, building a model
                // from the current item and the active baby id.
                if (isFromHuCai) {
                    AlbumLineModel model = HuCaiUtils.fromPhoto(mData.get(viewPager.getCurrentItem()), controller.getActiveBabyIdString());

                    if (selectCheckBox.isChecked()) {
                        HuCaiUtils.getInstance().addModel(model);
                    } else {
                        HuCaiUtils.getInstance().removeModel(model);

                    }
                }
                updateFinishButton();
                updateSourceIcon();

            }
        });
        if (mPosition < mData.size() && selectedIds.contains(mData.get(mPosition).Id)) {
            selectCheckBox.setChecked(true);
        }
        indicator.setVisibility(View.GONE);

        sourceText = (TextView) findViewById(R.id.txt_source);
        sourceText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalysisClickAgent.onEvent(PhotoChoosePreviewActivity.this, controll.getAnalysisParam("ckdt-yt",
                        false));
                chooseSrc = !chooseSrc;
                updateSourceIcon();
                EventBus.getDefault().post(new ChooseSrcEvent(chooseSrc));
            }
        });
        finishText = (TextView) findViewById(R.id.txt_finish);
        finishText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (is_video) {
                    AnalysisClickAgent.onEvent(PhotoChoosePreviewActivity.this, controll.getAnalysisParam("spyly-wc",
                            false));
                } else {
                    AnalysisClickAgent.onEvent(PhotoChoosePreviewActivity.this, controll.getAnalysisParam("ckdt-wc",
                            false));
                }
                // Video views are released before the done event and again in finish(), which runs
                // right after.
                releaseVideoViews();
                EventBus.getDefault().post(new ChoosePhotoDoneEvent(true, selectedIds));
                showBottomBar2();
                finish();
            }
        });
        cutText = (TextView) findViewById(R.id.txt_cut);
        cutText.setVisibility(is_video ? View.VISIBLE : View.GONE);
        cutText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (is_video) {
                    AnalysisClickAgent.onEvent(PhotoChoosePreviewActivity.this, controll.getAnalysisParam("spyly-cj",
                            false));
                    VideoChooseModel model = (VideoChooseModel) mData.get(mPosition);
                    // The same length check as the checkbox keeps too-short videos from reaching
                    // the crop screen.
                    if (model.getVideo_time() < 1) {
                        ToastUtils.showToast(PhotoChoosePreviewActivity.this, getString(R.string.choose_video_tip));
                    } else {
                        VideoCropActivity.enterActivity(PhotoChoosePreviewActivity.this, model);
                    }
                }
            }
        });
        updateFinishButton();
        updateSourceIcon();
    }

    /**
     * With a count of 0 the button is dimmed and disabled; otherwise it is enabled, and for HuCai
     * with 3 of 9 chosen it reads "(3/9)完成", while other callers get event_photo_num_finish
     * formatted with the count.
     */
    private void updateFinishButton() {
        int choosedNum = 0;
        if (isFromHuCai) {
            choosedNum = HuCaiUtils.getInstance().getCount();
        } else {
            choosedNum = selectedIds.size();
        }
        if (choosedNum == 0) {
            finishText.setTextColor(getResources().getColor(R.color.white_a_50_percent_transparency));
            finishText.setEnabled(false);
            finishText.setText(getString(R.string.event_photo_finish));
        } else {
            finishText.setTextColor(getResources().getColor(R.color.white_a));
            finishText.setEnabled(true);
            if (isFromHuCai) {
                finishText.setText("(" + choosedNum + "/" + maxNum + ")" + "完成");
            } else {
                finishText.setText(String.format(getString(R.string.event_photo_num_finish), choosedNum));
            }

        }
    }


    /**
     * Routes to VideoChooseController or PhotoController depending on is_video; getChosenPhotos
     * and selectPhoto split the same way.
     */
    private boolean isPhotoChosen(PhotoModel mode) {
        return is_video ? VideoChooseController.getInstance().isSelected(mode) : PhotoController.getInstance
                (context).isSelected(mode);
    }

    private void selectPhoto(PhotoModel mode) {
        if (is_video) {
            VideoChooseController.getInstance().toggleSelected(mode);
        } else {
            PhotoController.getInstance(context).addChoice(mode);
        }
    }

    private List<PhotoModel> getChosenPhotos() {
        return is_video ? VideoChooseController.getInstance().getSelectedList() : PhotoController.getInstance
                (BabyApplication.getInstance()).getSelectedPhotos();
    }

    /**
     * The call after the if always runs last, so the icon shown ends up following chooseSrc alone.
     */
    private void updateSourceIcon() {
        if (selectedIds.size() == 0) {
            sourceText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.photo_icon_nochoice, 0, 0, 0);
        }
        sourceText.setCompoundDrawablesWithIntrinsicBounds(chooseSrc ? R.drawable.photo_icon_choice : R.drawable
                .photo_icon_nochoice, 0, 0, 0);
    }

    @Override
    protected void updateTimeTitle() {
        if (getIntent().getBooleanExtra("selected_photo", false)) {// 预览选择
            super.updateTimeTitle();
        } else if (getIntent().getBooleanExtra("all_photo", false) && mPosition < mData.size()) {//全部预览
            PhotoModel model = mData.get(mPosition);
            timeTitle.setText(BabyTimeUtil.formatTime(model.getTime()));
        }
    }

    @Override
    protected void onPageChanged(int position) {
        super.onPageChanged(position);
        // For videos, the newly shown page starts playing and the page at mPosition is paused;
        // photo pages need no handling.
        if (mPosition != position && is_video) {
            play(position);
            pause(mPosition);
        }
    }

    @Override
    protected void onPageDeselected(int position) {
        super.onPageDeselected(position);
    }

    /**
     * Works only on positions with a cached page view; any Throwable from the cast or the player
     * is logged instead of crashing the preview.
     */
    public void play(int position) {
        if (pageViews.get(position) != null) {
            try {
                final SimpleVideoView videoView = (SimpleVideoView) pageViews.get(position).findViewById(R.id.video_simple);
                VideoChooseModel model = (VideoChooseModel) mData.get(position);
                // The copy held by VideoChooseController wins, since onActivityResult stores
                // trimmed models there under the same id with their start and end times.
                if (VideoChooseController.getInstance().getById(model.getId()) != null) {
                    model = (VideoChooseModel) VideoChooseController.getInstance().getById(model.getId());
                }
                if (StringUtils.isNotEmpty(model.getVideo_url())) {
                    videoView.setVideo_url(model.getVideo_url());
                    videoView.setSoundEnable(true);
                    // A window is set only when end is after start, so a model with 0 and 0 plays
                    // whole, while 2000 and 8000 would limit playback to that span.
                    if (model.getEnd_time() > model.getStart_time()) {
                        videoView.setmStartTime(model.getStart_time());
                        videoView.setmEndTime(model.getEnd_time());
                    }
                    videoView.setAction(ACTION);
                    videoView.setStatusChangeListener(new PlayStatusChangeHelper() {
                        @Override
                        public void onPlaybackResumed() {
                            super.onPlaybackResumed();
                            // Removing first leaves a single pending hide, so repeated resumes
                            // push the hide to 3 s after the latest one.
                            videoView.removeCallbacks(hideBarTask);
                            videoView.postDelayed(hideBarTask, 3000L);
                        }

                        @Override
                        public void onControllerShown() {
                            super.onControllerShown();
                            showBottomBar();
                        }

                        @Override
                        public void onControllerHidden() {
                            super.onControllerHidden();
                            hideBottomBar();
                        }

                        @Override
                        public void onPlaybackError() {
                            super.onPlaybackError();
                            videoView.setControlsShown(false);
                        }

                        @Override
                        public void onPlaybackStopped() {
                            super.onPlaybackStopped();
                            videoView.setControlsShown(false);
                        }

                        @Override
                        public void onPlaybackCompleted() {
                            super.onPlaybackCompleted();
                            videoView.setControlsShown(false);
                        }
                    });
                    videoView.play();
                    videoView.setControlsShown(true);
                    videoView.setAspectRatio(0);
                }

            } catch (Throwable throwable) {
                LogUtils.log(throwable.getMessage());
            }
        }
    }

    /**
     * Sets the play window on the page's video view and seeks to its start; onActivityResult
     * passes the trimmed end time here as srcDuration.
     */
    public void setLimit(int position, long startTime, long srcDuration) {
        if (pageViews.get(position) != null) {
            try {
                SimpleVideoView videoView = (SimpleVideoView) pageViews.get(position).findViewById(R.id.video_simple);
                videoView.setmStartTime(startTime);
                videoView.setmEndTime(srcDuration);
                // seekTo takes an int, so the long start time is narrowed.
                videoView.seekTo((int) startTime);
            } catch (Throwable throwable) {
                LogUtils.log(throwable.getMessage());
            }
        }
    }

    public void resume(final int position) {
        if (pageViews.get(position) != null) {
            try {
                SimpleVideoView videoView1 = (SimpleVideoView) pageViews.get(position).findViewById
                        (R.id.video_simple);
                videoView1.resume();
            } catch (Throwable throwable) {
                LogUtils.log(throwable.getMessage());
            }
        }

    }

    public void pause(int position) {
        if (pageViews.get(position) != null) {
            try {
                SimpleVideoView videoView1 = (SimpleVideoView) pageViews.get(position).findViewById(R.id
                        .video_simple);
                videoView1.pause();
            } catch (Throwable throwable) {
                LogUtils.log(throwable.getMessage());
            }
        }

    }

    public void stop(int position) {
        if (pageViews.get(position) != null) {
            try {
                SimpleVideoView videoView1 = (SimpleVideoView) pageViews.get(position).findViewById(R.id
                        .video_simple);
                videoView1.stopPlayback();
            } catch (Throwable throwable) {
                LogUtils.log(throwable.getMessage());
            }
        }

    }

    /**
     * Pauses, stops and releases the video view inside every cached page, skipping pages that have
     * none.
     */
    private void releaseVideoViews() {
        for (int i = 0; i < pageViews.size(); i++) {
            View view = pageViews.valueAt(i).findViewById(R.id.video_simple);
            if (view != null && view instanceof SimpleVideoView) {
                SimpleVideoView videoView = (SimpleVideoView) view;
                videoView.pause();
                videoView.stopPlayback();
                videoView.release();
            }
        }
    }

    @Override
    protected void updatePageChecked(int position) {
        // Keeps the checkbox in step with selectedIds whenever another page becomes current.
        selectCheckBox.setChecked(selectedIds.contains(mData.get(position).Id));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The current video follows the activity lifecycle: resumed here, paused in onPause.
        resume(mPosition);
    }

    @Override
    protected void onPause() {
        super.onPause();
        pause(mPosition);
    }

    @Override
    public void finish() {
        releaseVideoViews();
        super.finish();
    }

    /**
     * Unlike the finish button's event, this one carries false, still with the current
     * selectedIds.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        EventBus.getDefault().post(new ChoosePhotoDoneEvent(false, selectedIds));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (is_video) {
            releaseVideoViews();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The current video is resumed after any returning activity, including the crop screen.
        resume(mPosition);
        // Only a successful crop that returned an Intent builds a new model.
        if (requestCode == TimeAxisPublishActivity.CROP_CODE && resultCode == RESULT_OK && data != null) {
            String url = data.getStringExtra("crop_path");
            if (!StringUtil.isEmpty(url)) {
                VideoChooseModel model = new VideoChooseModel();
                // Without a video_id the id is a random negative: nextInt gives 0 to MAX_VALUE-1,
                // so 12345 becomes -12345, and the negation cannot overflow.
                model.setId(data.getLongExtra("video_id", new Random().nextInt(Integer.MAX_VALUE) * -1));
                model.setTime(data.getLongExtra("time", BabyTimeUtil.currentUtcSeconds()));
                model.setVideo_url(url);
                model.Url = url;
                int duration = data.getIntExtra("duration", 0);
                model.setVideo_time(duration);
                model.setDuration(BabyTimeUtil.formatDuration(duration));
                // Missing size extras default to 720 by 1280.
                model.setWidth(data.getIntExtra("width", 720));
                model.setHeight(data.getIntExtra("height", 1280));
                model.setVideo_size(data.getLongExtra("size", 0));
                model.setStart_time(data.getLongExtra("start_time", 0));
                model.setEnd_time(data.getLongExtra("end_time", 0));
                model.setSrcDuration(data.getLongExtra("src_duration", 0));
                // Stored by id so that play, isPhotoChosen and the checkbox handler all see the
                // trimmed model.
                VideoChooseController.getInstance().putById(model.getId(), model);
                // performClick runs the whole tick path, including the maxNum and minimum-length
                // checks, rather than only setting the box.
                if (!selectCheckBox.isChecked()) {
                    selectCheckBox.performClick();
                }

                setLimit(mPosition, model.getStart_time(), model.getEnd_time());
            }
        }
    }

    /**
     * Runs the slide only when the base returns false: the bar becomes visible, moves up 100
     * pixels over 300 ms, and barShown is set once the animation ends; true is returned either
     * way.
     */
    @Override
    protected boolean showBottomBar() {
        if (!super.showBottomBar()) {
            bottomBar.setVisibility(View.VISIBLE);
            TranslateAnimation animation = new TranslateAnimation(0, 0, 100, 0);
            animation.setDuration(300);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    barShown = true;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            bottomBar.startAnimation(animation);
        }
        return true;
    }

    @Override
    protected boolean hideBottomBar() {
        // Slides the bar down 100 pixels over 300 ms only when the base returns true, and sets it
        // GONE once the animation ends.
        if (super.hideBottomBar()) {
            TranslateAnimation animation = new TranslateAnimation(0, 0, 0, 100);
            animation.setDuration(300);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    bottomBar.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            bottomBar.startAnimation(animation);
        }
        return true;
    }

    /**
     * EventBus delivers this on the main thread; a ringing call pauses the current video, while
     * idle and off-hook do nothing.
     */
    public void onEventMainThread(ReceiverTelephoneEvent event) {
        switch (event.state) {
            case TelephonyManager.CALL_STATE_RINGING:
                pause(mPosition);
                break;
            case TelephonyManager.CALL_STATE_IDLE:
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                break;
        }
    }

    /**
     * 直接使用当前选中的数据预览
     *
     * @param mContext
     */
    public static void entryActivity(Context mContext, boolean isChooseSrc, boolean isAdd, boolean isVideo, String
            fromSource) {
        // Opens the preview on the current selection; NEW_TASK lets a non-activity context start
        // it, and with no max_num sent the default cap applies.
        Intent intent = new Intent(mContext, PhotoChoosePreviewActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(IS_CHOOSE_SRC, isChooseSrc);
        intent.putExtra("selected_photo", true);
        intent.putExtra(IS_ADD, isAdd);
        intent.putExtra("is_video", isVideo);
        intent.putExtra("from", fromSource);
        mContext.startActivity(intent);
    }

    /**
     * 从本地获取全部数据预览
     *
     * @param mContext
     */
    public static void entryActivity(Context mContext, long bucketId, int pos, boolean isChooseSrc,
                                     boolean isAdd, boolean isVideo, int maxNum, boolean isFromHuCai, String fromSource) {
        // Opens the preview on all items of a bucket, or all of them for -1, starting at pos with
        // the given cap and HuCai mode.
        Intent intent = new Intent();
        intent.setClass(mContext, PhotoChoosePreviewActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("all_photo", true);
        intent.putExtra("bucket_id", bucketId);
        intent.putExtra("KEY_POSITION", pos);
        intent.putExtra(IS_ADD, isAdd);
        intent.putExtra(IS_CHOOSE_SRC, isChooseSrc);
        intent.putExtra("is_video", isVideo);
        intent.putExtra("from", fromSource);
        intent.putExtra("max_num", maxNum);
        intent.putExtra("isFromHuCai", isFromHuCai);
        mContext.startActivity(intent);
    }
}
