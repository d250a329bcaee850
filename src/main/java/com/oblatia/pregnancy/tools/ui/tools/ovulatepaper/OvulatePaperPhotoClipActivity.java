/*
 * Crops a thin horizontal strip out of a test-paper photo and hands it, with the photo's shoot
 * time, to OvulatePagerController for saving. The photo arrives as a path in EXTRA_URI or is
 * picked from the gallery; loadPhoto derives shootTime from the EXIF date or the file's
 * modification time and shows the image. Commit first checks that shootTime falls in a recorded
 * menstrual period, then clipAndSave crops the strip and, after any confirm dialog, calls
 * saveCroppedBitmap. A successful OvulateCropPhotoEvent from EventBus closes the screen.
 */
package com.oblatia.pregnancy.tools.ui.tools.ovulatepaper;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblatia.app.common.util.Helper;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.ui.photo.controller.PhotoController;
import com.oblatia.framework.ui.photo.model.PhotoModel;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.views.BizcardImageView;
import com.oblatia.framework.ui.views.ClipViewEx;
import com.oblatia.framework.ui.widgets.dialog.XiuAlertDialog;
import com.oblatia.framework.util.DateUtils;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.pregnancy.tools.base.PregnancyToolBaseActivity;
import com.oblatia.pregnancy.tools.controller.OvulatePagerController;
import com.oblatia.pregnancy.tools.event.OvulateCropPhotoEvent;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;
import com.oblatia.sdk.core.StringUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.inject.Inject;

public class OvulatePaperPhotoClipActivity extends PregnancyToolBaseActivity {
	/**
	 * The strip spans the full clip-view width and 0.098 of its height, centred; clipView gets the
	 * same ratios so its frame matches the crop.
	 */
	private static final double clipWidthRatio = 1.0d;
	private static final double clipHeightRatio = 0.098d;
	@Inject
	OvulatePagerController ovulatePagerController;

    /**
     * Photo path; its presence decides between loading that photo and opening the picker.
     */
    public static final String EXTRA_URI = "uri";
	public static final String EXTRA_TYPE = "type";//type=1从拍照来，type=0从相册来

    TextView reSearchView, commitView;

	private String photoPath;
	private Bitmap clippedBitmap;

	private ClipViewEx clipView;
	private BizcardImageView photoView;

    /**
     * Milliseconds set by loadPhoto and used for the period check, the duplicate check and the
     * save; it stays 0 if no photo was loaded.
     */
    long shootTime;
    int type = 0;//type=1从拍照来，type=0从相册来

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        getParentView().setBackgroundResource(0);
        Intent intent = getIntent();
        if (intent.hasExtra(EXTRA_URI)) {
            photoPath = intent.getStringExtra(EXTRA_URI);
            // With a path present, a missing type defaults to 1, the camera case; without a path
            // the field keeps 0, the gallery case.
            type = intent.getIntExtra(EXTRA_TYPE, 1);
        }
        if (photoPath != null) loadPhoto();
        else pickPhoto();

		setContentView(R.layout.ovulate_clip);

