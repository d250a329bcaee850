package com.oblatia.sdk.common.image.loaders;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.LoaderImageView;

/**
 * An engine that loads a picture address into a {@link LoaderImageView}.
 */
public abstract class AbstractImageLoader {

    /** Follows one load. */
    public interface onCallBack {
        /** The picture is shown (or, for loads without a view, decoded into bitmap). */
        default void onSuccess(ImageView imageView, Bitmap bitmap, String url, Object... extra) {
        }

        default void onFail(String url, Object... extra) {
        }

        default void onProgress(int progress, int total) {
        }

        default void onExtend(Object... extra) {
        }
    }

    public abstract void load(Context context, LoaderImageView loader, String url, ImageLoadParams params, onCallBack back);

    /** Loads with rounded corners (params.radius or params.corners). */
    public abstract void loadRounded(Context context, LoaderImageView loader, String url, ImageLoadParams params,
                                     onCallBack back);

    /**
     * The drawable for a holder value: a drawable or colour resource id, or else a colour value.
     */
    protected Drawable getDrawable(Context context, int resOrColor) {
        if (resOrColor == 0 || context == null) return null;
        int pkg = resOrColor >>> 24;
        if (pkg == 0x7f || pkg == 0x01) {
            try {
                return context.getResources().getDrawable(resOrColor);
            } catch (Exception e) {
                // not a resource after all: use it as a colour
            }
        }
        return new ColorDrawable(resOrColor);
    }
}
