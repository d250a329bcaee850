package com.quavolix.crsdk.view.live;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.quavolix.crsdk.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 直播广告的点赞气泡：每次 startAnimation 从底部中间升起一个随机的气泡，升到给定高度时淡出。
 * 可见性变化与离开窗口时通知 CallBack
 */
public class BubbleView extends RelativeLayout {

    public interface CallBack {
        void onVisibilityChanged(BubbleView bubbleView, View changedView, int visibility);

        void onWindowVisibilityChanged(BubbleView bubbleView, int visibility);

        void onDetachedFromWindow1(BubbleView bubbleView);
    }

    private static final long DURATION = 2000;

    private final List<Drawable> mDrawableList = new ArrayList<>();
    private final List<HeartView> mHeartPool = new ArrayList<>();
    private final Random mRandom = new Random();
    private CallBack mCallBack;

    public BubbleView(Context context) {
        super(context);
    }

    public BubbleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BubbleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCallBack(CallBack callBack) {
        mCallBack = callBack;
    }

    /**
     * 使用默认的几种气泡图
     */
    public void setDefaultDrawableList() {
        mDrawableList.clear();
        int[] res = {R.drawable.ad_live_bubble_red, R.drawable.ad_live_bubble_pink, R.drawable.ad_live_bubble_yellow};
        for (int id : res) {
            mDrawableList.add(getResources().getDrawable(id));
        }
    }

    /**
     * 升起一个气泡
     *
     * @param width  可用宽度
     * @param height 升起的高度
     */
    public void startAnimation(int width, final int height) {
        if (mDrawableList.isEmpty() || height <= 0) {
            return;
        }
        final HeartView heart = obtainHeart();
        heart.setImageDrawable(mDrawableList.get(mRandom.nextInt(mDrawableList.size())));
        heart.setAnimationing(true);
        heart.setAlpha(1f);
        heart.setTranslationY(0);
        heart.setTranslationX(0);
        heart.setVisibility(VISIBLE);
        final float sway = (mRandom.nextFloat() - 0.5f) * Math.max(width, 1) / 3f;
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (float) animation.getAnimatedValue();
                heart.setTranslationY(-height * fraction);
                heart.setTranslationX(sway * fraction);
                heart.setAlpha(1f - fraction);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                heart.setVisibility(INVISIBLE);
                heart.setAnimationing(false);
            }
        });
        animator.start();
    }

    private HeartView obtainHeart() {
        for (HeartView heart : mHeartPool) {
            if (!heart.isAnimationing()) {
                return heart;
            }
        }
        HeartView heart = new HeartView(getContext());
        int size = (int) (getResources().getDisplayMetrics().density * 24);
        LayoutParams params = new LayoutParams(size, size);
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.addRule(CENTER_HORIZONTAL);
        addView(heart, params);
        mHeartPool.add(heart);
        return heart;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (mCallBack != null) {
            mCallBack.onVisibilityChanged(this, changedView, visibility);
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (mCallBack != null) {
            mCallBack.onWindowVisibilityChanged(this, visibility);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mCallBack != null) {
            mCallBack.onDetachedFromWindow1(this);
        }
    }
}
