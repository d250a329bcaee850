package com.oblatia.sdk.common.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * How one picture is loaded: the images shown while loading, on failure, for retry and behind
 * it, the decode size, the shape (circle or rounded corners), the scale type and animation.
 * <p>
 * The modules name these settings in many ways (placeholder, defaultHolder, loadingHolder, placeholderDrawable,
 * ...); every name is a field here, and {@link #normalize()} folds them into the canonical ones
 * the loaders read (placeholderRes, failureRes, retryRes, backgroundRes, resizeWidth, resizeHeight,
 * asCircle, radius, corners, scaleType, isGif, animate). A holder value is a resource id (drawable
 * or colour) or a colour value.
 */
public class ImageLoadParams {

    // ---------- canonical, read by the loaders ----------
    public int placeholderRes;
    public int failureRes;
    public int retryRes;
    public int backgroundRes;
    public int overlayColorRes;
    public int resizeWidth;
    public int resizeHeight;
    public boolean asCircle;
    public int radius;
    public int[] corners;
    public ImageView.ScaleType scaleType;
    public boolean tapToRetry;
    public boolean isGif;
    public boolean animate = true;
    /** Groups the load with its screen (usually the context's hash). */
    public Object tag;

    // ---------- one alias of each ----------
    /** placeholder */
    public int placeholderDrawable;
    /** failure image */
    public int failureDrawable;
    /** retry image */
    public int retryDrawable;
    /** background */
    public int backgroundDrawable;
    /** width */
    public int imageWidth;
    /** height */
    public int imageHeight;
    /** corner radius */
    public int roundRadius;
    /** circle */
    public boolean circleImage;
    /** scale type */
    public ImageView.ScaleType imageScaleType;
    /** fade-in animation */
    public boolean fadeInAnimation = true;
    /** animated GIF */
    public boolean animatedGif;
    /** owner hash */
    public int ownerHashCode;

    // ---------- placeholder (while loading) ----------
    public int placeholder;
    public int placeholderResId;
    public int placeholderId;
    public int placeholderDrawableId;
    public int placeholderColor;
    public int placeholderColorId;
    public int defaultHolder;
    public int defaultholder;
    public int defaultHolderRes;
    public int defaultHolderColor;
    public int defaultRes;
    public int defaultResId;
    public int defaultIcon;
    public int defaultPlaceholder;
    public int defaultColor;
    public int loadingHolder;
    public int loadingHolderColor;
    public int loadingPlaceholder;
    public int loadingDrawable;
    public int loadingColor;
    public int fallbackRes;

    // ---------- failure ----------
    public int failHolder;
    public int failholder;
    public int failHolderRes;
    public int failHolderColor;
    public int failureHolder;
    public int failedHolder;
    public int failPlaceholder;
    public int failedPlaceholder;
    public int failedPlaceholderId;
    public int failurePlaceholder;
    public int failureResId;
    public int failResId;
    public int failedResId;
    public int failureImage;
    public int failureId;
    public int failureColor;
    public int failedColor;
    public int errorHolder;
    public int errorholder;
    public int errorPlaceholder;
    public int errorPlaceholderRes;
    public int errorRes;
    public int errorResId;
    public int errorId;
    public int errorDrawable;
    public int errorDrawableId;
    public int errorColor;

    // ---------- retry ----------
    public int retryHolder;
    public int retryholder;
    public int retryHolderRes;
    public int retryResId;
    public int retryId;
    public int retryImage;
    public int retryPlaceholder;
    public int retryPlaceholderRes;
    public int retryColor;

    // ---------- background ----------
    public int bgholder;
    public int bgHolder;
    public int bgHolderColor;
    public int background;
    public int backgroundResId;
    public int backgroundColor;
    public int backgroundColorRes;
    public int backgroundColorResId;
    public int backgroundHolder;
    public int backgroundImage;
    public int overlayRes;

    /** Shown instead of loading when the address is empty. */
    public int emptyHolder;
    public int emptyPlaceholder;

    // ---------- size ----------
    public int width;
    public int height;
    public int widthPx;
    public int heightPx;
    public boolean forceSize;
    public boolean resize;
    public boolean isSquare;
    public boolean scaleToFit;

    // ---------- shape ----------
    public boolean isCircle;
    public boolean circle;
    public boolean circular;
    public boolean round;
    public boolean isRound;
    public boolean roundCorner;
    public boolean isCornerRound;
    public int cornerRadius;
    public int[] cornerRadii;
    public int borderColor;
    public int borderWidth;
    public int strokeColor;
    public int strokeWidth;

    // ---------- animation ----------
    public boolean anim = true;
    public boolean animated = true;
    public boolean animation = true;
    public boolean needAnimation = true;
    public boolean needFade = true;
    public boolean fadeIn = true;
    public boolean playAnimation = true;
    public boolean showAnimation = true;
    public boolean withAnimation = true;
    public boolean noAnimation;
    public boolean animateGif;

    // ---------- other ----------
    public int ownerHash;
    public Object bindTag;
    public boolean cacheable = true;
    public boolean useLocalCache = true;
    public boolean customStyle;
    public boolean enabled = true;
    public boolean isNetwork;
    /** 1 ARGB_4444, 2 RGB_565, 3 ARGB_8888; 0 the loader's default. */
    public int bitmapConfig;
    public int displayMode;

    private static int first(int... values) {
        for (int v : values) {
            if (v != 0) return v;
        }
        return 0;
    }

    /** Folds every alias into the canonical fields (earlier set canonical values win). */
    public ImageLoadParams normalize() {
        placeholderRes = first(placeholderRes, placeholderDrawable, placeholder, placeholderResId, placeholderId, placeholderDrawableId,
                defaultHolder, defaultholder, defaultHolderRes, defaultRes, defaultResId, defaultIcon, defaultPlaceholder,
                loadingHolder, loadingPlaceholder, loadingDrawable, fallbackRes, placeholderColor, placeholderColorId,
                defaultColor, defaultHolderColor, loadingColor, loadingHolderColor);
        failureRes = first(failureRes, failureDrawable, failHolder, failholder, failHolderRes, failureHolder, failedHolder,
                failPlaceholder, failedPlaceholder, failedPlaceholderId, failurePlaceholder, failureResId, failResId,
                failedResId, failureImage, failureId, errorHolder, errorholder, errorPlaceholder, errorPlaceholderRes,
                errorRes, errorResId, errorId, errorDrawable, errorDrawableId, failureColor, failedColor, errorColor,
                failHolderColor);
        retryRes = first(retryRes, retryDrawable, retryHolder, retryholder, retryHolderRes, retryResId, retryId, retryImage,
                retryPlaceholder, retryPlaceholderRes, retryColor);
        backgroundRes = first(backgroundRes, backgroundDrawable, bgholder, bgHolder, background, backgroundResId, backgroundColor,
                backgroundColorRes, backgroundColorResId, backgroundHolder, backgroundImage, bgHolderColor);
        overlayColorRes = first(overlayColorRes, overlayRes);
        emptyHolder = first(emptyHolder, emptyPlaceholder);
        resizeWidth = first(resizeWidth, imageWidth, width, widthPx);
        resizeHeight = first(resizeHeight, imageHeight, height, heightPx);
        if (isSquare && resizeWidth > 0 && resizeHeight == 0) resizeHeight = resizeWidth;
        asCircle = asCircle || circleImage || isCircle || circle || circular || round || isRound;
        radius = first(radius, roundRadius, cornerRadius);
        if (corners == null && cornerRadii != null) corners = cornerRadii;
        if (radius == 0 && (roundCorner || isCornerRound)) radius = 4;
        if (scaleType == null) scaleType = imageScaleType;
        isGif = isGif || animatedGif || animateGif;
        animate = animate && fadeInAnimation && anim && animated && animation && needAnimation && needFade && fadeIn
                && playAnimation && showAnimation && withAnimation && !noAnimation;
        if (tag == null) tag = bindTag;
        if (ownerHash == 0) ownerHash = ownerHashCode;
        return this;
    }

    /** Whether corners are to be rounded. */
    public boolean isRounded() {
        return radius > 0 || (corners != null && corners.length == 4);
    }

    public Bitmap.Config getBitmapConfig() {
        switch (bitmapConfig) {
            case 1:
                return Bitmap.Config.ARGB_4444;
            case 2:
                return Bitmap.Config.RGB_565;
            case 3:
                return Bitmap.Config.ARGB_8888;
            default:
                return null;
        }
    }
}
