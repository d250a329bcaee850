package com.oblatia.pregnancy.tools.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 数胎动的圆形按钮：未开始时显示“开始”，开始后显示有效胎动次数；每次点击后短暂显示本次是否计入（+1）
 */
public class TaidongCountView extends FrameLayout {
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextView countText;
    private final TextView resultText;
    private boolean counting;

    public TaidongCountView(Context context) {
        this(context, null);
    }

    public TaidongCountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        circlePaint.setColor(0xFFAD1457);
        countText = new TextView(context);
        countText.setGravity(Gravity.CENTER);
        countText.setTextColor(0xFFFFFFFF);
        countText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
        addView(countText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        resultText = new TextView(context);
        resultText.setGravity(Gravity.CENTER);
        resultText.setTextColor(0xFFFFFFFF);
        resultText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        resultText.setVisibility(View.INVISIBLE);
        addView(resultText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.TOP));
        reset();
    }

    public void setClickListener(OnClickListener listener) {
        setOnClickListener(listener);
    }

    public void startCounting() {
        counting = true;
        setCount(0);
    }

    public boolean isCounting() {
        return counting;
    }

    public void setCount(int count) {
        if (counting) {
            countText.setText(String.valueOf(count));
        }
    }

    /**
     * 回到未开始的状态
     */
    public void reset() {
        counting = false;
        countText.setText("开始");
        resultText.clearAnimation();
        resultText.setVisibility(View.INVISIBLE);
    }

    /**
     * @param unchanged 本次点击没有计入有效胎动（与上次有效胎动间隔太短）
     */
    public void showTapResult(boolean unchanged) {
        resultText.setText(unchanged ? "+0" : "+1");
        resultText.setVisibility(View.VISIBLE);
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new TranslateAnimation(0, 0, 0, -getHeight() / 6f));
        set.addAnimation(new AlphaAnimation(1f, 0f));
        set.setDuration(800);
        set.setFillAfter(true);
        resultText.startAnimation(set);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, circlePaint);
        super.onDraw(canvas);
    }
}
