package com.quavolix.crsdk.video.screen;

import android.content.Context;
import android.view.TextureView;
import android.view.ViewGroup;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.model.ACTION;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.video.JCAdVideoView;
import com.quavolix.crsdk.video.core.VideoProgressStatus;
import com.quavolix.crsdk.video.core.ViewListener;
import com.quavolix.crsdk.video.view.JCVideoView;
import com.quavolix.crsdk.video.view.VideoPlayStatus;
import com.quavolix.crsdk.video.view.VideoViewInfo;
import com.quavolix.crsdk.video.view.VideoViewSetInfo;

/**
 * Full-screen playing of a feed ad video: builds an ad video view and reports the progress
 * points of the ad.
 */
public class CRFullScreenController implements BaseFullScreenController {

    private CRModel mCRModel;
    private CRRequestConfig mCRRequestConfig;

    public CRFullScreenController(CRModel crModel, CRRequestConfig crRequestConfig) {
        this.mCRModel = crModel;
        this.mCRRequestConfig = crRequestConfig;
    }

    @Override
    public void handleProgressStatusCallback(VideoProgressStatus status) {
        if (mCRModel == null || status == null) {
            return;
        }
        switch (status) {
            case START:
                // The list already reported the start when it played there first.
                if (!mCRModel.reportStartOver) {
                    CRController.getInstance().postStatics(mCRModel, ACTION.VIDEO_PLAY);
                    mCRModel.reportStartOver = true;
                }
                break;
            case ONEQUARTER:
                CRController.getInstance().postStatics(mCRModel, ACTION.VIDEO_ONEQUARTER);
                break;
            case HALF:
                CRController.getInstance().postStatics(mCRModel, ACTION.VIDEO_HALF);
                break;
            case THREEQUARTER:
                CRController.getInstance().postStatics(mCRModel, ACTION.VIDEO_THREEQUARTER);
                break;
            case COMPLETE:
                if (!mCRModel.reportCompleteOver) {
                    CRController.getInstance().postStatics(mCRModel, ACTION.VIDEO_COMPLETE);
                    mCRModel.reportCompleteOver = true;
                }
                break;
            case PAUSE:
                CRController.getInstance().postStatics(mCRModel, ACTION.VIDEO_PAUSE);
                break;
            case CONTINUE:
                CRController.getInstance().postStatics(mCRModel, ACTION.VIDEO_CONTINUE);
                break;
            default:
                break;
        }
    }

    @Override
    public void resetVideoInfo(JCVideoView videoView, int startTime, VideoPlayStatus videoPlayStatus, VideoViewInfo videoViewInfo,
                               ViewListener viewListener, TextureView.SurfaceTextureListener surfaceTextureListener) {
        if (videoView instanceof JCAdVideoView) {
            if (videoPlayStatus != null) {
                videoPlayStatus.progress = startTime;
            }
            ((JCAdVideoView) videoView).setUpVideoInfo(0, false, true, videoPlayStatus, videoViewInfo,
                    new VideoViewSetInfo(false, true, true, true, true, 0, 0), mCRRequestConfig, mCRModel,
                    viewListener, surfaceTextureListener);
        }
        videoView.initPlayStatues();
    }

    @Override
    public JCVideoView createJCVideoView(Context context) {
        JCAdVideoView view = new JCAdVideoView(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    @Override
    public boolean isCompleteBack() {
        // An ad keeps its finished overlay (with its detail button) instead of closing.
        return false;
    }

    @Override
    public void releaseAll() {
        mCRModel = null;
        mCRRequestConfig = null;
    }
}
