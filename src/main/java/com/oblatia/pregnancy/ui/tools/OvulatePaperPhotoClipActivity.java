/*
 * Shows a test-paper photo, either passed in by path or chosen with the photo picker, and crops a
 * fixed horizontal band from it for the controller to save. loadPhotoAndDate reads the capture
 * time into photoTimeMillis from EXIF data, or from the file's modification time, and displays the
 * image. On commit, that time decides whether a menstrual record exists, whether a paper is
 * already stored for the day and which cycle it falls in. confirmClip cuts the band from a
 * drawing-cache snapshot of photoView into clippedBitmap. OvulateCropPhotoEvent then closes the
 * screen or shows a failure toast.
 */
package com.oblatia.pregnancy.ui.tools;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.velmefen.yunqi.R;
import com.oblatia.framework.ui.photo.controller.PhotoController;
import com.oblatia.framework.ui.photo.model.PhotoModel;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.ui.views.BizcardImageView;
import com.oblatia.framework.ui.views.ClipViewEx;
import com.oblatia.framework.ui.widgets.dialog.XiuAlertDialog;
import com.oblatia.pregnancy.app.PregnancyApp;
import com.oblatia.pregnancy.controller.tools.OvulatePagerController;
import com.oblatia.pregnancy.ui.Helper;
import com.oblatia.pregnancy.ui.PregnancyActivity;
import com.oblatia.pregnancy.ui.main.RecordMenstrualActivity;
import com.oblatia.pregnancy.utils.DateUtils;
import com.oblatia.pregnancy.utils.StringToolUtils;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;
import com.oblatia.sdk.core.ToastUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.inject.Inject;

/**
 * 对拍摄或选中的试纸图片进行裁剪的界面
 */
public class OvulatePaperPhotoClipActivity extends PregnancyActivity {
	
	private ClipViewEx clipView;
	private TextView descriptionView;
	@Bind(R.id.reSearch)
	TextView reSearch;

	@Bind(R.id.commit)
	TextView commit;

	@Inject
    OvulatePagerController ovulatePagerController;

	/**
	 * These are the fractions of the clip view that the crop keeps, full width and 0.098 of the
	 * height; the same pair is given to the clip overlay.
	 */
	private static final double clipWidthRatio = 1;
	private static final double clipHeightRatio = 0.098;

	BizcardImageView photoView;
	/**
	 * Capture time in epoch milliseconds; it stays 0 until loadPhotoAndDate succeeds.
	 */
	long photoTimeMillis;
	String photoPath;
	/**
	 * Owned by this activity and recycled in onDestroy.
	 */
	Bitmap clippedBitmap;

	/** 相册 0，拍照 1 */
	int clipMode = 0 ;
	
	/**
	 * mode is stored under "type" and read back into clipMode. The new-task flag allows starting
	 * from a non-activity context.
	 */
	public static void start(Context context, String path, int mode) {
		Intent intent = new Intent();
		intent.setClass(context, OvulatePaperPhotoClipActivity.class);
		intent.putExtra("uri", path);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("type" , mode);
		context.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 清掉父view默认背景
		getParentView().setBackgroundResource(0);

		if (getIntent().hasExtra("uri")) {
			photoPath = getIntent().getStringExtra("uri");
			// Without a "type" extra, clipMode becomes 1, the camera mode.
			clipMode = getIntent().getIntExtra("type" , 1) ;
		}

		// 没有传入图片路径时，进入通用选择图片界面
		if (photoPath != null) {
			// With no path, the picker supplies one and calls loadPhotoAndDate itself.
			loadPhotoAndDate();
		} else {
			pickPhoto();
		}

		setContentView(R.layout.layout_ovulate_clip);
		
		// This must follow setContentView, since it looks up views in that layout.
		onExtraAction();
	}

