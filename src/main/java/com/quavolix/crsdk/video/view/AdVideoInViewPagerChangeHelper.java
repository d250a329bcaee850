/*
 * Pauses and resets the video when the page changes in an enclosing ViewPager. On attach, outside
 * full screen and outside a full-screen switch, it finds the nearest ViewPager ancestor and adds a
 * page-change listener; detach removes it under the same condition. Selecting any page pauses the
 * video if it is the current bridge.
 */
package com.quavolix.crsdk.video.view;

import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.oblatia.sdk.core.LogUtils;

public class AdVideoInViewPagerChangeHelper {

    private static final String TAG = AdVideoInViewPagerChangeHelper.class.getSimpleName();

    private AdBaseVideoView mVideoView;
    private ViewPager mViewPager;

    AdVideoInViewPagerChangeHelper(AdBaseVideoView videoView) {
        mVideoView = videoView;
    }

    public void onAttachedToWindow() {
        findViewPager();
        if (mViewPager != null && !mVideoView.getOperateLayout().isFullScreenSwitching() && !mVideoView.getOperateLayout().isFullScreen()) {
            mViewPager.addOnPageChangeListener(changeListener);
        }
    }

    public void onDetachedFromWindow() {
        if (mViewPager != null && !mVideoView.getOperateLayout().isFullScreenSwitching() && !mVideoView.getOperateLayout().isFullScreen()) {
            mViewPager.removeOnPageChangeListener(changeListener);
        }
    }

    private void findViewPager() {
        if (!mVideoView.getOperateLayout().isFullScreenSwitching() && !mVideoView.getOperateLayout().isFullScreen()) {
            ViewParent findViewPager = mVideoView.getParent();
            // The walk stops at the first non-ViewGroup ancestor. If no ViewPager is found,
            // mViewPager keeps any value it already had, because it is not cleared here.
            while (null != findViewPager) {
                if (findViewPager instanceof ViewGroup) {
                    if (findViewPager instanceof ViewPager) {
                        mViewPager = (ViewPager) findViewPager;
                        break;
                    }
                } else {
                    break;
                }
                findViewPager = findViewPager.getParent();
            }
            LogUtils.d(TAG, "findViewPager...mViewPager=" + mViewPager);
        }
    }

    /**
     * Only onPageSelected acts; scroll progress and scroll-state changes are ignored.
     */
    private ViewPager.OnPageChangeListener changeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // The selected position is not compared with the video's own page, so selecting any
            // page, even the same one, pauses the current video.
            if (mVideoView.isCurrentBridge()) {
                LogUtils.e(TAG, "VideoInViewPagerChangeHelper...onPageSelected....pausePlay");
                mVideoView.pausePlay();
                mVideoView.initView();
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };
}
