// Stand-in for com.facebook.drawee.generic.GenericDraweeHierarchy (Fresco): the drawable a drawee view
// shows: its background, then the placeholder, the loaded image, or the failure or retry image, each fitted
// by its scale type, rounded by the rounding params.
package com.facebook.drawee.generic;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.facebook.drawee.drawable.ScalingUtils;

public class GenericDraweeHierarchy {
    private final GenericDraweeHierarchyBuilder mConfig;
    private final RootDrawable mRoot = new RootDrawable();
    private Drawable mCurrent;
    private ScalingUtils.ScaleType mCurrentScaleType;

    GenericDraweeHierarchy(GenericDraweeHierarchyBuilder builder) {
        mConfig = builder;
        reset();
    }

    public Drawable getTopLevelDrawable() {
        return mRoot;
    }

    /** Shows the placeholder again. */
    public void reset() {
        show(mConfig.mPlaceholder, mConfig.mPlaceholderScaleType);
    }

    public void setImage(Drawable drawable, float progress, boolean immediate) {
        show(drawable, mConfig.mActualImageScaleType);
    }

    public void setFailure(Throwable throwable) {
        if (mConfig.mFailure != null) {
            show(mConfig.mFailure, mConfig.mFailureScaleType);
        }
    }

    public void setRetry(Throwable throwable) {
        if (mConfig.mRetry != null) {
            show(mConfig.mRetry, mConfig.mRetryScaleType);
        } else {
            setFailure(throwable);
        }
    }

    boolean hasRetryImage() {
        return mConfig.mRetry != null;
    }

    private void show(Drawable drawable, ScalingUtils.ScaleType scaleType) {
        if (mCurrent != null) {
            mCurrent.setCallback(null);
        }
        mCurrent = drawable;
        mCurrentScaleType = scaleType;
        if (drawable != null) {
            drawable.setCallback(mRoot);
        }
        mRoot.invalidateSelf();
    }

    private class RootDrawable extends Drawable implements Drawable.Callback {
        private final Matrix mMatrix = new Matrix();
        private final Path mPath = new Path();

        @Override
        public void draw(Canvas canvas) {
            Rect bounds = getBounds();
            RoundingParams rounding = mConfig.mRoundingParams;
            int save = canvas.save();
            boolean overlay = rounding != null && rounding.mOverlayColor != 0;
            if (rounding != null && !overlay) {
                canvas.clipPath(shape(bounds, rounding));
            }
            if (mConfig.mBackground != null) {
                mConfig.mBackground.setBounds(bounds);
                mConfig.mBackground.draw(canvas);
            }
            Drawable current = mCurrent;
            if (current != null) {
                int w = current.getIntrinsicWidth();
                int h = current.getIntrinsicHeight();
                if (w <= 0 || h <= 0 || mCurrentScaleType == null) {
                    current.setBounds(bounds);
                    current.draw(canvas);
                } else {
                    current.setBounds(0, 0, w, h);
                    mMatrix.reset();
                    mCurrentScaleType.getTransform(mMatrix, bounds, w, h, 0.5f, 0.5f);
                    int inner = canvas.save();
                    canvas.clipRect(bounds);
                    canvas.concat(mMatrix);
                    current.draw(canvas);
                    canvas.restoreToCount(inner);
                }
            }
            canvas.restoreToCount(save);
            if (overlay) {
                Path outside = new Path();
                outside.addRect(new RectF(bounds), Path.Direction.CW);
                outside.op(shape(bounds, rounding), Path.Op.DIFFERENCE);
                android.graphics.Paint paint = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);
                paint.setColor(rounding.mOverlayColor);
                canvas.drawPath(outside, paint);
            }
        }

        private Path shape(Rect bounds, RoundingParams rounding) {
            mPath.reset();
            RectF rect = new RectF(bounds);
            if (rounding.mRoundAsCircle) {
                mPath.addCircle(rect.centerX(), rect.centerY(), Math.min(rect.width(), rect.height()) / 2f,
                        Path.Direction.CW);
            } else {
                mPath.addRoundRect(rect, rounding.mCornersRadii, Path.Direction.CW);
            }
            return mPath;
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }

        @Override
        public void invalidateDrawable(Drawable who) {
            invalidateSelf();
        }

        @Override
        public void scheduleDrawable(Drawable who, Runnable what, long when) {
            scheduleSelf(what, when);
        }

        @Override
        public void unscheduleDrawable(Drawable who, Runnable what) {
            unscheduleSelf(what);
        }
    }
}
