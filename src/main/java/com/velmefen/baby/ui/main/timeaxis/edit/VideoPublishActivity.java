/*
 * Publish screen for one chosen video, built on EventPublishActivity. The VideoChooseModel read
 * from the intent is the only entry getPhotoModels hands to the base class, and
 * convertToPublishModels turns it into publish models through pubCtrl. refreshTableView pulls a
 * frame at the trim start time, shows a copy as the cover and saves it as a JPEG whose path
 * becomes the timeline's picture_url. Cancelling deletes a transcoded cache copy, uploading or
 * going back reports crop statistics, and onDestroy releases the frame extractor.
 */
package com.velmefen.baby.ui.main.timeaxis.edit;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.velmefen.baby.app.BabyApplication;
import com.velmefen.baby.event.DelVideoEvent;
import com.velmefen.baby.ui.R;
import com.velmefen.baby.ui.main.timeaxis.model.VideoChooseModel;
import com.velmefen.baby.ui.main.timeaxis.moment.detail.EventVideoPreviewActivity;
import com.velmefen.baby.ui.main.timeaxis.publish.YuerPublishModel;
import com.velmefen.baby.ui.utils.BabyTimeUtil;
import com.velmefen.baby.ui.utils.BabyUIUtil;
import com.velmefen.baby.ui.utils.FileUploadUrlUtil;
import com.velmefen.baby.ui.utils.Transcoder;
import com.velmefen.baby.ui.views.media.FrameExtractor10;
import com.velmefen.baby.ui.views.media.ShareableBitmap;
import com.quavolix.frescopainter.FrescoImageView;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.framework.imageuploader.ImageUploaderUtil;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.ui.photo.listener.OnSaveBitmapListener;
import com.oblatia.framework.ui.photo.model.PhotoModel;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.LogUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 【视频】发布页
 *
 */
public class VideoPublishActivity extends EventPublishActivity {
    //页面参数
    public static String VIDEO_CHOOSE_MODEL = "VideoChooseModel";

    VideoChooseModel videoChooseModel;

    FrescoImageView imageView;

    FrameExtractor10 frameExtractor;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * The video area gets this activity as its click listener, which onClick handles after the
     * base class. The cover is made a square as wide as the screen, and the picture grid is
     * hidden.
     */
    @Override
    protected void initViews() {
        super.initViews();
        findViewById(R.id.rl_video).setVisibility(View.VISIBLE);
        findViewById(R.id.rl_video).setOnClickListener(this);
        imageView = (FrescoImageView)findViewById(R.id.img_video);
        RelativeLayout.LayoutParams mLayoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        mLayoutParams.width = DeviceUtils.getScreenWidth(this);
        mLayoutParams.height = mLayoutParams.width;
        imageView.requestLayout();
        findViewById(R.id.image_table).setVisibility(View.GONE);
    }


    /**
     * The base extras are read first, then the chosen video. This field must be set before
     * getPhotoModels and the other methods that read it.
     */
    @Override
    protected void readIntentExtras() {
        super.readIntentExtras();
        videoChooseModel = (VideoChooseModel) getIntent().getSerializableExtra(VIDEO_CHOOSE_MODEL);
    }

