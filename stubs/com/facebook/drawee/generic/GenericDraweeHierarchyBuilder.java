// Stand-in for com.facebook.drawee.generic.GenericDraweeHierarchyBuilder (Fresco): collects the drawables and
// scale types of a GenericDraweeHierarchy.
package com.facebook.drawee.generic;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.facebook.drawee.drawable.ScalingUtils;

public class GenericDraweeHierarchyBuilder {
    final Resources mResources;
    Drawable mBackground;
    Drawable mPlaceholder;
    ScalingUtils.ScaleType mPlaceholderScaleType = ScalingUtils.ScaleType.CENTER_INSIDE;
    Drawable mFailure;
    ScalingUtils.ScaleType mFailureScaleType = ScalingUtils.ScaleType.CENTER_INSIDE;
    Drawable mRetry;
    ScalingUtils.ScaleType mRetryScaleType = ScalingUtils.ScaleType.CENTER_INSIDE;
    ScalingUtils.ScaleType mActualImageScaleType = ScalingUtils.ScaleType.CENTER_CROP;
    RoundingParams mRoundingParams;
    int mFadeDuration = 300;

    public GenericDraweeHierarchyBuilder(Resources resources) {
        mResources = resources;
    }

    public GenericDraweeHierarchyBuilder setFadeDuration(int fadeDuration) {
        mFadeDuration = fadeDuration;
        return this;
    }

    public GenericDraweeHierarchyBuilder setPlaceholderImage(Drawable drawable, ScalingUtils.ScaleType scaleType) {
        mPlaceholder = drawable;
        mPlaceholderScaleType = scaleType;
        return this;
    }

    public GenericDraweeHierarchyBuilder setFailureImage(Drawable drawable, ScalingUtils.ScaleType scaleType) {
        mFailure = drawable;
        mFailureScaleType = scaleType;
        return this;
    }

    public GenericDraweeHierarchyBuilder setRetryImage(Drawable drawable, ScalingUtils.ScaleType scaleType) {
        mRetry = drawable;
        mRetryScaleType = scaleType;
        return this;
    }

    public GenericDraweeHierarchyBuilder setActualImageScaleType(ScalingUtils.ScaleType scaleType) {
        mActualImageScaleType = scaleType;
        return this;
    }

    public GenericDraweeHierarchyBuilder setBackground(Drawable background) {
        mBackground = background;
        return this;
    }

    public GenericDraweeHierarchyBuilder setRoundingParams(RoundingParams roundingParams) {
        mRoundingParams = roundingParams;
        return this;
    }

    public GenericDraweeHierarchy build() {
        return new GenericDraweeHierarchy(this);
    }
}
