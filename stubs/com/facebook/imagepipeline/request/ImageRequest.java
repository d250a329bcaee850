// Stand-in for com.facebook.imagepipeline.request.ImageRequest (Fresco): what image to load and how.
package com.facebook.imagepipeline.request;

import android.net.Uri;

import com.facebook.imagepipeline.common.ResizeOptions;

public class ImageRequest {
    private final Uri mSourceUri;
    private final ResizeOptions mResizeOptions;
    private final boolean mAutoRotateEnabled;
    private final boolean mProgressiveRenderingEnabled;
    private final BasePostprocessor mPostprocessor;

    ImageRequest(ImageRequestBuilder builder) {
        mSourceUri = builder.mSourceUri;
        mResizeOptions = builder.mResizeOptions;
        mAutoRotateEnabled = builder.mAutoRotateEnabled;
        mProgressiveRenderingEnabled = builder.mProgressiveRenderingEnabled;
        mPostprocessor = builder.mPostprocessor;
    }

    public static ImageRequest fromUri(Uri uri) {
        return uri == null ? null : ImageRequestBuilder.newBuilderWithSource(uri).build();
    }

    public Uri getSourceUri() {
        return mSourceUri;
    }

    public ResizeOptions getResizeOptions() {
        return mResizeOptions;
    }

    public boolean isAutoRotateEnabled() {
        return mAutoRotateEnabled;
    }

    public boolean getProgressiveRenderingEnabled() {
        return mProgressiveRenderingEnabled;
    }

    public BasePostprocessor getPostprocessor() {
        return mPostprocessor;
    }
}