    /**
     * A tap on the video area logs an analytics click with a "publish" origin. It then opens the
     * preview for the first timeline.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if(v.getId() == R.id.rl_video){//点击视频预览
            AnalysisClickAgent.onEvent(VideoPublishActivity.this, new AnalysisClickAgent.Param("xc-bfsp").appendParam("from", "publish"));
            EventVideoPreviewActivity.enterActivity(VideoPublishActivity.this,timeAxisModels.get(0).getTimelines().get(0));
        }

    }

    @Override
    protected void refreshTableView() {

        // The frame is read from the local file, while the cover name comes from the last path
        // segment of the video URL. Any earlier JPEG with that name is deleted first so a stale
        // cover is not kept if saving fails.
        String local_url = timeAxisModels.get(0).getTimelines().get(0).getLocal_url();

        String url = timeAxisModels.get(0).getTimelines().get(0).getVideo_url();
        timeAxisModels.get(0).setRule(rule);
        String name = url.substring(url.lastIndexOf(File.separator)+1);
        final String picName = FileUploadUrlUtil.toJpgPath(name);
        final String localPicPath = ImageUploaderUtil.getLocalImagePath(context, picName);
        File pic = new File(localPicPath);
        pic.delete();
        final OnSaveBitmapListener saveBitmapListener = new OnSaveBitmapListener() {

            @Override
            public void onSaveBitmap(boolean success, String path) {
                LogUtils.d("VelmefenActivity", "save bitmap "+success);
                if (success){
                    // picture_url changes only after a successful save, so on failure the timeline
                    // keeps whatever cover URL it had before.
                    timeAxisModels.get(0).getTimelines().get(0).setPicture_url(localPicPath);
                }
            }
        };
        frameExtractor = new FrameExtractor10();
        frameExtractor.setDataSource(local_url);
        frameExtractor.requestFrame(new FrameExtractor10.Callback() {

            @Override
            public void onFrameExtracted(ShareableBitmap bitmap, long timestampNs) {
                // The view gets its own copy of the frame drawn onto a new bitmap of the same size
                // and config, while saveBitmap is handed the extractor's bitmap directly.
                Bitmap reuseBitmap = Bitmap.createBitmap(bitmap.getBitmap().getWidth(), bitmap.getBitmap().getHeight(), bitmap.getBitmap().getConfig());
                Canvas canvas = new Canvas(reuseBitmap);
                canvas.drawBitmap(bitmap.getBitmap(), 0, 0, new Paint());
                imageView.setImageBitmap(reuseBitmap);
                BabyUIUtil.saveBitmap(BabyApplication.getContext(), bitmap.getBitmap(), picName, saveBitmapListener);
            }
        }, TimeUnit.SECONDS.toNanos(timeAxisModels.get(0).getTimelines().get(0).getStartTime()/1000));
    }

    @Override
    protected List<PhotoModel> getPhotoModels() {
        List<PhotoModel> photoModels = new ArrayList<PhotoModel>();
        photoModels.add(videoChooseModel);
        return photoModels;
    }

    /**
     * Only files whose path contains Transcoder.CACHE_DIR are removed, both the MediaStore row and
     * the file. A video chosen straight from the gallery is never deleted.
     */
    @Override
    public void onCancelDialogOkClicked() {
        if(!StringUtil.isEmptyOrNull(videoChooseModel.getVideo_url()) && videoChooseModel.getVideo_url().contains(Transcoder.CACHE_DIR)){
            VideoChooseController.getInstance().deleteByPath(videoChooseModel.getVideo_url());
            pubCtrl.deleteVideoFile(videoChooseModel.getVideo_url());
        }
    }

    /**
     * Statistics are reported after the base upload or back handling, and isUpload tells the two
     * cases apart.
     */
    @Override
    protected void upload(){
        super.upload();
        reportCropStatistics(true);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        reportCropStatistics(false);
    }

    private void reportCropStatistics(boolean isUpload){
        if(videoChooseModel != null){
            // The crop size is estimated in proportion to duration. For example, a 104857600-byte
            // source of 60000 ms cut to 15000 ms gives 26214400 bytes, reported as 25 MB. Sizes
            // are sent in whole megabytes and durations in whole seconds. The cropped size and
            // duration are sent as 0 unless the crop is shorter than the source.
            long cropDuration = videoChooseModel.getEnd_time() - videoChooseModel.getStart_time();
            long cropSize = (long) (videoChooseModel.getVideo_size() * ((double) cropDuration / videoChooseModel.getSrcDuration()));

            pubCtrl.reportVideoCropStatistics(BabyTimeUtil.currentUtcSeconds(),videoChooseModel.getTime(), videoChooseModel.getVideo_size() / 1024 / 1024,
                    cropDuration < videoChooseModel.getSrcDuration() ? (cropSize / 1024 / 1024) : 0, videoChooseModel.getSrcDuration() / 1000,
                    cropDuration < videoChooseModel.getSrcDuration() ? (cropDuration / 1000) : 0, isUpload);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(frameExtractor != null){
            frameExtractor.release();
        }
    }

    /**
     * Removes the deleted video from the publish list by its URL.
     */
    @Override
    public void onEventMainThread(DelVideoEvent event) {
        removePhoto(event.url, true);
    }

    @Override
    protected int getPublishCount() {
        return publishModels == null ? 0 : publishModels.size();
    }

    @Override
    protected int getMediaType() {
        return 1;
    }

    /**
     * An empty or null input gives a fresh empty list without calling pubCtrl.
     */
    @Override
    protected List<YuerPublishModel> convertToPublishModels(List<PhotoModel> photoModels) {
        return photoModels == null || photoModels.size() ==0 ? new ArrayList<YuerPublishModel>() :pubCtrl.buildVideoPublishModels(photoModels,true);
    }


    /**
     * The model is stored as a Serializable so readIntentExtras can read it back with
     * getSerializableExtra. NEW_TASK allows starting from a Context that is not an Activity.
     */
    public static void entryActivity(Context activity, VideoChooseModel model,String from, boolean isSource) {
        Intent intent = new Intent(activity, VideoPublishActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        intent.putExtra(VIDEO_CHOOSE_MODEL, (Serializable) model);
        intent.putExtra("is_src", isSource);
        intent.putExtra("from", from);

        activity.startActivity(intent);
    }

}
