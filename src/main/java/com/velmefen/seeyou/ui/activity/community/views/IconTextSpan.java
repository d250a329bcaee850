package com.velmefen.seeyou.ui.activity.community.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

import com.oblatia.framework.skin.SkinManager;
import com.oblatia.sdk.core.DeviceUtils;

/**
 * 文字前后的小标签（"精""热""楼"...）：圆角色块里写一段字。尺寸以 dp、字号以 sp 设置。
 */
public class IconTextSpan extends ReplacementSpan {

    private final Context context;
    private final int bgColorRes;
    private final String text;
    private int textColorRes = android.R.color.white;
    private float textSizePx;
    private float radiusPx;
    private float widthPx;          // 0：按文字宽度
    private float heightPx;         // 0：按文字高度
    private float paddingPx;
    private float rightMarginPx;

    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    public IconTextSpan(Context context, int bgColorRes, String text) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
        this.bgColorRes = bgColorRes;
        this.text = text == null ? "" : text;
        this.textSizePx = DeviceUtils.sp2px(this.context, 10);
        this.radiusPx = DeviceUtils.dip2px(this.context, 2);
        this.paddingPx = DeviceUtils.dip2px(this.context, 2);
        this.rightMarginPx = DeviceUtils.dip2px(this.context, 4);
    }

    public IconTextSpan setTextColor(int colorRes) {
        this.textColorRes = colorRes;
        return this;
    }

    /**
     * @param size  字号
     * @param isPx  true 为像素，false 为 sp
     */
    public IconTextSpan setTextSize(float size, boolean isPx) {
        this.textSizePx = isPx ? size : DeviceUtils.sp2px(context, size);
        return this;
    }

    public IconTextSpan setTextSize(int size, boolean isPx) {
        return setTextSize((float) size, isPx);
    }

    public IconTextSpan setRadius(int radiusDp) {
        this.radiusPx = DeviceUtils.dip2px(context, radiusDp);
        return this;
    }

    public IconTextSpan setWidth(int widthDp) {
        this.widthPx = DeviceUtils.dip2px(context, widthDp);
        return this;
    }

    public IconTextSpan setHeight(int heightDp) {
        this.heightPx = DeviceUtils.dip2px(context, heightDp);
        return this;
    }

    public IconTextSpan setPadding(int paddingDp) {
        this.paddingPx = DeviceUtils.dip2px(context, paddingDp);
        return this;
    }

    public IconTextSpan setRightMargin(int marginDp) {
        this.rightMarginPx = DeviceUtils.dip2px(context, marginDp);
        return this;
    }

    private void preparePaints() {
        textPaint.setTextSize(textSizePx);
        textPaint.setColor(SkinManager.getInstance().getColor(textColorRes));
        bgPaint.setColor(SkinManager.getInstance().getColor(bgColorRes));
    }

    /** 色块宽度（像素） */
    public float getSpanWidth() {
        preparePaints();
        return widthPx > 0 ? widthPx : textPaint.measureText(text) + paddingPx * 2;
    }

    /** 色块右边的空隙（像素） */
    public float getSpanMargin() {
        return rightMarginPx;
    }

    private float getSpanHeight() {
        if (heightPx > 0) {
            return heightPx;
        }
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        return fm.descent - fm.ascent + paddingPx;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        return (int) (getSpanWidth() + rightMarginPx);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
                     Paint paint) {
        preparePaints();
        float width = getSpanWidth();
        float height = getSpanHeight();
        float centerY = (top + bottom) / 2f;
        RectF rect = new RectF(x, centerY - height / 2f, x + width, centerY + height / 2f);
        canvas.drawRoundRect(rect, radiusPx, radiusPx, bgPaint);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float textX = x + (width - textPaint.measureText(this.text)) / 2f;
        float baseline = centerY - (metrics.ascent + metrics.descent) / 2f;
        canvas.drawText(this.text, textX, baseline, textPaint);
    }
}
