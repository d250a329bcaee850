package com.quavolix.crsdk.video;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Video of the open-screen ad. The open-screen page drives it from its texture callbacks (start
 * on the first texture, resume on later ones) and ends the screen on completion or error; the
 * view shows no controls.
 */
public class JCOpenScreenVideoView extends JCAdVideoView {

    public JCOpenScreenVideoView(Context context) {
        super(context);
        // Only a video already downloaded is shown, so there is no mobile-data prompt.
        setIgnoreNetwork(true);
    }

    public JCOpenScreenVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIgnoreNetwork(true);
    }

    @Override
    public boolean isEnableControlBar() {
        return false;
    }

    @Override
    protected boolean needCheckClickPlayVisiable(boolean checkFullScreen) {
        return false;
    }

    @Override
    protected void checkInitAutoPlay() {
        // Playing starts from the page's texture callback, not from the view.
    }

    @Override
    protected void checkPageSelectedStated() {
    }

    @Override
    protected void showNormalUI() {
        super.showNormalUI();
        // No play button on an open-screen ad: it plays by itself or the screen goes on.
        mStartButton.setVisibility(GONE);
        mCoverTimeView.setVisibility(GONE);
    }

    @Override
    protected void showPausedUI() {
        super.showPausedUI();
        mStartButton.setVisibility(GONE);
    }

    @Override
    protected void showCompleteUI() {
        super.showCompleteUI();
        mFinishLayout.setVisibility(GONE);
    }

    @Override
    protected void showErrorUI() {
        // The open-screen page reports the error (no toast over the welcome screen).
        super.showNormalUI();
        mStartButton.setVisibility(GONE);
    }
}
