package com.oblatia.pregnancy.tools.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播文字：每隔一段时间从下往上换成下一条（用于搜索框的提示词）；getText为当前显示的一条
 */
public class VerticalScrollTextView extends TextView {
    private static final long INTERVAL = 3000;

    private final List<String> strList = new ArrayList<String>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int index;
    private boolean scrolling;

    private final Runnable nextRunnable = new Runnable() {
        @Override
        public void run() {
            if (strList.size() > 1) {
                index = (index + 1) % strList.size();
                showCurrent(true);
            }
            handler.postDelayed(this, INTERVAL);
        }
    };

    public VerticalScrollTextView(Context context) {
        super(context);
        setSingleLine();
    }

    public VerticalScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine();
    }

    public void setStrList(List<String> list) {
        strList.clear();
        if (list != null) {
            for (String s : list) {
                if (s != null) {
                    strList.add(s);
                }
            }
        }
        index = 0;
        showCurrent(false);
    }

    public List<String> getStrList() {
        return strList;
    }

    public void startScroll() {
        stopScroll();
        if (strList.size() > 1) {
            scrolling = true;
            handler.postDelayed(nextRunnable, INTERVAL);
        }
    }

    public void stopScroll() {
        scrolling = false;
        handler.removeCallbacks(nextRunnable);
    }

    public boolean isScrolling() {
        return scrolling;
    }

    private void showCurrent(boolean animate) {
        if (strList.isEmpty()) {
            return;
        }
        setText(strList.get(index));
        if (animate) {
            AnimationSet set = new AnimationSet(true);
            set.addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0));
            set.addAnimation(new AlphaAnimation(0f, 1f));
            set.setDuration(300);
            startAnimation(set);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(nextRunnable);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (scrolling) {
            handler.removeCallbacks(nextRunnable);
            handler.postDelayed(nextRunnable, INTERVAL);
        }
    }
}
