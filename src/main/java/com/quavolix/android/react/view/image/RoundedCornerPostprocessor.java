package com.quavolix.android.react.view.image;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.react.uimanager.FloatUtil;
import com.facebook.react.views.image.ImageResizeMode;
import com.facebook.react.views.imagehelper.RoundedCornerHelper;

import javax.annotation.Nullable;

/**
 * Fresco postprocessor that clips the bitmap to a rounded rectangle. Corner radii are given in
 * view space and mapped into bitmap space through the scale type, which fits the bitmap into the
 * view's size.
 */
public class RoundedCornerPostprocessor extends BasePostprocessor {


    /**
     * Owned by this instance and overwritten on every mapRadii call.
     */
    private final Matrix matrix = new Matrix();
    private final Matrix inverseMatrix =  new Matrix();
    private float radius;
    private float[] computedRadii = new float[4];
    private ScalingUtils.ScaleType scaleType = ImageResizeMode.defaultValue();
    private int viewWidth;
    private int viewHeight;

    @Nullable private float[] cornerRadii;


    public void setRadius(float radius) {
        this.radius = radius;
    }

    public void setScaleType(ScalingUtils.ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    public void setCornerRadii(float[] cornerRadii) {
        this.cornerRadii = cornerRadii;
    }

    /**
     * The size of the view that shows the bitmap, which the scale type fits the bitmap into.
     */
    public void setViewSize(int viewWidth, int viewHeight) {
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
    }

    /**
     * Inverts the scale type's transform so radii measured on screen become bitmap pixels. For
     * example, a transform scaling by 2 turns a radius of 20 into 10. mappedRadii needs 8 slots
     * because Path.addRoundRect takes an x and a y radius per corner, and each corner gets the
     * same value for both.
     */
    void mapRadii(Bitmap bitmap, float[] radii, float[] mappedRadii) {
        scaleType.getTransform(
                matrix,
                new Rect(0, 0, viewWidth, viewHeight),
                bitmap.getWidth(),
                bitmap.getHeight(),
                0,
                0);
        matrix.invert(inverseMatrix);

        mappedRadii[0] = inverseMatrix.mapRadius(radii[0]);
        mappedRadii[1] = mappedRadii[0];
        mappedRadii[2] = inverseMatrix.mapRadius(radii[1]);
        mappedRadii[3] = mappedRadii[2];
        mappedRadii[4] = inverseMatrix.mapRadius(radii[2]);
        mappedRadii[5] = mappedRadii[4];
        mappedRadii[6] = inverseMatrix.mapRadius(radii[3]);
        mappedRadii[7] = mappedRadii[6];
    }

    /**
     * Fills this instance's four-element array from cornerRadii and radius and returns it.
     */
    public float[] computeCornerRadii() {
        RoundedCornerHelper.cornerRadii(computedRadii, cornerRadii, radius);
        return computedRadii;
    }


    @Override
    public void process(Bitmap bitmapDst, Bitmap bitmapSrc) {
        computedRadii = computeCornerRadii();//获取圆角弧度
        // Lets the area outside the rounded path hold transparency.
        bitmapDst.setHasAlpha(true);

        //无圆角弧度
        if (FloatUtil.floatsEqual(computedRadii[0], 0) &&
                FloatUtil.floatsEqual(computedRadii[1], 0) &&
                FloatUtil.floatsEqual(computedRadii[2], 0) &&
                FloatUtil.floatsEqual(computedRadii[3], 0)) {
            // No rounding is needed, so the default copy of the source is used.
            super.process(bitmapDst,bitmapSrc);
        } else {
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setShader(
                    new BitmapShader(bitmapSrc, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            Canvas canvas = new Canvas(bitmapDst);
            float[] mappedRadii = new float[8];
            mapRadii(bitmapSrc, computedRadii, mappedRadii);
            Path pathForBorderRadius = new Path();
            pathForBorderRadius.addRoundRect(
                    new RectF(0, 0, bitmapSrc.getWidth(), bitmapSrc.getHeight()),
                    mappedRadii,
                    Path.Direction.CW);
            canvas.drawPath(pathForBorderRadius, paint);
        }
    }
}
