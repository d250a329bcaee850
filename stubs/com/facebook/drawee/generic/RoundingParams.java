// Stand-in for com.facebook.drawee.generic.RoundingParams (Fresco): whether an image is drawn as a circle or
// with rounded corners, and the colour painted outside the rounding.
package com.facebook.drawee.generic;

public class RoundingParams {
    boolean mRoundAsCircle;
    final float[] mCornersRadii = new float[8];
    int mOverlayColor;

    public RoundingParams setRoundAsCircle(boolean roundAsCircle) {
        mRoundAsCircle = roundAsCircle;
        return this;
    }

    public RoundingParams setCornersRadii(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        mCornersRadii[0] = mCornersRadii[1] = topLeft;
        mCornersRadii[2] = mCornersRadii[3] = topRight;
        mCornersRadii[4] = mCornersRadii[5] = bottomRight;
        mCornersRadii[6] = mCornersRadii[7] = bottomLeft;
        return this;
    }

    /** Paints this colour outside the rounded shape (instead of clipping to it). */
    public RoundingParams setOverlayColor(int overlayColor) {
        mOverlayColor = overlayColor;
        return this;
    }
}
