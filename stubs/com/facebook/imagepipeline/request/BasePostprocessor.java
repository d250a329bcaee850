// Stand-in for com.facebook.imagepipeline.request.BasePostprocessor (Fresco): changes a decoded bitmap;
// by default copies the source into the destination and calls process(Bitmap) on it.
package com.facebook.imagepipeline.request;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public abstract class BasePostprocessor {
    public String getName() {
        return "Unknown postprocessor";
    }

    public void process(Bitmap destBitmap, Bitmap sourceBitmap) {
        new Canvas(destBitmap).drawBitmap(sourceBitmap, 0, 0, null);
        process(destBitmap);
    }

    public void process(Bitmap bitmap) {
    }
}
