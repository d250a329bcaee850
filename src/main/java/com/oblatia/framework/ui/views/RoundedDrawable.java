package com.oblatia.framework.ui.views;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.widget.ImageView;

/**
 * A picture cut to rounded corners or an oval, with an optional border, drawn into a new bitmap
 * of the same size (the picture fitted by the scale type).
 */
public class RoundedDrawable {
    private final Bitmap source;
    private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;
    private float cornerRadius;
    private float borderWidth;
    private int borderColor = 0xFF000000;
    private boolean oval;

    private RoundedDrawable(Bitmap source) {
        this.source = source;
    }

    public static RoundedDrawable fromBitmap(Bitmap bitmap) {
        return new RoundedDrawable(bitmap);
    }

    public RoundedDrawable setScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType == null ? ImageView.ScaleType.FIT_CENTER : scaleType;
        return this;
    }

    public RoundedDrawable setCornerRadius(float radius) {
        this.cornerRadius = radius;
        return this;
    }

    public RoundedDrawable setBorderWidth(float width) {
        this.borderWidth = width;
        return this;
    }

    public RoundedDrawable setBorderColor(ColorStateList colors) {
        this.borderColor = colors == null ? 0 : colors.getDefaultColor();
        return this;
    }

    public RoundedDrawable setBorderColor(int color) {
        this.borderColor = color;
        return this;
    }

    public RoundedDrawable setOval(boolean oval) {
        this.oval = oval;
        return this;
    }

    /** The cut picture as a new bitmap. */
    public Bitmap toBitmap() {
        int w = source.getWidth();
        int h = source.getHeight();
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        RectF bounds = new RectF(borderWidth / 2, borderWidth / 2, w - borderWidth / 2, h - borderWidth / 2);
        if (scaleType == ImageView.ScaleType.CENTER_CROP) {
            float scale = Math.max(bounds.width() / w, bounds.height() / h);
            matrix.setScale(scale, scale);
            matrix.postTranslate((w - w * scale) / 2, (h - h * scale) / 2);
        } else {
            matrix.setRectToRect(new RectF(0, 0, w, h), bounds, Matrix.ScaleToFit.CENTER);
        }
        shader.setLocalMatrix(matrix);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);
        if (oval) {
            canvas.drawOval(bounds, paint);
        } else {
            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);
        }
        if (borderWidth > 0) {
            Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
            border.setStyle(Paint.Style.STROKE);
            border.setStrokeWidth(borderWidth);
            border.setColor(borderColor);
            if (oval) {
                canvas.drawOval(bounds, border);
            } else {
                canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, border);
            }
        }
        return out;
    }
}