		initViews();

	}

	private void initViews() {
		reSearchView = (TextView) findViewById(R.id.reSearch);
		commitView = (TextView) findViewById(R.id.commit);
		photoView = (BizcardImageView) findViewById(R.id.photoView);
		clipView = (ClipViewEx) findViewById(R.id.clipView);
        TextView description = (TextView) findViewById(R.id.description);
		clipView.setRatio(clipWidthRatio, clipHeightRatio);
        if (type == 0) {
            reSearchView.setText(R.string.re_choose);
        } else {
            reSearchView.setText(R.string.re_shoot);
        }

        String content = getString(R.string.ovulate_pager_take_pic_advice);
        SpannableStringBuilder style = new SpannableStringBuilder(content);
        ColorStateList red = ColorStateList.valueOf(SkinManager.getInstance().getColor(R.color.red_a));
        // The red span uses fixed character indexes, so a changed advice string needs matching
        // indexes.
        style.setSpan(new TextAppearanceSpan(null, 0, 0, red, null), 23, 27, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        description.setText(style);
		initListeners();
	}

	private void initListeners() {
		titleBarCommon.setTitle(R.string.add_ovualte_pager);
		titleBarCommon.setLeftButtonRes(-1);
		reSearchView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                // Gallery source reopens the picker; camera source restarts the shoot screen and
                // closes this one.
                if (type == 0) pickPhoto();
                else {
                    Helper.startActivity(OvulatePaperPhotoClipActivity.this, OvulatePaperShootActivity.class);
                    finish();
                }
			}
		});
		commitView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

                AnalysisClickAgent.onEvent(OvulatePaperPhotoClipActivity.this, "pssz-qd");
                // Photos outside any recorded period are not cropped: the dialog either sends the
                // user to record a period and closes this screen, or reopens the picker.
                if (ovulatePagerController.isInMenstrualTime(shootTime)) {
					clipAndSave();
                } else {
                    XiuAlertDialog dialog = new XiuAlertDialog(OvulatePaperPhotoClipActivity.this, R.string.record_menstrusal_notice_title, R.string.ovulatepager_photo_clip_dialog_content);
                    dialog.setButtonOkText(R.string.ovulatepager_photo_clip_dialog_ok_button);
                    dialog.setButtonCancleText(R.string.ovulatepager_photo_clip_dialog_cancle_button);
                    dialog.setOnClickListener(new XiuAlertDialog.onDialogClickListener() {
                        @Override
                        public void onOk() {
                            ovulatePagerController.jumpToRecordMenstrualActivity(OvulatePaperPhotoClipActivity.this, false);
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

    private void loadPhoto() {
        try {
            File f = new File(photoPath);
            if (f.exists()) {
                // An EXIF date is parsed with format 3 and reformatted with format 2; otherwise
                // the file's last-modified time is formatted with format 2. Both paths then parse
                // format-2 text back, so shootTime keeps only what format 2 holds.
                String dateTime = new ExifInterface(photoPath).getAttribute(ExifInterface.TAG_DATETIME);
                if (dateTime == null) {
                    long lastModified = f.lastModified();
                    Calendar mCalendar = Calendar.getInstance();
                    mCalendar.setTimeInMillis(lastModified);
                    dateTime = DateUtils.format(mCalendar, 2);
                } else {
                    Calendar calendar = ovulatePagerController.parseDate(dateTime, 3);
                    dateTime = DateUtils.format(calendar, 2);
                }
                Calendar calendar = ovulatePagerController.parseDate(dateTime, 2);
                // A failed parse falls back to now with seconds and milliseconds zeroed.
                if (calendar == null) {
                    calendar = Calendar.getInstance();
                    calendar.set(Calendar.SECOND, 0);
                    calendar.set(Calendar.MILLISECOND, 0);
                }
                shootTime = calendar.getTimeInMillis();
                ImageLoader.getInstance().loadImage(this, this.photoPath, new ImageLoadParams(), new AbstractImageLoader.onCallBack() {
                    @Override
                    public void onSuccess(ImageView imageView, Bitmap bitmap, String url, Object... objects) {
                        // The bitmap is fitted to photoView's current size.
                        if (bitmap != null) {
                            photoView.setBitmap(
                                    bitmap,
                                    photoView.getWidth(),
                                    photoView.getHeight());
                        }
                    }

                    @Override
                    public void onFail(String url, Object... objects) {

                    }

                    @Override
                    public void onProgress(int progress, int total) {

                    }

                    @Override
                    public void onExtend(Object... objects) {

                    }
                });
            }
        } catch (Exception e) {
            // Any exception is logged and swallowed, leaving shootTime unchanged; a missing file
            // is skipped silently as well.
            e.printStackTrace();
        }
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees the cropped bitmap's pixels when the screen goes away.
		if (clippedBitmap != null) clippedBitmap.recycle();
	}

	private void pickPhoto() {
        // Asks for one photo with an empty preselection, under the user id cast to int.
        PhotoController.getInstance(this).pickPhotos(new ArrayList(), 1, false, new PhotoController.OnFinishPickingListener() {
            @Override
            public void onFinishPicking(boolean isCanceled, List<PhotoModel> listRet) {
                // Cancelling closes the activity; a pick posts FinishOvulatePagerShootActvity on
                // EventBus before loading the first returned photo.
                if (!isCanceled) {
                    EventBus.getDefault().post(new OvulatePagerController.FinishOvulatePagerShootActvity());
                    if (listRet != null && listRet.size() > 0) {
                        PhotoModel photoModel = listRet.get(0);
                        photoPath = photoModel.Url;

                        loadPhoto();
                    }
                } else finish();
            }
        }, (int) ovulatePagerController.getUserId());
	}

	/**
	 * 裁剪照片并保存
	 */
	private void clipAndSave() {
        try {
            Bitmap src = getClipBitmap();
            int srcWidth = clipView.getWidth();
            int srcHeight = clipView.getHeight();
            // Example: a 1080×1920 clip view gives a 1080×188 strip ((int)(1920×0.098) = 188) at
            // topOffset (1920−188)/2 = 866 and leftOffset 0. Offsets come from clipView's size but
            // cut photoView's snapshot, so both views need the same size for the crop to match the
            // frame.
            int bmpWidth = (int) (srcWidth * clipWidthRatio);
            int bmpHeight = (int) (srcHeight * clipHeightRatio);
            int topOffset = (srcHeight - bmpHeight) / 2;
            int leftOffset = (srcWidth - bmpWidth) / 2;
            try {
                clippedBitmap = Bitmap.createBitmap(src, leftOffset, topOffset, bmpWidth, bmpHeight);
            } catch (OutOfMemoryError e) {
                // On OutOfMemoryError it runs gc and finalization and retries once; a second
                // failure, or any other exception, shows a toast and returns without saving.
                System.gc();
                System.runFinalization();
                try {
                    clippedBitmap = Bitmap.createBitmap(src, leftOffset, topOffset, bmpWidth, bmpHeight);
                } catch (OutOfMemoryError e2) {
                    ToastUtils.show(this, "crop failed");
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show(this, "crop failed");
            return;
        }
        // A paper already stored at this shoot time means the save overwrites it, which needs
        // confirmation first.
        final boolean isEdit = ovulatePagerController.hasPaperAtTime(shootTime); //本次保存是否覆盖编辑
        // periodInfo is read by index: [0] and [1] fill the period range in the message, and [2]
        // is passed to the save and compared with OvulatePaperActivity.currentPager.
        final String periodInfo[] = ovulatePagerController.getPeriodRange(shootTime);
        if (isEdit){
            String msg = getString(R.string.record_menstrusal_notice_the_same_data);
            XiuAlertDialog dialog = new XiuAlertDialog(this, "提醒", msg);
            dialog.setOnClickListener(new XiuAlertDialog.onDialogClickListener() {
                @Override
                public void onOk() {
                    ovulatePagerController.saveCroppedBitmap(clippedBitmap,shootTime,isEdit,periodInfo[2]);
                }

                @Override
                public void onCancle() {

                }
            });
            dialog.show();
        }else{
            // When periodInfo is null, nothing is saved and no dialog appears.
            if(periodInfo!=null){
                // Saving into the period shown on the current pager page goes ahead directly; any
                // other period needs a confirmation naming its range.
                if(periodInfo!=null&&periodInfo[2].equals(String.valueOf(OvulatePaperActivity.currentPager))){
                    ovulatePagerController.saveCroppedBitmap(clippedBitmap,shootTime,isEdit,periodInfo[2]);
                }else{
                    String msg = StringUtils.concat("您添加的试纸属于“",periodInfo[0],"至",periodInfo[1],"”周期内,是否确定添加？");
                    XiuAlertDialog dialog2 = new XiuAlertDialog(this, "提醒", msg);
                    dialog2.setOnClickListener(new XiuAlertDialog.onDialogClickListener() {
                        @Override
                        public void onOk() {
                            ovulatePagerController.saveCroppedBitmap(clippedBitmap,shootTime,isEdit,periodInfo[2]);
                        }

                        @Override
                        public void onCancle() {

                        }
                    });
                    dialog2.show();
                }


            }

        }
	}

	private Bitmap getClipBitmap() {
		// Turning the cache off discards any old snapshot, so the rebuild reflects the photo's
		// current position and zoom.
		photoView.setDrawingCacheEnabled(false);
		photoView.setDrawingCacheEnabled(true);
		photoView.buildDrawingCache();
		photoView.setDrawingCacheQuality(524288);
		return photoView.getDrawingCache();
	}

    /**
     * EventBus calls this on the main thread; success closes the screen, while failure only shows
     * a toast and keeps the screen open for another try.
     */
    public void onEventMainThread(OvulateCropPhotoEvent event) {
        if (event.success) finish();
        else ToastUtils.show(this, "crop failed");
    }
}
