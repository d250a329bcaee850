/*
 * Full-screen screen that lets the user pick a time range from one video and returns that range to
 * the caller. enterActivity launches it for a result with the video path, duration, limits and the
 * chosen VideoChooseModel; onCreate reads those extras, starts a VideoCropPlayManager, builds the
 * frame strip and sizes its seek bars from the duration. Scrolling the frame strip becomes a time
 * offset handed to the play manager, and touches on the strip hand seeking to the play manager and
 * then ask it to resume. Pressing next copies model data plus the play manager's start and end
 * positions into the result intent and finishes.
 */
package com.velmefen.baby.ui.main.timeaxis.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aliyun.struct.common.ScaleMode;
import com.aliyun.struct.common.VideoQuality;
import com.velmefen.baby.ui.R;
import com.velmefen.baby.ui.main.BabyActivity;
import com.velmefen.baby.ui.main.timeaxis.model.VideoChooseModel;
import com.velmefen.baby.ui.main.timeaxis.publish.TimeAxisPublishActivity;
import com.velmefen.baby.ui.utils.Transcoder;
import com.velmefen.baby.ui.views.media.FrameExtractor10;
import com.velmefen.baby.ui.views.media.ShareableBitmap;
import com.velmefen.baby.ui.views.videoView.VideoHorizontalListView;
import com.velmefen.baby.ui.views.videoView.VideoPlayerView;
import com.quavolix.media.player.client.QuavolixPlayerEngine;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.ui.statusbar.StatusBarUtil;
import com.oblatia.framework.ui.widgets.dialog.PhoneProgressDialog;
import com.oblatia.pregnancy.middleware.event.ReceiverTelephoneEvent;
import com.oblatia.sdk.core.DeviceUtils;

import java.io.Serializable;

