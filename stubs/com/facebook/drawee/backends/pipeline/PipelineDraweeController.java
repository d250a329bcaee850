// Stand-in for com.facebook.drawee.backends.pipeline.PipelineDraweeController (Fresco): decodes its request
// through the image pipeline and puts the image (or the failure image) into the hierarchy on the main thread.
package com.facebook.drawee.backends.pipeline;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;
import com.facebook.imagepipeline.request.ImageRequest;

import java.io.IOException;
import java.util.concurrent.Executor;

public class PipelineDraweeController extends AbstractDraweeController {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Executor MAIN_EXECUTOR = MAIN::post;

    private final ImageRequest mImageRequest;
    private final boolean mTapToRetryEnabled;
    private int mAttempt;

    PipelineDraweeController(ImageRequest imageRequest, ControllerListener listener, boolean tapToRetryEnabled) {
        super(listener);
        mImageRequest = imageRequest;
        mTapToRetryEnabled = tapToRetryEnabled;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void submitRequest(final Context context) {
        final int attempt = ++mAttempt;
        final ControllerListener listener = getControllerListener();
        GenericDraweeHierarchy hierarchy = getHierarchy();
        if (hierarchy != null) {
            hierarchy.reset();
        }
        listener.onSubmit(getId(), context);
        if (mImageRequest == null) {
            failed(new IOException("No image request"), listener);
            return;
        }
        DataSource<CloseableReference<CloseableImage>> dataSource =
                Fresco.getImagePipeline().fetchDecodedImage(mImageRequest, context);
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(Bitmap bitmap) {
                if (!isAttached() || attempt != mAttempt) {
                    return;
                }
                GenericDraweeHierarchy h = getHierarchy();
                if (h != null) {
                    h.setImage(new BitmapDrawable(context.getResources(), bitmap), 1f, true);
                }
                listener.onFinalImageSet(getId(), new CloseableStaticBitmap(bitmap), null);
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> source) {
                if (isAttached() && attempt == mAttempt) {
                    failed(source.getFailureCause(), listener);
                }
            }
        }, MAIN_EXECUTOR);
    }

    @SuppressWarnings("unchecked")
    private void failed(Throwable cause, ControllerListener listener) {
        GenericDraweeHierarchy h = getHierarchy();
        if (h != null) {
            if (mTapToRetryEnabled) {
                h.setRetry(cause);
                setRetryPending(true);
            } else {
                h.setFailure(cause);
            }
        }
        listener.onFailure(getId(), cause);
    }
}
