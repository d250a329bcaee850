/*
 * Draws a horizontal progress bar whose fill is a rounded rectangle in the skin's red_bt color,
 * clipped from the left over a faint background of the same color, and writes two labels at its
 * ends. The left label is the progress value and the right label is the remainder up to max, each
 * followed by a percent sign. Every constructor ends in init, which builds the layered drawable
 * and the text size. refresh reruns init so that a skin change picks up new colors. draw lets the
 * superclass paint the bar first and then lays the two labels over it.
 */
package com.oblatia.period.base.widget.vote;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ProgressBar;

import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.period.base.R;
import com.oblatia.sdk.core.DeviceUtils;

/**
 * 自定义样式的进度条，从左向右进行填充着色，内部自行创建clipDrawable，无需传入drawable<br>
 * 两端分别绘制已完成和未完成部分的百分比
 */
public class VoteProgressBar extends ProgressBar {
    private int textPadding;
    private int textSize;
    private TextPaint textPaint;

    public VoteProgressBar(Context context) {
        this(context, null);
    }

    public VoteProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoteProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        // The superclass always gets the horizontal progress bar style in place of defStyleAttr,
        // so the bar is horizontal whatever style the caller passes.
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public VoteProgressBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal, defStyleRes);
        init(context);
    }

    private void initProgressDrawable() {
        int pro_color = SkinManager.getInstance().getColor(R.color.red_bt);
        // Keeps the RGB of the fill color and scales only its alpha to a tenth; for an opaque 255
        // alpha, (int) 25.5 gives 25.
        int back_color = Color.argb((int) (0.1 * Color.alpha(pro_color)), Color.red(pro_color), Color.green(pro_color), Color.blue(pro_color));

        GradientDrawable backGD = new GradientDrawable();
        backGD.setCornerRadius(DeviceUtils.dipToPx(QuavolixFramework.getContext(), 4.0F));
        backGD.setColor(back_color);
        GradientDrawable proGD = new GradientDrawable();
        proGD.setCornerRadius(DeviceUtils.dipToPx(QuavolixFramework.getContext(), 4.0F));
        proGD.setColor(pro_color);
        // The clip layer shows a share of its width in proportion to its level, anchored at the
        // left, so the fill grows left to right as progress rises.
        Drawable[] drawables = {backGD, new ClipDrawable(proGD, Gravity.LEFT, ClipDrawable.HORIZONTAL)};
        LayerDrawable drawable = new LayerDrawable(drawables);
        // ProgressBar finds its layers by these ids and drives the level of the one tagged
        // android.R.id.progress from getProgress.
        drawable.setId(0, android.R.id.background);
        drawable.setId(1, android.R.id.progress);
        setProgressDrawable(drawable);
    }

    public void refresh() {
        init(getContext());
        invalidate();
    }

    private void init(Context content) {
        // The paint is created once, so later refresh calls reuse it.
        if (textPaint == null) {
            textPaint = new TextPaint();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Clears the view background so that only the layered progress drawable is visible.
            setBackground(null);
        } else {
            setBackgroundDrawable(null);
        }
        initProgressDrawable();
        // 15sp converted to pixels with the display metrics, so the labels follow the user's font
        // scale.
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, content.getResources().getDisplayMetrics());
    }


    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        int pro_now = getProgress();
        String showTextLeft = pro_now + "%";
        // The remainder is clamped at 0; with max 100 and progress 30 the labels read "30%" and
        // "70%".
        String showTextRight = (getMax() - pro_now > 0 ? getMax() - pro_now : 0) + "%";
        // Padding scales with the canvas width; a 690px-wide canvas gives 690 * 10 / 345 = 20px.
        this.textPadding = canvas.getWidth() * 10 / 345;
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // Ascent is negative and descent positive, so subtracting half their sum centers the
        // glyphs vertically; height 40, ascent -14 and descent 4 give 20 + 5 = 25.
        int baseline = (int) (canvas.getHeight() / 2 - (textPaint.descent() + textPaint.ascent()) / 2f);
        // With CENTER alignment, x is the text's midpoint, so adding half the text width puts its
        // left edge at textPadding; the right label mirrors this from the right edge.
        int left = (int) (this.textPadding + textPaint.measureText(showTextLeft) / 2f);
        int right = (int) (canvas.getWidth() - this.textPadding - textPaint.measureText(showTextRight) / 2f);
        canvas.save();
        // At zero progress nothing is filled behind the left label, so it takes the fill color
        // red_bt; otherwise it uses white_a over the fill. The right label uses white_a only when
        // the bar is full.
        int leftColor = SkinManager.getInstance().getColor(pro_now == 0 ? R.color.red_bt : R.color.white_a);
        int rightColor = SkinManager.getInstance().getColor(pro_now == getMax() ? R.color.white_a : R.color.red_bt);
        textPaint.setColor(leftColor);
        canvas.drawText(showTextLeft, left, baseline, textPaint);
        textPaint.setColor(rightColor);
        canvas.drawText(showTextRight, right, baseline, textPaint);
        canvas.restore();
    }

}
