/*
 * Blurs bitmaps, either synchronously or through a submitted task that then fades the result into
 * an ImageView on the main handler. Every overload funnels into blurScaledWithRadius or
 * blurIntoViewScaledWithRadius, filling in radius 20 and scale 1.0 by default. A scale below 1
 * downsizes the bitmap before blurring; API 17 and later use RenderScript's ScriptIntrinsicBlur,
 * and older devices use BitmapUtil.fastBlur.
 */
package com.oblatia.pregnancy.tools.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.oblatia.app.common.util.BitmapUtil;
import com.oblatia.sdk.common.task.TaskManager;

import java.lang.ref.WeakReference;

public class BitmapBlurUtil {

    /**
     * ScriptIntrinsicBlur accepts radii above 0 and up to 25, so this default fits the
     * RenderScript path.
     */
    private static final int DEFAULT_RADIUS = 20;
    private static final float DEFAULT_SCALE = 1.0f;

    /**
     * Built during static initialization with the no-argument constructor, so it posts to the
     * looper of the thread that first initializes the class.
     */
    private static Handler mainHandler = new Handler();

    public static Bitmap blur(Context context, Bitmap sentBitmap) {
        return blurScaledWithRadius(context, sentBitmap, DEFAULT_SCALE, DEFAULT_RADIUS);
    }

    public static Bitmap blurScaled(Context context, Bitmap sentBitmap, float scale) {
        return blurScaledWithRadius(context, sentBitmap, scale, DEFAULT_RADIUS);
    }

    public static Bitmap blurWithRadius(Context context, Bitmap sentBitmap, int radius) {
        return blurScaledWithRadius(context, sentBitmap, DEFAULT_SCALE, radius);
    }

    public static Bitmap blurScaledWithRadius(Context context, Bitmap sentBitmap, float scale, int radius) {
        Bitmap result;
        Bitmap scaledBitmap;
        // Scales only downwards: 400x300 at 0.25 becomes 100x75, while any scale of 1 or more
        // keeps the original bitmap.
        if (scale < 1) {
            int width = Math.round(sentBitmap.getWidth() * scale);
            int height = Math.round(sentBitmap.getHeight() * scale);
            scaledBitmap = Bitmap.createScaledBitmap(sentBitmap, width, height, false);
        } else {
            scaledBitmap = sentBitmap;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // The output begins as a mutable copy of the scaled bitmap (never the bitmap itself,
            // which may be sentBitmap, recycled below) and is then overwritten by the blur.
            result = scaledBitmap.copy(scaledBitmap.getConfig(), true);

            final RenderScript rs = RenderScript.create(context);
            final ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));

            // Input reads the scaled pixels and output writes into the mutable copy; both
            // allocations share the RenderScript context destroyed below.
            final Allocation tmpIn = Allocation.createFromBitmap(rs, scaledBitmap);
            final Allocation tmpOut = Allocation.createFromBitmap(rs, result);
            theIntrinsic.setRadius(radius);
            theIntrinsic.setInput(tmpIn);
            theIntrinsic.forEach(tmpOut);
            // Copies the blurred pixels from the output allocation back into result.
            tmpOut.copyTo(result);
            rs.destroy();
            // On this path the caller's bitmap is recycled, so it must not be drawn or reused
            // afterwards; the older fastBlur path does not recycle it here.
            sentBitmap.recycle();
        } else {
            result = BitmapUtil.fastBlur(scaledBitmap, radius);
        }
        return result;
    }

    public static void blurIntoViewScaledWithRadius(Context context, final ImageView view, final Bitmap sentBitmap, final float scale, final int radius) {
        // Null bitmap or context starts no work at all.
        if (sentBitmap == null || context == null) {
            return;
        }
        // The queued task holds the context only weakly, so a discarded context is not kept alive;
        // both the blur and the view update are skipped once it is gone.
        final WeakReference<Context> contextRef = new WeakReference<>(context);
        TaskManager.getInstance().submitInGroup("blurBitmap", "BitmapBlurUtil", new Runnable() {
            @Override
            public void run() {
                if (contextRef.get() == null) {
                    return;
                }
                final Bitmap blurred = blurScaledWithRadius(contextRef.get(), sentBitmap, scale, radius);
                // The view update is posted to mainHandler rather than made in the task.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (view != null && contextRef.get() != null) {
                            view.setImageBitmap(blurred);
                            // Fades the blurred image in from transparent to opaque over 300 ms,
                            // slowing toward the end.
                            AlphaAnimation anim = new AlphaAnimation(0f, 1f);
                            anim.setDuration(300);
                            anim.setInterpolator(new DecelerateInterpolator());
                            view.startAnimation(anim);
                        }
                    }
                });
            }
        });
    }

    /**
     * Uses the default scale and radius.
     */
    public static void blurIntoView(Context context, ImageView view, Bitmap bitmap) {
        blurIntoViewScaledWithRadius(context, view, bitmap, DEFAULT_SCALE, DEFAULT_RADIUS);
    }

    /**
     * Keeps the default radius and takes the caller's scale.
     */
    public static void blurIntoViewScaled(Context context, ImageView view, Bitmap bitmap, float scale) {
        blurIntoViewScaledWithRadius(context, view, bitmap, scale, DEFAULT_RADIUS);
    }

    /**
     * Keeps full size and takes the caller's radius.
     */
    public static void blurIntoViewWithRadius(Context context, ImageView view, Bitmap bitmap, int radius) {
        blurIntoViewScaledWithRadius(context, view, bitmap, DEFAULT_SCALE, radius);
    }


}
