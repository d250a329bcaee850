// Stand-in for com.facebook.imagepipeline.request.ImageRequestBuilder (Fresco): builds an ImageRequest.
package com.facebook.imagepipeline.request;

import android.net.Uri;

import com.facebook.imagepipeline.common.ResizeOptions;

public class ImageRequestBuilder {
    Uri mSourceUri;
    ResizeOptions mResizeOptions;
    boolean mAutoRotateEnabled;
    boolean mProgressiveRenderingEnabled;
    BasePostprocessor mPostprocessor;

    private ImageRequestBuilder(Uri uri) {
        mSourceUri = uri;
    }

    public static ImageRequestBuilder newBuilderWithSource(Uri uri) {
        return new ImageRequestBuilder(uri);
    }

    public ImageRequestBuilder setResizeOptions(ResizeOptions resizeOptions) {
        mResizeOptions = resizeOptions;
        return this;
    }

    public ImageRequestBuilder setAutoRotateEnabled(boolean enabled) {
        mAutoRotateEnabled = enabled;
        return this;
    }

    public ImageRequestBuilder setProgressiveRenderingEnabled(boolean enabled) {
        mProgressiveRenderingEnabled = enabled;
        return this;
    }

    public ImageRequestBuilder setPostprocessor(BasePostprocessor postprocessor) {
        mPostprocessor = postprocessor;
        return this;
    }

    public ImageRequest build() {
        if (mSourceUri == null) {
            throw new IllegalStateException("Source must be set!");
        }
        return new ImageRequest(this);
    }
}