	private void onExtraAction() {
		photoView = (BizcardImageView) findViewById(com.quavolix.eco.R.id.photoView);
		clipView = (ClipViewEx) findViewById(com.quavolix.eco.R.id.clipView);
		descriptionView = (TextView) findViewById(R.id.description);

		clipView.setClipRatio(clipWidthRatio, clipHeightRatio);

		// Gallery mode offers re-choosing and camera mode offers re-shooting; the reSearch click
		// makes the same choice.
		if (clipMode == 0) {
			reSearch.setText(R.string.re_choose); 
		} else {
			reSearch.setText(R.string.re_shoot);
		}
		
		SpannableStringBuilder builder = new SpannableStringBuilder(getString(R.string.ovulate_pager_take_pic_advice));
		ColorStateList csl = ColorStateList.valueOf(getResources().getColor(com.quavolix.eco.R.color.red_a));
		// Colours a fixed character range of the advice string red, so the indices depend on that
		// string's text.
		builder.setSpan(new TextAppearanceSpan(null, 0, 0, csl, null), 23, 27, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		descriptionView.setText(builder);
		
		bindListeners();
	}

	private void bindListeners() {
		titleBarCommon.setTitle(R.string.add_ovualte_pager);
		titleBarCommon.setRightTextRes(-1);
		
		reSearch.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (clipMode == 0) {
					pickPhoto();
				} else {
					// Camera mode reopens the shooting screen and closes this one.
					Helper.startNewTaskActivity(OvulatePaperPhotoClipActivity.this, OvulatePaperShootActivity.class);
					finish();
				}
			}
		});

		commit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AnalysisClickAgent.onEvent(PregnancyApp.getContext(), "pssz-qd");
				// Saving needs a menstrual record for the photo time. Otherwise the dialog offers
				// to record one, which closes this screen, or to pick another photo.
				if(ovulatePagerController.hasMenstrualRecord(photoTimeMillis)) {
					confirmClip();
				} else {
					XiuAlertDialog dialog = new XiuAlertDialog(OvulatePaperPhotoClipActivity.this, R.string.record_menstrusal_notice_title, R.string.ovulatepager_photo_clip_dialog_content);
					dialog.setButtonOkText(R.string.ovulatepager_photo_clip_dialog_ok_button);
					dialog.setButtonCancleText(R.string.ovulatepager_photo_clip_dialog_cancle_button);
					dialog.setOnClickListener(new XiuAlertDialog.onDialogClickListener() {
						
						@Override
						public void onOk() {
							RecordMenstrualActivity.start(OvulatePaperPhotoClipActivity.this, false);
							finish();
						}
						
						@Override
						public void onCancle() {
							pickPhoto();
						}
					});
					dialog.show();
				}
			}
		});
		
	}

	/**
	 * 获取图片的拍摄时间，同时获取图片并显示
	 */
	final void loadPhotoAndDate() {
		// Any failure, including reading EXIF data, is only printed, and photoTimeMillis and the
		// view are left unchanged.
		try {
			File photoFile = new File(photoPath);
			// A missing file is skipped without any message.
			if (photoFile.exists()) {
				ExifInterface exifInterface = new ExifInterface(photoPath);

				String dateStr = exifInterface.getAttribute(ExifInterface.TAG_DATETIME);

				// 获取不到原照片的拍摄时间时，用文件修改时间估计
				if (dateStr == null) {
					long lastModified = photoFile.lastModified();
					Calendar calendar = Calendar.getInstance();
					calendar.setTimeInMillis(lastModified);
					// Both branches bring the date into the same DateUtils format, so the single
					// parse below handles either source.
					dateStr = DateUtils.formatCalendar(calendar, 2);
				} else {
					String dateStrStandarlized = DateUtils.formatCalendar(DateUtils.parseCalendar(dateStr, 3), 2);
					dateStr = dateStrStandarlized;
				}

				Calendar dateTaken = DateUtils.parseCalendar(dateStr, 2);
				// If parsing fails, the current time truncated to the minute is used.
				if (dateTaken == null) {
					dateTaken = Calendar.getInstance();
					dateTaken.set(Calendar.SECOND, 0);
					dateTaken.set(Calendar.MILLISECOND, 0);
				}
				photoTimeMillis = dateTaken.getTimeInMillis();

				// 显示图片到界面
				ImageLoader.getInstance().loadImage(this, photoPath, new ImageLoadParams(), new AbstractImageLoader.onCallBack() {

					@Override
					public void onSuccess(ImageView iv, Bitmap bitmap, String org, Object... obj) {
						// A null bitmap leaves the view as it was; the progress, failure and
						// extend callbacks do nothing.
						if (bitmap != null) {
							photoView.showBitmap(bitmap, photoView.getWidth(), photoView.getHeight());
						}
					}

					@Override
					public void onProgress(int progress, int total) {

					}

					@Override
					public void onFail(String exception, Object... obj) {

					}

					@Override
					public void onExtend(Object... obj) {

					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// 裁剪得到的bitmap如果存在，回收其内存
		if (clippedBitmap != null) {
			// recycle frees the pixels, so clippedBitmap must not be used after this.
			clippedBitmap.recycle();
		}
	}

	final void pickPhoto() {
		PhotoController.getInstance(this).pickPhotos(new ArrayList(), 1, false, new PhotoController.OnFinishPickingListener() {

			@Override
			public void a(boolean isCancel, List<PhotoModel> list) {
				if (!isCancel) {
					// The event is posted on any non-cancelled pick, even one with an empty list;
					// only the first photo is loaded.
					EventBus.getDefault().post(new OvulatePagerController.FinishOvulatePagerShootActvity());
					if (list != null && list.size() > 0) {
						PhotoModel model = list.get(0);
						photoPath = model.Url;
						loadPhotoAndDate();
					}
				} else {
					// Cancelling the picker closes this screen.
					finish();
				}
			}
		},ovulatePagerController.getUserId());
	}

	final void confirmClip() {
		// 对图片进行裁剪
		try {
			// 先截屏，再裁剪
			Bitmap b = captureClipArea();
			// The crop rectangle is sized from clipView but cut from photoView's snapshot.
			int clipAreaWidth = clipView.getWidth();
			int clipAreaHeight = clipView.getHeight();

			// For a 1080x1500 clip view, width is 1080 and height is (int)147.0 = 147. That gives
			// startYTop (1500-147)/2 = 676 and startXLeft 0, a band centred vertically.
			int width = (int) (((double) clipAreaWidth) * clipWidthRatio);
			int height = (int) (((double) clipAreaHeight) * clipHeightRatio);
			int startYTop = (clipAreaHeight - height) / 2;
			int startXLeft = (clipAreaWidth - width) / 2;
			try {
				clippedBitmap = Bitmap.createBitmap(b, startXLeft, startYTop, width, height);

			} catch (OutOfMemoryError o) {
				// 内存不足时先回收内存再重试
				System.gc();
				// After OutOfMemoryError, the crop is retried once after a GC and finalization; a
				// second failure shows a toast and returns without saving.
				System.runFinalization();
				try {
					clippedBitmap = Bitmap.createBitmap(b, startXLeft, startYTop, width, height);
				} catch (OutOfMemoryError e2) {
					ToastUtils.showToast(this, "crop failed");
					return;
				}
			}
		} catch (Exception e) {
			// Any other exception during the crop also ends without saving.
			e.printStackTrace();
			ToastUtils.showToast(this, "crop failed");
			return;
		}


		// 检测是否已经添加过指定日期的试纸
		boolean existed = ovulatePagerController.hasPaperOnDate(photoTimeMillis);
		// 获取指定日期所在周期的信息
		final String[] periodInfo = ovulatePagerController.getPeriodInfo(photoTimeMillis);

		// A paper already stored for that day is saved only after the user confirms, and this is
		// the only path that passes true to saveCroppedBitmap. When no paper exists and periodInfo
		// is null, nothing is saved and no message appears.
		if (existed) {
			String msg = getString(R.string.record_menstrusal_notice_the_same_data);
			XiuAlertDialog dialog = new XiuAlertDialog(this, "提醒", msg);
			dialog.setOnClickListener(new XiuAlertDialog.onDialogClickListener() {

				@Override
				public void onOk() {
					ovulatePagerController.saveCroppedBitmap(OvulatePaperPhotoClipActivity.this,
							clippedBitmap, photoTimeMillis, true, periodInfo[2]);
				}

				@Override
				public void onCancle() {
				}
			});
			dialog.show();
		} else if(periodInfo != null) {
			// 属于当前周期时直接保存，否则先确认
			if(periodInfo[2].equals(String.valueOf(OvulatePaperActivity.currentPeriodId))) {
				// periodInfo[2] is compared as a string with OvulatePaperActivity.currentPeriodId,
				// and a match saves at once.
				ovulatePagerController.saveCroppedBitmap(OvulatePaperPhotoClipActivity.this,
						clippedBitmap, photoTimeMillis, false, periodInfo[2]);
			} else {
				// periodInfo[0] and periodInfo[1] fill the cycle's bounds into the confirmation
				// text.
				String msg = StringToolUtils.buildString("您添加的试纸属于“", periodInfo[0], "至", periodInfo[1], "”周期内,是否确定添加？");
				XiuAlertDialog dialog = new XiuAlertDialog(this, "提醒", msg);
				dialog.setOnClickListener(new XiuAlertDialog.onDialogClickListener() {
					@Override
					public void onOk() {
						ovulatePagerController.saveCroppedBitmap(OvulatePaperPhotoClipActivity.this,
								clippedBitmap, photoTimeMillis, false, periodInfo[2]);
					}

					@Override
					public void onCancle() {
					}
				});
				dialog.show();
			}
		}


	}

	/** 对界面进行截图 */
	private Bitmap captureClipArea() {
		// The drawing cache must be enabled and built before getDrawingCache returns a bitmap, and
		// it stays enabled afterwards.
		photoView.setDrawingCacheEnabled(true);
		photoView.buildDrawingCache();
		photoView.setDrawingCacheQuality(524288);
		// 设置了drawingcache的话，这里才能取到记录
		return photoView.getDrawingCache();
	}

	/**
	 * 试纸添加成功时退出界面，失败时提示
	 */
	public void onEventMainThread(OvulatePagerController.OvulateCropPhotoEvent event) {
		// EventBus delivers this on the main thread after the controller finishes saving.
		if (!event.success) {
			ToastUtils.showToast(this, "crop failed");
		} else {
			finish();
		}
	}
}
