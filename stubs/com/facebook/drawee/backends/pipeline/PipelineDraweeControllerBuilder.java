// Stand-in for com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder (Fresco): builds the
// controller that loads an image through the image pipeline.
package com.facebook.drawee.backends.pipeline;

import android.net.Uri;

import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.request.ImageRequest;

public class PipelineDraweeControllerBuilder {
    private ImageRequest mImageRequest;
    private ControllerListener mControllerListener;
    private boolean mTapToRetryEnabled;
    private boolean mAutoPlayAnimations;

    PipelineDraweeControllerBuilder() {
    }

    public PipelineDraweeControllerBuilder setUri(Uri uri) {
        mImageRequest = ImageRequest.fromUri(uri);
        return this;
    }

    public PipelineDraweeControllerBuilder setImageRequest(ImageRequest imageRequest) {
        mImageRequest = imageRequest;
        return this;
    }

    /** The controller the view had; a new controller is built all the same. */
    public PipelineDraweeControllerBuilder setOldController(DraweeController oldController) {
        return this;
    }

    public PipelineDraweeControllerBuilder setControllerListener(ControllerListener controllerListener) {
        mControllerListener = controllerListener;
        return this;
    }

    public PipelineDraweeControllerBuilder setTapToRetryEnabled(boolean enabled) {
        mTapToRetryEnabled = enabled;
        return this;
    }

    /** Animated images are shown by their first frame here. */
    public PipelineDraweeControllerBuilder setAutoPlayAnimations(boolean enabled) {
        mAutoPlayAnimations = enabled;
        return this;
    }

    public AbstractDraweeController build() {
        return new PipelineDraweeController(mImageRequest, mControllerListener, mTapToRetryEnabled);
    }
}
