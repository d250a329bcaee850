// Stand-in for com.facebook.drawee.drawable.ScalingUtils (Fresco): the ways an image is fitted into its
// bounds, each giving the transform that does it.
package com.facebook.drawee.drawable;

import android.graphics.Matrix;
import android.graphics.Rect;

public class ScalingUtils {
    public interface ScaleType {
        ScaleType FIT_XY = new Fit(0);
        ScaleType FIT_START = new Fit(1);
        ScaleType FIT_CENTER = new Fit(2);
        ScaleType FIT_END = new Fit(3);
        ScaleType CENTER = new Fit(4);
        ScaleType CENTER_INSIDE = new Fit(5);
        ScaleType CENTER_CROP = new Fit(6);

        Matrix getTransform(Matrix outTransform, Rect parentBounds, int childWidth, int childHeight, float focusX,
                float focusY);
    }

    private static final class Fit implements ScaleType {
        private final int mKind;

        Fit(int kind) {
            mKind = kind;
        }

        @Override
        public Matrix getTransform(Matrix out, Rect parent, int childWidth, int childHeight, float focusX, float focusY) {
            float sx = (float) parent.width() / Math.max(1, childWidth);
            float sy = (float) parent.height() / Math.max(1, childHeight);
            float scale;
            float dx;
            float dy;
            switch (mKind) {
                case 0:
                    out.setScale(sx, sy);
                    out.postTranslate(parent.left, parent.top);
                    return out;
                case 4:
                    scale = 1;
                    break;
                case 5:
                    scale = Math.min(1, Math.min(sx, sy));
                    break;
                case 6:
                    scale = Math.max(sx, sy);
                    break;
                default:
                    scale = Math.min(sx, sy);
                    break;
            }
            float w = childWidth * scale;
            float h = childHeight * scale;
            if (mKind == 1) {
                dx = 0;
                dy = 0;
            } else if (mKind == 3) {
                dx = parent.width() - w;
                dy = parent.height() - h;
            } else {
                dx = (parent.width() - w) * 0.5f;
                dy = (parent.height() - h) * 0.5f;
            }
            out.setScale(scale, scale);
            out.postTranslate((int) (parent.left + dx + 0.5f), (int) (parent.top + dy + 0.5f));
            return out;
        }
    }
}
