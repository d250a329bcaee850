package com.oblatia.framework.ui.video2.helper;

import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.oblatia.framework.ui.video2.BaseVideoView;
import com.oblatia.sdk.core.LogUtils;

/**
 * Pauses the video and puts its cover back when the ViewPager it sits in turns to another page,
 * if this view owns the playback.
 */
public class VideoInViewPagerChangeHelper {

    private static final String TAG = VideoInViewPagerChangeHelper.class.getSimpleName();

    private final BaseVideoView mVideoView;
    private ViewPager mViewPager;

    public VideoInViewPagerChangeHelper(BaseVideoView videoView) {
        mVideoView = videoView;
    }

    /** Called when the video view is attached: finds the enclosing ViewPager and listens to it. */
    public void a() {
        // While the view moves to or from full screen it is attached elsewhere; the listener of
        // the list position stays as it was.
        if (isSwitchingOrFull()) {
            return;
        }
        findViewPager();
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(changeListener);
            mViewPager.addOnPageChangeListener(changeListener);
        }
    }

    /** Called when the video view is detached: stops listening. */
    public void b() {
        if (mViewPager != null && !isSwitchingOrFull()) {
            mViewPager.removeOnPageChangeListener(changeListener);
        }
    }

    private boolean isSwitchingOrFull() {
        return mVideoView.getOperateLayout() != null
                && (mVideoView.getOperateLayout().d() || mVideoView.getOperateLayout().e());
    }

    private void findViewPager() {
        ViewParent parent = mVideoView.getParent();
        while (parent instanceof ViewGroup) {
            if (parent instanceof ViewPager) {
                mViewPager = (ViewPager) parent;
                break;
            }
            parent = parent.getParent();
        }
        LogUtils.d(TAG, "findViewPager...mViewPager=" + mViewPager);
    }

    private final ViewPager.OnPageChangeListener changeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            if (mVideoView.isCurrentBridge()) {
                LogUtils.d(TAG, "onPageSelected...pausePlay");
                mVideoView.pausePlay();
                mVideoView.initView();
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };
}
