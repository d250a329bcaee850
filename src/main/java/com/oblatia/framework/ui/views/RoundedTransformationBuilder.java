/*
 * Gathers rounding options and builds a Picasso Transformation that draws each loaded bitmap
 * through RoundedDrawable into a bitmap with rounded or oval corners and an optional border.
 */
package com.oblatia.framework.ui.views;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.ImageView;

import com.squareup.picasso.Transformation;

public final class RoundedTransformationBuilder {
    /**
     * Defaults are no border, square corners, not oval and FIT_CENTER.
     */
    private float borderWidth = 0.0f;
    private ColorStateList borderColor = ColorStateList.valueOf(-16777216);
    /**
     * System display metrics, used by the Dp setters: 8 dp at a density of 2.0 becomes 16 px.
     */
    private final DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
    private float cornerRadius = 0.0f;
    private boolean oval = false;
    private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;

    public RoundedTransformationBuilder setScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
        return this;
    }

    public RoundedTransformationBuilder setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
        return this;
    }

    public RoundedTransformationBuilder setCornerRadiusDp(float cornerRadiusDp) {
        this.cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, cornerRadiusDp, this.displayMetrics);
        return this;
    }

    public RoundedTransformationBuilder setBorderWidth(float borderWidth) {
        this.borderWidth = borderWidth;
        return this;
    }

    public RoundedTransformationBuilder setBorderWidthDp(float borderWidthDp) {
        this.borderWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, borderWidthDp, this.displayMetrics);
        return this;
    }

    public RoundedTransformationBuilder setBorderColorValue(int borderColor) {
        this.borderColor = ColorStateList.valueOf(borderColor);
        return this;
    }

    public RoundedTransformationBuilder setBorderColor(ColorStateList borderColor) {
        this.borderColor = borderColor;
        return this;
    }

    public RoundedTransformationBuilder setOval(boolean oval) {
        this.oval = oval;
        return this;
    }

    /**
     * The transformation reads this builder's fields each time it runs, so setters called after
     * build change both the output and the key of transformations already built.
     */
    public Transformation build() {
        return new Transformation() {
            public Bitmap transform(Bitmap source) {
                Bitmap transformed = RoundedDrawable.fromBitmap(source).setScaleType(RoundedTransformationBuilder.this.scaleType).setCornerRadius(RoundedTransformationBuilder.this.cornerRadius).setBorderWidth(RoundedTransformationBuilder.this.borderWidth).setBorderColor(RoundedTransformationBuilder.this.borderColor).setOval(RoundedTransformationBuilder.this.oval).toBitmap();
                // Picasso expects the source to be recycled when a different bitmap is returned;
                // when RoundedDrawable hands back the same bitmap, it is kept.
                if (!source.equals(transformed)) {
                    source.recycle();
                }
                return transformed;
            }

            // The cache key is built from corner radius, border width, border color, the oval
            // flag and the scale type.
            public String key() {
                // Equal settings give equal keys, letting Picasso reuse a cached result across
                // builders with the same options.
                return "r:" + RoundedTransformationBuilder.this.cornerRadius + "b:" + RoundedTransformationBuilder.this.borderWidth + "c:" + RoundedTransformationBuilder.this.borderColor + "o:" + RoundedTransformationBuilder.this.oval + "s:" + RoundedTransformationBuilder.this.scaleType;
            }
        };
    }
}
