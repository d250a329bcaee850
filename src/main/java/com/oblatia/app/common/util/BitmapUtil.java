package com.oblatia.app.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;

/**
 * Pictures: their size from the url or the file, long pictures, thumbnail urls, blurring, and
 * showing a picture of the net in a plain image view.
 */
public class BitmapUtil {

    /** A picture this many times higher than wide counts as a long picture. */
    private static final int LONG_IMAGE_RATIO = 3;

    // ---------------- size ----------------

    /**
     * {width, height} from the url: the name's "_640_480" or a "640x480" in the path; null when
     * the url tells none.
     */
    public static int[] getImageSize(String url) {
        int[] size = UrlUtil.getImageSize(url);
        return size != null ? size : UrlUtil.getImageSizeFromPath(url);
    }

    public static int[] parseImageSize(String url) {
        return getImageSize(url);
    }

    public static int[] getImageSizeFromUrl(String url) {
        return getImageSize(url);
    }

    /** The size of a tag icon; when the url tells none the icon wraps its picture. */
    public static int[] getIconSize(String url) {
        int[] size = getImageSize(url);
        return size != null ? size : new int[]{ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT};
    }

    /** {width, height} of a picture file, or null when it can not be read. */
    public static int[] getBitmapWidthHeight(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        return new int[]{options.outWidth, options.outHeight};
    }

    /** Whether {width, height} is a long picture. */
    public static boolean isLongImage(int[] size) {
        return size != null && size.length > 1 && size[0] > 0 && size[1] >= size[0] * LONG_IMAGE_RATIO;
    }

    // ---------------- thumbnails ----------------

    /** The url of the picture resized to the size, at the quality (1-100). */
    public static String getThumbnailUrl(String url, int width, int height, int quality) {
        return UrlUtil.getThumbUrl(null, url, width, height, false, quality, false);
    }

    public static String getResizedImageUrl(String url, int width, int height, int quality) {
        return getThumbnailUrl(url, width, height, quality);
    }

    public static String buildResizedUrl(String url, int width, int height, int quality) {
        return getThumbnailUrl(url, width, height, quality);
    }

    public static String getThumbUrl(Context context, String url, int width, int height) {
        return UrlUtil.getThumbUrl(context, url, width, height);
    }

    // ---------------- showing ----------------

    /** Shows the placeholder, then the picture of the url once it is loaded. */
    public static void displayImage(Context context, final ImageView imageView, int placeholderResId, String url) {
        imageView.setImageResource(placeholderResId);
        if (url == null || url.length() == 0) {
            return;
        }
        ImageLoader.getInstance().loadImage(context, url, new ImageLoadParams(), new AbstractImageLoader.onCallBack() {
            @Override
            public void onSuccess(ImageView view, Bitmap bitmap, String imageUrl, Object... objects) {
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                }
            }

            @Override
            public void onProgress(int total, int current) {
            }

            @Override
            public void onFail(String imageUrl, Object... objects) {
            }

            @Override
            public void onExtend(Object... objects) {
            }
        });
    }

    // ---------------- blur ----------------

    /**
     * A blurred copy of the bitmap: three passes of a box blur of the radius in both directions,
     * which comes close to a gaussian blur.
     */
    public static Bitmap fastBlur(Bitmap source, int radius) {
        if (source == null) {
            return null;
        }
        Bitmap bitmap = source.copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        int[] buffer = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, buffer, w, h, radius, true);
            boxBlur(buffer, pixels, w, h, radius, false);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /** One box blur pass along the rows (horizontal) or the columns, from in to out. */
    private static void boxBlur(int[] in, int[] out, int w, int h, int radius, boolean horizontal) {
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            int a = 0, r = 0, g = 0, b = 0;
            // the window around the first pixel, edges repeated
            for (int i = -radius; i <= radius; i++) {
                int p = in[index(line, clamp(i, length), w, horizontal)];
                a += p >>> 24;
                r += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            int size = radius * 2 + 1;
            for (int i = 0; i < length; i++) {
                out[index(line, i, w, horizontal)] = ((a / size) << 24) | ((r / size) << 16) | ((g / size) << 8) | (b / size);
                int leaving = in[index(line, clamp(i - radius, length), w, horizontal)];
                int entering = in[index(line, clamp(i + radius + 1, length), w, horizontal)];
                a += (entering >>> 24) - (leaving >>> 24);
                r += ((entering >> 16) & 0xff) - ((leaving >> 16) & 0xff);
                g += ((entering >> 8) & 0xff) - ((leaving >> 8) & 0xff);
                b += (entering & 0xff) - (leaving & 0xff);
            }
        }
    }

    private static int clamp(int i, int length) {
        return i < 0 ? 0 : (i >= length ? length - 1 : i);
    }

    private static int index(int line, int i, int w, boolean horizontal) {
        return horizontal ? line * w + i : i * w + line;
    }

    public static Bitmap blur(Bitmap source, int radius) {
        return fastBlur(source, radius);
    }
}
