/*
 * Fragment form of the video trimming screen, for hosts that read the selection directly instead
 * of receiving an activity result. onCreate reads the arguments Bundle, initView builds the play
 * manager, frame extractor and strip listeners, and onActivityCreated then sizes the seek bars and
 * starts first-frame extraction. Strip scrolling is mapped to a time offset for the play manager
 * as in VideoCropActivity. The host pulls the range through getCropRange, which also stores it in
 * the VideoChooseController entry, and can free resources early with releaseResources.
 */
package com.velmefen.baby.ui.main.timeaxis.crop;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.baby.ui.R;
import com.velmefen.baby.ui.main.BabyFragment;
import com.velmefen.baby.ui.main.timeaxis.edit.VideoChooseController;
import com.velmefen.baby.ui.main.timeaxis.model.VideoChooseModel;
import com.velmefen.baby.ui.utils.Transcoder;
import com.velmefen.baby.ui.views.media.FrameExtractor10;
import com.velmefen.baby.ui.views.media.ShareableBitmap;
import com.velmefen.baby.ui.views.videoView.VideoHorizontalListView;
import com.velmefen.baby.ui.views.videoView.VideoPlayerView;
import com.oblatia.framework.ui.widgets.dialog.PhoneProgressDialog;
import com.oblatia.pregnancy.middleware.event.ReceiverTelephoneEvent;
import com.oblatia.sdk.core.DeviceUtils;


public class VideoCropFragment extends BabyFragment implements VideoHorizontalListView.OnScrollCallBack {

	/**
	 * These key strings equal VideoCropActivity's extra names, so the same values serve as intent
	 * extras or arguments.
	 */
	public static final String VIDEO_PATH_KEY = "video_path";
	public static final String SIZE_KEY = "size";
	public static final String MAX_CROP_DURATION_KEY = "max_crop_duration";
	public static final String OUTPUT_DIR_KEY = "output_dir";

	private VideoPlayerView videoView;
	private FrameExtractor10 frameExtractor;
	private VideoHorizontalListView trimList;
	private VideoCropPlayManager playManager;
	private String previewPath;
	private VideoChooseModel chooseModel;