public class VideoCropActivity extends BabyActivity implements View.OnClickListener, VideoHorizontalListView.OnScrollCallBack {
    /**
     * 视频路径
     */
    public static final String VIDEO_PATH = "video_path";
    private static final int REQUEST_PICK = 1000;
    private static final int REQUEST_PREVIEW = 1001;
    private static final int REQUEST_CROP = 1003;
    /**
     * Passed as the crop_mode extra by enterActivity.
     */
    public static final ScaleMode SCALE_CROP = ScaleMode.PS;
    public static final ScaleMode SCALE_FILL = ScaleMode.LB;
    public static final String ACTION = "VideoCropActivity";
    public static final String VIDEO_ID = "video_id";
    /**
     * 视频生成临时目录
     */
    public static final String OUTPUT_DIR = "output_dir";
    /**
     * 最大裁剪时长
     */
    public static final String MAX_CROP_DURATION = "max_crop_duration";
    public static final String START_TIME = "start_time";
    public static final String END_TIME = "end_time";
    public static final String WIDTH = "width";
    public static final String HEIGHT = "height";
    public static final String TIME = "time";
    /**
     * 原视频时长
     */
    public static final String SRC_VIDEO_DURATION = "src_video_duration";
    public static final String SRC_VIDEO_URL = "src_video_path";
    /**
     * 视频裁剪完成后路径
     */
    public static final String RESULT_KEY_CROP_PATH = "crop_path";
    /**
     * 截取后的时长
     */
    public static final String RESULT_KEY_DURATION = "duration";
    /**
     * 裁剪前原视频时长
     */
    public static final String RESULT_SRC_DURATION = "src_duration";
    public static final String SIZE = "size";
    private VideoPlayerView videoView;
    private FrameExtractor10 frameExtractor;
    private VideoHorizontalListView trimList;
    private VideoCropPlayManager playManager;
    private String previewPath;
    private VideoChooseModel chooseModel;
    private TextView nextText;
    private ImageView backView;
    private TextView sizeTipText;
    private int cropDuration = REQUEST_CROP;
    /**
     * 最小裁剪时长3秒
     */
    private int minCropDuration = 3000;
    private int maxCropDuration = 180 * 1000;             // 视频最大长度
    private ImageView firstFrameView;
    /**
     * Holds the source video duration in milliseconds, read from the SIZE extra; enterActivity
     * fills that extra with the model's source duration.
     */
    private long videoSize;
    private int screenWidth;
    private int frameCount;
    private int frameStep;
    private String outputDir;
    /**
     * Passed to VideoTrimAdapter as its limit, so no limit applies here.
     */
    private int maxTrimSize = Integer.MAX_VALUE;
    private String videoPath;
    /**
     * submitResult acts only while this is false.
     */
    private boolean cropDone = false;
    private VideoTrimAdapter trimAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Window feature and flags are set before super.onCreate and setContentView, since Android
        // rejects requestWindowFeature once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN); // 设置全屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // 保持常亮
        super.onCreate(savedInstanceState);
        // 设置状态栏---透明
        StatusBarUtil.setStatusBarColor(this, 0);
        QuavolixPlayerEngine.Instance().formatActivity(this);
        titleBarCommon.setCustomTitleBar(-1);
        AnalysisClickAgent.onEvent(this, new AnalysisClickAgent.Param("cjsp"));
        setContentView(R.layout.activity_video_crop);
        // readIntentExtras must run before the player is built because the player needs videoPath.
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        // 读取传参
        readIntentExtras();
        // 初始化播放器
        playManager = new VideoCropPlayManager(this, getWindow().getDecorView());
        // The player's minimum is fixed at 3000 ms here, independent of the min_crop_duration
        // extra.
        playManager.setMinDuration(3000l);
        playManager.setVideoUrl(videoPath);
        playManager.playOrToast();
        // initViews must follow the play manager's creation because adjustLayout resizes its seek
        // bars, and setupTrimmer must follow initViews because it uses trimList, sizeTipText and
        // firstFrameView assigned there.
        initViews();
        setupTrimmer();
    }

    private void readIntentExtras() {
        videoPath = getIntent().getStringExtra(VIDEO_PATH);
        // When extras are missing the limits default to 3000 ms and 600000 ms; enterActivity sends
        // 1000 and 180000 instead.
        minCropDuration = getIntent().getIntExtra("min_crop_duration", 3*1000);
        maxCropDuration = getIntent().getIntExtra(MAX_CROP_DURATION, 600 * 1000);  // 视频加载时的最大长度
        outputDir = getIntent().getStringExtra(OUTPUT_DIR);
        // A missing or empty output directory falls back to Transcoder.CACHE_DIR.
        if (outputDir == null || outputDir.length() == 0)
            outputDir = Transcoder.CACHE_DIR;
        videoSize = getIntent().getLongExtra(SIZE, 0);
        // chooseModel is null if the model extra is absent, and submitResult then does nothing.
        chooseModel = (VideoChooseModel) getIntent().getSerializableExtra("model");
    }

    private void initViews() {
        // 截取选框
        frameExtractor = new FrameExtractor10();
        // The extractor reads the same file as the player; frames are extracted later in
        // setupTrimmer.
        frameExtractor.setDataSource(videoPath);
        trimList = (VideoHorizontalListView) findViewById(R.id.video_tailor_image_list);
        trimList.setOnScrollCallBack(this);
        trimList.setOnDownCallBack(new VideoHorizontalListView.OnDownCallBack() {
            @Override
            public void onDown(boolean isVideoPlaying) {
                // Touching the strip hands control to the play manager for seeking; onUp logs an
                // analytics event and asks it to resume.
                playManager.beginSeek();
            }

            @Override
            public void onUp() {
                AnalysisClickAgent.onEvent(VideoCropActivity.this, new AnalysisClickAgent.Param("cjsp-cjqy"));
                playManager.resumeIfWasPlaying();
            }

            @Override
            public void onMove() {

            }
        });
        nextText = (TextView) findViewById(R.id.next);
        nextText.setOnClickListener(this);
        backView = (ImageView) findViewById(R.id.back);
        backView.setOnClickListener(this);
        adjustLayout();
        sizeTipText = (TextView) findViewById(R.id.txt_size_tip);
        // Setting a null listener still makes these views clickable, so taps on them are consumed
        // instead of reaching views beneath.
        findViewById(R.id.list_layout).setOnClickListener(null);
        findViewById(R.id.txt_tip).setOnClickListener(null);
        videoView = (VideoPlayerView) findViewById(R.id.video_view);
        firstFrameView = (ImageView) findViewById(R.id.img_first_frame);
    }

    private void setupTrimmer() {
        // 最小裁剪时长占总时长的百分比
        int minDiff = (int) ((float) (minCropDuration) / videoSize * 100) + 1;
        playManager.getSliceSeekBar().setProgressMinDiff(minDiff > 100 ? 100 : minDiff);
        playManager.getThumbSeekBar().setMinDiff(minDiff <= 100 ? minDiff : 100);
        // Total and end position are capped at maxCropDuration, so a 240000 ms video with a 180000
        // ms cap starts with a full 180000 ms selection.
        playManager.setTotalDuration(videoSize > maxCropDuration ? maxCropDuration : videoSize);
        playManager.setEndPosition(videoSize > maxCropDuration ? maxCropDuration : videoSize);
        // The tip shows only for videos over 180000 ms and is hidden by the next touch in
        // dispatchTouchEvent.
        sizeTipText.setVisibility(videoSize > 180000 ? View.VISIBLE : View.GONE);
        TextView durationTxt = (TextView) findViewById(R.id.duration_txt);
        // formatTime receives seconds, so a 180000 ms cap is shown as 180.
        durationTxt.setText(VideoCropPlayManager.formatTime(videoSize > maxCropDuration ? (maxCropDuration / 1000) : (videoSize / 1000)));
        // The adapter shares the extractor and the slice bar, and its total width drives the
        // scroll mapping in onScrollDistance.
        trimAdapter =  new VideoTrimAdapter(this, videoSize, maxTrimSize, frameExtractor, playManager.getSliceSeekBar());
        trimList.setAdapter(trimAdapter);
        // The dialog stays up until the extraction callback dismisses it.
        PhoneProgressDialog.show(this, "", null);
        frameExtractor.extractFrame(new FrameExtractor10.Callback() {
            @Override
            public void onFrameExtracted(ShareableBitmap bitmap, long idx) {
                // Only a frame with positive dimensions overwrites the model's width and height,
                // which submitResult returns as WIDTH and HEIGHT.
                if (bitmap != null && bitmap.getBitmap() != null && bitmap.getBitmap().getWidth() > 0 && bitmap.getBitmap().getHeight() > 0) {
                    chooseModel.setWidth(bitmap.getBitmap().getWidth());
                    chooseModel.setHeight(bitmap.getBitmap().getHeight());
                }
                // A null result clears the first-frame image.
                firstFrameView.setImageBitmap(bitmap != null ? bitmap.getBitmap() : null);
                PhoneProgressDialog.dismiss(VideoCropActivity.this);
            }
        });
    }

    /**
     * Sets the strip and both handles to one eighth of the screen width, 135 px on a 1080 px
     * screen, and insets both seek bars by 20 dp minus half the thumb image width so the thumb
     * centres sit 20 dp from each edge.
     */
    private void adjustLayout() {
        // 宽高自适应
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) trimList.getLayoutParams();
        params.height = screenWidth / 8;
        trimList.setLayoutParams(params);
        // 固定左滑块的高度
        findView(R.id.view_left).getLayoutParams().height = screenWidth / 8;
        // 固定右滑块的高度
        findView(R.id.view_right).getLayoutParams().height = screenWidth / 8;
        // RangeSeekBar的大小
        Bitmap thumbImage = BitmapFactory.decodeResource(getResources(), R.drawable.photo_icon_vedio_tailoring);
        RelativeLayout.LayoutParams seekParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        seekParams.leftMargin = seekParams.rightMargin = DeviceUtils.dipToPx(this, 20) - thumbImage.getWidth() / 2;
        playManager.getThumbSeekBar().setLayoutParams(seekParams);
        FrameLayout.LayoutParams seekParams2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                screenWidth / 8);
        seekParams2.leftMargin = seekParams2.rightMargin = DeviceUtils.dipToPx(this, 20) - thumbImage.getWidth() / 2;
        playManager.getSliceSeekBar().setLayoutParams(seekParams2);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any touch anywhere hides the size tip before normal dispatch.
        sizeTipText.setVisibility(View.GONE);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onPause() {
        // Playback follows the activity lifecycle, paused when the screen is left and resumed on
        // return.
        super.onPause();
        if (playManager != null) {
            playManager.pausePlayback();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (playManager != null) {
            playManager.resumePlayback();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the strip's bitmaps, deactivates and redraws the slice bar, then releases the
        // player and the extractor.
        trimAdapter.releaseBitmaps();
        System.gc();
        playManager.getSliceSeekBar().setActive(false);
        playManager.getSliceSeekBar().invalidate();
        if (playManager != null) {
            playManager.release();
        }
        if (frameExtractor != null) {
            frameExtractor.release();
        }
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity against the ones stored in initViews.
        if (v == nextText) {
            AnalysisClickAgent.onEvent(this, new AnalysisClickAgent.Param("cjsp-wc"));
            submitResult();
        } else if (v == backView) {
            AnalysisClickAgent.onEvent(this, new AnalysisClickAgent.Param("cjsp-fh"));
            onBackPressed();
        }
    }

    /**
     * Pauses playback when a telephone event arrives with state 1; every other state is ignored.
     */
    public void onEventMainThread(ReceiverTelephoneEvent event) {
        switch (event.state) {
            case 1:
                if (playManager != null) {
                    playManager.pausePlayback();
                }
                break;
        }
    }

    /**
     * 返回裁剪结果
     */
    private void submitResult() {
        // With no model nothing is returned and the screen stays open.
        if (!cropDone) {
            playManager.pausePlayback();
            if (chooseModel != null) {
                // The launching intent is reused as result data, so its original extras go back
                // alongside the result keys.
                Intent data = getIntent();
                data.putExtra(VIDEO_ID, chooseModel.getId());
                data.putExtra(RESULT_KEY_CROP_PATH, chooseModel.getVideo_url());
                data.putExtra(RESULT_KEY_DURATION, chooseModel.getVideo_time());
                data.putExtra(RESULT_SRC_DURATION, chooseModel.getSrcDuration());
                data.putExtra(WIDTH, chooseModel.getWidth());
                data.putExtra(HEIGHT, chooseModel.getHeight());
                data.putExtra(SIZE, chooseModel.getVideo_size());
                data.putExtra(TIME, chooseModel.getTime());
                // The chosen range comes from the play manager's selection, not from the model.
                data.putExtra(START_TIME, playManager.getStartPosition());
                data.putExtra(END_TIME, playManager.getEndPosition());
                setResult(RESULT_OK, data);
                finish();
            }
        }
    }

    @Override
    public void onScrollDistance(Long time, int distanceTime, int scrollX) {
        float screenSize = trimAdapter.getTotalWidth();
        long duration = (long) (videoSize * scrollX / screenSize);
        playManager.applySelectionRange(duration);
    }

    /**
     * 截取视频
     */
    public static void enterActivity(Activity context, VideoChooseModel model) {
        // Starts the crop screen for a result; the 1000 ms minimum and 180000 ms maximum sent here
        // override the defaults in readIntentExtras.
        Intent intent = new Intent(context, VideoCropActivity.class);
        intent.putExtra(VIDEO_ID, model.getId());
        intent.putExtra(VIDEO_PATH, model.getVideo_url());
        intent.putExtra("video_resolution", 3);
        intent.putExtra("crop_mode", VideoCropActivity.SCALE_CROP);
        intent.putExtra("video_quality", VideoQuality.HD);
        intent.putExtra("video_gop", 5);
        intent.putExtra("video_framerate", 25);
        intent.putExtra("video_ratio", 2);
        intent.putExtra("min_crop_duration", 1000); // 最小1秒
        intent.putExtra(MAX_CROP_DURATION, 180 * 1000); // 视频最大长度
        intent.putExtra("model", (Serializable) model);
        intent.putExtra(VideoCropActivity.OUTPUT_DIR, Transcoder.CACHE_DIR);
        // The model's source duration travels under SIZE and becomes videoSize.
        intent.putExtra(VideoCropActivity.SIZE, model.getSrcDuration());
        // The result comes back to the caller's onActivityResult under
        // TimeAxisPublishActivity.CROP_CODE.
        context.startActivityForResult(intent, TimeAxisPublishActivity.CROP_CODE);
    }
}
