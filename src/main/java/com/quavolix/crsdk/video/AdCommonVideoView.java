/*
 * Plays a single ad video on top of BaseVideoView and reports playback milestones for the current
 * CRModel through CRController.postStatics. It reports a play when a model is loaded, then
 * quarter, half and three-quarter progress, pause, resume after a pause, and completion. The
 * milestone counter reportStatus is shared by onProgress, onComplete, the public setter and
 * ReportStatusEvent posts matched by adapter position, so other code can overwrite it for the view
 * at a given position. The view subscribes to the default EventBus only while it is attached to a
 * window.
 */
package com.quavolix.crsdk.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.event.ReportStatusEvent;
import com.quavolix.crsdk.event.VideoEvent;
import com.quavolix.crsdk.event.VideoTabEvent;
import com.quavolix.crsdk.model.ACTION;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.util.AdSytemUtil;
import com.oblatia.framework.ui.video2.BaseVideoView;
import com.oblatia.sdk.core.LogUtils;

import de.greenrobot.event.EventBus;

public class AdCommonVideoView extends BaseVideoView {

    private static final String TAG = "AdCommonVideoView";

    protected boolean played;
    private int mAdapterPosition;
    /**
     * 记录视频进度上报的状态
     * 0 ：init  1：1/4  2: 半屏 3: 3/4
     */
    private int reportStatus;

    /**
     * Set by onPause and cleared by onStart, so only a start that follows a pause is reported as a
     * continue.
     */
    private boolean isPause;

    public int mSceenWidth;

    public int mSceenHeight;

    protected CRModel mCRModel;

    protected boolean isCompelte;

    public AdCommonVideoView(Context context) {
        super(context);
    }

    public AdCommonVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdCommonVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void findViews() {
        super.findViews();
        View mShareBtn=findViewById(R.id.layout_news_video_share_tv);
        if(mShareBtn!=null){
            mShareBtn.setVisibility(GONE);
        }
        // Screen size is cached once, when views are looked up, and this class does not refresh it
        // afterwards.
        mSceenWidth = AdSytemUtil.getScreenWidth();
        mSceenHeight = AdSytemUtil.getScreenHeight();
    }


    /**
     * 视频播放上报
     */
    @Override
    public void onProgress(long progress, long total) {
        super.onProgress(progress,total);
        // The percent is computed in long arithmetic before the int cast, and a total of zero is
        // replaced by one to avoid dividing by zero; for example, 300 of 1000 gives 30.
        int percentInt = (int) ((progress*100)/( total== 0 ? 1 : total));
        //设置是否上报1/4 1/2 3/4
        if (percentInt>=25 && reportStatus < 1) {
            reportStatus = 1;
            CRController.getInstance().postStatics(mCRModel, ACTION.VIDEO_ONEQUARTER);
        } else if (percentInt >= 50 && reportStatus < 2) {
            reportStatus = 2;
            CRController.getInstance().postStatics(mCRModel, ACTION.VIDEO_HALF);
        } else if (percentInt >= 75 && reportStatus < 3) {
            reportStatus = 3;
            CRController.getInstance().postStatics(mCRModel, ACTION.VIDEO_THREEQUARTER);
        }
    }

    @Override
    public void onPrepared() {
        super.onPrepared();
        LogUtils.d(TAG, "onPrepared");
        EventBus.getDefault().post(new VideoEvent(0, 0));
        EventBus.getDefault().post(new VideoTabEvent(2, 0));
    }


    @Override
    public void onComplete() {
        super.onComplete();
        isCompelte = true;
        // Resetting to 0 lets a replay report the quarter, half and three-quarter milestones
        // again.
        reportStatus = 0;
        LogUtils.d(TAG, "onComplete");
        // 播完了上报
        CRController.getInstance().postStatics(mCRModel, ACTION.VIDEO_COMPLETE);
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.d(TAG, "onPause");
        // 暂停了上报
        isPause = true;
        CRController.getInstance().postStatics(mCRModel,ACTION.VIDEO_PAUSE);
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtils.d(TAG, "onStart");
        isCompelte = false;
        // A continue is reported only when the previous transition was a pause, not on the first
        // start.
        if(isPause){
            // 继续播放上报
            CRController.getInstance().postStatics(mCRModel,ACTION.VIDEO_CONTINUE);
        }
        isPause = false;
    }

    public void playVideo(CRModel model){
        if(model!=null){
            mCRModel = model;
            setPlaySource(model.video);
            setVideoSize(model.file_size);
            // Requires model.images to hold at least one entry; a null model is ignored and the
            // previous model stays in place.
            setVideoPic(model.images.get(0));
            setVideoTime(model.video_duration);
            setTitle(model.title);
            // Each call reports a play, even when it is given the same model again.
            CRController.getInstance().postStatics(mCRModel,ACTION.VIDEO_PLAY);
        }
    }

    public void setReportStatus(int status) {
        reportStatus = status;
    }

    public int getAdapterPosition() {
        return mAdapterPosition;
    }

    public void onEventMainThread(ReportStatusEvent event) {
        // Only events whose code equals this view's adapter position and that carry a value change
        // the counter; EventBus 2 delivers onEventMainThread handlers on the main thread.
        if(event.data!=null&&event.code==mAdapterPosition){
            reportStatus = event.data.intValue();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The check avoids registering twice when the view is attached again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    public void setAdapterPosition(int adapterPosition) {
        this.mAdapterPosition = adapterPosition;
    }

    public int getReportStatus() {
        return reportStatus;
    }
}