	private int minCropDuration = 3000;
	private int maxCropDuration = 180 * 1000;             // 视频最大长度
	private ImageView firstFrameView;
	/**
	 * Source video duration in milliseconds, read from the size argument.
	 */
	private long videoSize;
	private int screenWidth;
	private String outputDir;
	private int maxTrimSize = Integer.MAX_VALUE;
	private String videoPath;
	private VideoTrimAdapter trimAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		// Arguments are read in onCreate so they are ready before initView builds the player from
		// videoPath.
		loadArguments();
	}

	private void loadArguments() {
		videoPath = getArguments().getString(VIDEO_PATH_KEY);
		// Defaults of 3000 ms and 600000 ms apply when the arguments lack these keys.
		minCropDuration = getArguments().getInt("min_crop_duration", 3000);
		maxCropDuration = getArguments().getInt(MAX_CROP_DURATION_KEY, 600 * 1000);  // 视频加载时的最大长度
		outputDir = getArguments().getString(OUTPUT_DIR_KEY);
		if (outputDir == null || outputDir.length() == 0) {
			outputDir = Transcoder.CACHE_DIR;
		}
		videoSize = getArguments().getLong(SIZE_KEY, 0);
		// chooseModel may be null, in which case getCropRange returns null.
		chooseModel = (VideoChooseModel) getArguments().getSerializable("model");
	}

	@Override
	protected int getLayout() {
		return R.layout.fragment_video_crop;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// setupTrimmer runs here because it calls getView() and needs playManager and trimList,
		// which initView assigns.
		setupTrimmer();
	}

	@Override
	protected void initView(View view) {
		super.initView(view);
		titleBarCommon.setCustomTitleBar(-1);
		// 初始化播放器
		playManager = new VideoCropPlayManager(getActivity(), view);
		// The player's minimum is fixed at 3000 ms regardless of the min_crop_duration argument.
		playManager.setMinDuration(3000l);
		playManager.setVideoUrl(videoPath);
		playManager.playOrToast();
		frameExtractor = new FrameExtractor10();
		frameExtractor.setDataSource(videoPath);
		trimList = (VideoHorizontalListView) view.findViewById(R.id.video_tailor_image_list);
		trimList.setOnScrollCallBack(this);
		trimList.setOnDownCallBack(new VideoHorizontalListView.OnDownCallBack() {
			@Override
			public void onDown(boolean isVideoPlaying) {
				// Touch down hands seeking to the play manager and lifting asks it to resume; no
				// analytics are logged here.
				playManager.beginSeek();
			}

			@Override
			public void onUp() {
				playManager.resumeIfWasPlaying();
			}

			@Override
			public void onMove() {

			}
		});
		adjustLayout(view);
		// Null listeners still make these views clickable, so taps on them are consumed.
		view.findViewById(R.id.list_layout).setOnClickListener(null);
		view.findViewById(R.id.txt_tip).setOnClickListener(null);
		videoView = (VideoPlayerView) view.findViewById(R.id.video_view);
		firstFrameView = (ImageView) view.findViewById(R.id.img_first_frame);
	}

	private void setupTrimmer() {
		// 最小裁剪时长占总时长的百分比
		int minDiff = (int) ((float) (minCropDuration) / videoSize * 100) + 1;
		playManager.getSliceSeekBar().setProgressMinDiff(minDiff > 100 ? 100 : minDiff);
		playManager.getThumbSeekBar().setMinDiff(minDiff <= 100 ? minDiff : 100);
		// Total and end position are capped at maxCropDuration, e.g. a 240000 ms video with a
		// 180000 ms cap gets 180000.
		playManager.setTotalDuration(videoSize > maxCropDuration ? maxCropDuration : videoSize);
		playManager.setEndPosition(videoSize > maxCropDuration ? maxCropDuration : videoSize);
		TextView durationTxt = (TextView) getView().findViewById(R.id.duration_txt);
		durationTxt.setText(VideoCropPlayManager.formatTime(videoSize > maxCropDuration ? (maxCropDuration / 1000) : (videoSize / 1000)));
		trimAdapter = new VideoTrimAdapter(getActivity(), videoSize, maxTrimSize, frameExtractor, playManager.getSliceSeekBar());
		trimList.setAdapter(trimAdapter);
		// The dialog stays up until the extraction callback dismisses it.
		PhoneProgressDialog.show(getActivity(), "", null);
		frameExtractor.extractFrame(new FrameExtractor10.Callback() {
			@Override
			public void onFrameExtracted(ShareableBitmap bitmap, long idx) {
				// Width and height are stored only when a model exists and the frame has positive
				// dimensions.
				if (chooseModel != null && bitmap != null && bitmap.getBitmap() != null && bitmap.getBitmap().getWidth() > 0 && bitmap.getBitmap().getHeight() > 0) {
					chooseModel.setWidth(bitmap.getBitmap().getWidth());
					chooseModel.setHeight(bitmap.getBitmap().getHeight());
				}
				firstFrameView.setImageBitmap(bitmap != null ? bitmap.getBitmap() : null);
				PhoneProgressDialog.dismiss(getActivity());
			}
		});
	}

	/**
	 * Does nothing for a null view; otherwise sizes the strip and handles to one eighth of the
	 * screen width and insets both seek bars by 20 dp minus half the thumb width.
	 */
	private void adjustLayout(View view) {
		// 宽高自适应
		if (view != null) {
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) trimList.getLayoutParams();
			params.height = screenWidth / 8;
			trimList.setLayoutParams(params);
			// 固定左滑块的高度
			view.findViewById(R.id.view_left).getLayoutParams().height = screenWidth / 8;
			// 固定右滑块的高度
			view.findViewById(R.id.view_right).getLayoutParams().height = screenWidth / 8;
			// RangeSeekBar的大小
			Bitmap thumbImage = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.photo_icon_vedio_tailoring);
			RelativeLayout.LayoutParams seekParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			seekParams.leftMargin = seekParams.rightMargin = DeviceUtils.dipToPx(getActivity(), 20) - thumbImage.getWidth() / 2;
			playManager.getThumbSeekBar().setLayoutParams(seekParams);
			FrameLayout.LayoutParams seekParams2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					screenWidth / 8);
			seekParams2.leftMargin = seekParams2.rightMargin = DeviceUtils.dipToPx(getActivity(), 20) - thumbImage.getWidth() / 2;
			playManager.getSliceSeekBar().setLayoutParams(seekParams2);
		}
	}

	/**
	 * Writes the current start and end positions into the model, stores it in
	 * VideoChooseController under its id, and returns them as a two-element array.
	 */
	public long[] getCropRange() {
		if (chooseModel != null) {
			chooseModel.setStart_time(playManager.getStartPosition());
			chooseModel.setEnd_time(playManager.getEndPosition());
			VideoChooseController.getInstance().putById(chooseModel.getId(), chooseModel);
			return new long[]{playManager.getStartPosition(), playManager.getEndPosition()};
		}
		return null;
	}

	@Override
	public void onPause() {
		// Playback pauses with the fragment and resumes with it.
		super.onPause();
		if (playManager != null) {
			playManager.pausePlayback();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (playManager != null) {
			playManager.resumePlayback();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Frees bitmaps, deactivates and redraws the slice bar, then releases the player and the
		// extractor.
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

	/**
	 * Lets the host free bitmaps, the player and the extractor before the fragment is destroyed.
	 */
	public void releaseResources() {
		trimAdapter.releaseBitmaps();
		if (playManager != null) {
			playManager.release();
		}
		if (frameExtractor != null) {
			frameExtractor.release();
		}
	}

	/**
	 * Pauses playback on a telephone event with state 1; every other state is ignored.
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

	@Override
	public void onScrollDistance(Long time, int distanceTime, int scrollX) {
		// A 60000 ms video scrolled 300 px on a 1200 px strip maps to 15000, passed to
		// applySelectionRange.
		float screenSize = trimAdapter.getTotalWidth();
		long duration = (long) (videoSize * scrollX / screenSize);
		playManager.applySelectionRange(duration);
	}
}
