// Stand-in for com.facebook.drawee.interfaces.FrescoPainterDraweeInterceptor (an addition of the app's
// Fresco build, known here only from its callers): may give its own drawable for each image resource of a
// drawee hierarchy; null keeps the resource's own drawable.
package com.facebook.drawee.interfaces;

import android.graphics.drawable.Drawable;

public interface FrescoPainterDraweeInterceptor {
    Drawable onSetPlaceholderImage(int resourceId);

    Drawable onSetRetryImage(int retryImageResID);

    Drawable onSetFailureImage(int failureImageResID);

    Drawable onSetProgressBarImage(int progressBarImageResID);

    Drawable onSetBackground(int backgroundResID);
}
