package com.velmefen.seeyou.ui.activity.community.views;

import android.content.Context;

/**
 * 描述一个 {@link IconTextSpan}，用时再 build
 */
public class IconTextSpanBuilder {

    private final Context context;
    private final int bgColorRes;
    private final String text;
    private Integer textColorRes;
    private Float textSize;
    private boolean textSizeIsPx;
    private Integer radius;
    private Integer width;
    private Integer height;
    private Integer padding;
    private Integer rightMargin;

    public IconTextSpanBuilder(Context context, int bgColorRes, String text) {
        this.context = context;
        this.bgColorRes = bgColorRes;
        this.text = text;
    }

    public IconTextSpanBuilder setTextColor(int colorRes) {
        this.textColorRes = colorRes;
        return this;
    }

    public IconTextSpanBuilder setTextSize(float size, boolean isPx) {
        this.textSize = size;
        this.textSizeIsPx = isPx;
        return this;
    }

    public IconTextSpanBuilder setRadius(int radiusDp) {
        this.radius = radiusDp;
        return this;
    }

    public IconTextSpanBuilder setWidth(int widthDp) {
        this.width = widthDp;
        return this;
    }

    public IconTextSpanBuilder setHeight(int heightDp) {
        this.height = heightDp;
        return this;
    }

    public IconTextSpanBuilder setPadding(int paddingDp) {
        this.padding = paddingDp;
        return this;
    }

    public IconTextSpanBuilder setRightMargin(int marginDp) {
        this.rightMargin = marginDp;
        return this;
    }

    public IconTextSpan build() {
        IconTextSpan span = new IconTextSpan(context, bgColorRes, text);
        if (textColorRes != null) span.setTextColor(textColorRes);
        if (textSize != null) span.setTextSize(textSize, textSizeIsPx);
        if (radius != null) span.setRadius(radius);
        if (width != null) span.setWidth(width);
        if (height != null) span.setHeight(height);
        if (padding != null) span.setPadding(padding);
        if (rightMargin != null) span.setRightMargin(rightMargin);
        return span;
    }
}
