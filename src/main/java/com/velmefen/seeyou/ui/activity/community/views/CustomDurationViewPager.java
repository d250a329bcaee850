package com.velmefen.seeyou.ui.activity.community.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * 可设置翻页动画时长的 ViewPager（替换内部的 Scroller）
 */
public class CustomDurationViewPager extends ViewPager {

    private FixedDurationScroller scroller;

    public CustomDurationViewPager(Context context) {
        super(context);
    }

    public CustomDurationViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param duration 毫秒，<=0 时用默认的时长
     */
    public void setScrollDuration(int duration) {
        try {
            if (scroller == null) {
                Field field = ViewPager.class.getDeclaredField("mScroller");
                field.setAccessible(true);
                Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
                interpolatorField.setAccessible(true);
                scroller = new FixedDurationScroller(getContext(), (Interpolator) interpolatorField.get(null));
                field.set(this, scroller);
            }
            scroller.fixedDuration = duration;
        } catch (Exception e) {
            try {
                Field field = ViewPager.class.getDeclaredField("mScroller");
                field.setAccessible(true);
                scroller = new FixedDurationScroller(getContext(), null);
                scroller.fixedDuration = duration;
                field.set(this, scroller);
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }
        }
    }

    private static class FixedDurationScroller extends Scroller {
        int fixedDuration;

        FixedDurationScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            super.startScroll(startX, startY, dx, dy, fixedDuration > 0 ? fixedDuration : duration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            startScroll(startX, startY, dx, dy, 250);
        }
    }
}
