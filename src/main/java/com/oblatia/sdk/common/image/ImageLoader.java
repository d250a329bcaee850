package com.oblatia.sdk.common.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.facebook.drawee.interfaces.FrescoPainterDraweeInterceptor;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.oblatia.sdk.common.http.Interceptor.HttpInterceptor;
import com.oblatia.sdk.common.http.RequestParams;
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;
import com.oblatia.sdk.common.image.loaders.PicassoLoader;
import com.oblatia.sdk.common.image.processor.ImageProcessor;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.LogUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The app's image loader. It folds the load parameters ({@link ImageLoadParams#normalize()}),
 * lets the processor and the image interceptors see (and rewrite) each address, and hands the
 * load to the engine: {@link PicassoLoader} unless another is set with {@link #setLoader}.
 * Loads into a view run on the main thread; loads of a bare bitmap run on a worker and report on
 * the main thread. Loads tagged with a paused owner wait until it resumes.
 */
public class ImageLoader extends AbstractImageLoader {

    private static final String TAG = "ImageLoader";
    private static final String IMAGE_HOST = "http://img.example/";
    private static volatile ImageLoader instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final ExecutorService workers = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "sdk-image");
            t.setDaemon(true);
            return t;
        }
    });
    private final List<HttpInterceptor> interceptors = new CopyOnWriteArrayList<HttpInterceptor>();
    private final Map<Object, List<Runnable>> paused = new HashMap<Object, List<Runnable>>();
    private AbstractImageLoader loader = PicassoLoader.getInstance();
    private ImageProcessor processor;
    private FrescoPainterDraweeInterceptor draweeInterceptor;
    private volatile Context appContext;
    private final java.util.Set<String> loaded = java.util.Collections.newSetFromMap(
            new java.util.LinkedHashMap<String, Boolean>(64, 0.75f, true) {
                @Override
                protected boolean removeEldestEntry(Map.Entry<String, Boolean> eldest) {
                    return size() > 500;
                }
            });

    public static ImageLoader getInstance() {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) instance = new ImageLoader();
            }
        }
        return instance;
    }

    // ---------------- settings ----------------

    /** The engine that loads into views. */
    public void setLoader(AbstractImageLoader engine) {
        if (engine != null && engine != this) loader = engine;
    }

    public AbstractImageLoader getLoader() {
        return loader;
    }

    public void setProcessor(ImageProcessor imageProcessor) {
        processor = imageProcessor;
    }

    public void setDraweeInterceptor(FrescoPainterDraweeInterceptor interceptor) {
        draweeInterceptor = interceptor;
    }

    public FrescoPainterDraweeInterceptor getDraweeInterceptor() {
        return draweeInterceptor;
    }

    /** Adds an interceptor that may rewrite picture addresses; one of the same name is replaced. */
    public void addInterceptor(HttpInterceptor interceptor) {
        if (interceptor == null) return;
        removeInterceptor(interceptor.getName());
        interceptors.add(HttpInterceptor.insertIndex(interceptors, interceptor), interceptor);
    }

    public void removeInterceptor(String name) {
        for (HttpInterceptor i : interceptors) {
            if (i.getName() != null && i.getName().equals(name)) interceptors.remove(i);
        }
    }

    // ---------------- sizes ----------------

    public static boolean isValidUrl(String url) {
        if (url == null) return false;
        String u = url.trim();
        return u.startsWith("http://") || u.startsWith("https://") || u.startsWith("file://") || u.startsWith("/")
                || u.startsWith("content://") || u.startsWith("android.resource://");
    }

    /** Decode size for pictures that are shared: half the screen width. */
    public static int getDefaultSize(Context context) {
        return DeviceUtils.getScreenWidth(context) / 2;
    }

    /** Decode size for list pictures: a third of the screen width. */
    public static int getDefaultImageSize(Context context) {
        return DeviceUtils.getScreenWidth(context) / 3;
    }

    public static int getAvatarSize(Context context) {
        return DeviceUtils.dip2px(context, 48);
    }

    public static int getImageSize(Context context) {
        return DeviceUtils.dip2px(context, 60);
    }

    public static int getIconSize(Context context) {
        return DeviceUtils.dip2px(context, 40);
    }

    // ---------------- pause ----------------

    /** Holds back new loads of this owner (a screen's hash, a list) until resume. */
    public void pause(Context context, Object owner) {
        synchronized (paused) {
            if (!paused.containsKey(owner)) paused.put(owner, new ArrayList<Runnable>());
        }
    }

    public void resume(Context context, Object owner) {
        List<Runnable> waiting;
        synchronized (paused) {
            waiting = paused.remove(owner);
        }
        if (waiting != null) {
            for (Runnable r : waiting) r.run();
        }
    }

    private boolean holdIfPaused(ImageLoadParams params, Runnable job) {
        if (params == null) return false;
        Object owner = params.tag != null ? params.tag : (params.ownerHash != 0 ? params.ownerHash : null);
        if (owner == null) return false;
        synchronized (paused) {
            List<Runnable> waiting = paused.get(owner);
            if (waiting == null) return false;
            waiting.add(job);
            return true;
        }
    }

    // ---------------- addresses ----------------

    private String prepareUrl(String url, ImageLoadParams params) {
        if (url == null) return null;
        // the image host's fixed address, where the setting imageuploader.host points it
        String host = System.getProperty("imageuploader.host");
        if (host != null && url.startsWith(IMAGE_HOST)) url = host.replaceAll("/*$", "/") + url.substring(IMAGE_HOST.length());
        if (processor != null) {
            try {
                processor.process(url);
            } catch (Exception e) {
                LogUtils.e(TAG, "processor failed", e);
            }
        }
        if (interceptors.isEmpty()) return url;
        RequestParams rp = new RequestParams();
        rp.getExtras().put("width", String.valueOf(params.resizeWidth));
        rp.getExtras().put("height", String.valueOf(params.resizeHeight));
        HttpInterceptor.InterceptorData data = new HttpInterceptor.InterceptorData(url, 0, null, rp);
        for (HttpInterceptor i : interceptors) {
            try {
                String before = data.url;
                data.syncShortNames();
                HttpInterceptor.InterceptorData changed = i.beforeExecute(data);
                if (changed != null) data = changed;
                data.takeShortNames(before, 0, null, rp);
            } catch (Exception e) {
                LogUtils.e(TAG, "image interceptor failed", e);
            }
        }
        return data.url;
    }

    private void remember(Context context) {
        if (appContext == null && context != null) appContext = context.getApplicationContext();
    }

    private void onMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) r.run();
        else main.post(r);
    }

    /** The context the loader was last used with (the application's). */
    public Context getContext() {
        if (appContext == null) {
            try {
                Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
                if (app instanceof Context) appContext = (Context) app;
            } catch (Exception ignored) {
                // no application yet
            }
        }
        return appContext;
    }

    /** Whether the picture of the address was loaded since it was last removed from the cache. */
    public boolean isLoaded(String url) {
        synchronized (loaded) {
            return url != null && loaded.contains(url);
        }
    }

    private onCallBack recording(final String url, final onCallBack back) {
        return new onCallBack() {
            @Override
            public void onSuccess(ImageView imageView, Bitmap bitmap, String u, Object... extra) {
                synchronized (loaded) {
                    loaded.add(url);
                }
                if (back != null) back.onSuccess(imageView, bitmap, url, extra);
            }

            @Override
            public void onFail(String u, Object... extra) {
                if (back != null) back.onFail(url, extra);
            }

            @Override
            public void onProgress(int progress, int total) {
                if (back != null) back.onProgress(progress, total);
            }

            @Override
            public void onExtend(Object... extra) {
                if (back != null) back.onExtend(extra);
            }
        };
    }

    // ---------------- into a view ----------------

    @Override
    public void load(Context context, LoaderImageView view, String url, ImageLoadParams params, onCallBack back) {
        displayImage(context, view, url, params, back);
    }

    @Override
    public void loadRounded(Context context, LoaderImageView view, String url, ImageLoadParams params, onCallBack back) {
        displayRoundImage(context, view, url, params, back);
    }

    public void displayImage(final Context context, final LoaderImageView view, final String url,
                             ImageLoadParams loadParams, final onCallBack back) {
        show(context, view, url, loadParams, back, false);
    }

    /** Fills any image-loader view. */
    public void displayImage(Context context, com.quavolix.frescopainter.IFrescoImageView view, String url,
                             ImageLoadParams params, onCallBack back) {
        if (view instanceof LoaderImageView) displayImage(context, (LoaderImageView) view, url, params, back);
    }

    public void displayRoundImage(Context context, LoaderImageView view, String url, ImageLoadParams params, onCallBack back) {
        show(context, view, url, params, back, true);
    }

    private void show(final Context context, final LoaderImageView view, final String url, ImageLoadParams loadParams,
                      final onCallBack back, final boolean rounded) {
        if (context == null || view == null) return;
        remember(context);
        final ImageLoadParams params = (loadParams == null ? new ImageLoadParams() : loadParams).normalize();
        Runnable job = new Runnable() {
            @Override
            public void run() {
                if (url == null || url.trim().length() == 0) {
                    int empty = params.emptyHolder != 0 ? params.emptyHolder : params.placeholderRes;
                    Drawable d = getDrawable(context, empty);
                    view.setImageDrawable(d);
                    if (back != null) back.onFail(url);
                    return;
                }
                String target = prepareUrl(url, params);
                onCallBack recording = recording(url, back);
                if (rounded || (params.isRounded() && !params.asCircle)) {
                    loader.loadRounded(context, view, target, params, recording);
                } else {
                    loader.load(context, view, target, params, recording);
                }
            }
        };
        if (holdIfPaused(params, job)) return;
        onMain(job);
    }

    public void display(Context context, LoaderImageView view, String url, ImageLoadParams params, onCallBack back) {
        displayImage(context, view, url, params, back);
    }

    public void displayAvatar(Context context, LoaderImageView view, String url, ImageLoadParams params, onCallBack back) {
        displayImage(context, view, url, params, back);
    }

    public void displayImageWithParams(Context context, LoaderImageView view, String url, ImageLoadParams params,
                                       onCallBack back) {
        displayImage(context, view, url, params, back);
    }

    public void loadImage(Context context, LoaderImageView view, String url, ImageLoadParams params, onCallBack back) {
        displayImage(context, view, url, params, back);
    }

    /** The older form: holders, circle and decode size given one by one. */
    public void displayImage(Context context, LoaderImageView view, String url, int placeholder, int failure, int retry,
                             int background, boolean circle, int width, int height, onCallBack back) {
        ImageLoadParams params = new ImageLoadParams();
        params.placeholderRes = placeholder;
        params.failureRes = failure;
        params.retryRes = retry;
        params.backgroundRes = background;
        params.asCircle = circle;
        params.resizeWidth = width;
        params.resizeHeight = height;
        displayImage(context, view, url, params, back);
    }

    /** Shows a drawable resource, cut to a circle when asked. */
    public void displayImage(final Context context, final LoaderImageView view, final int resId, ImageLoadParams loadParams,
                             final onCallBack back) {
        if (context == null || view == null) return;
        final ImageLoadParams params = (loadParams == null ? new ImageLoadParams() : loadParams).normalize();
        onMain(new Runnable() {
            @Override
            public void run() {
                RequestCreator creator = Picasso.with(context.getApplicationContext()).load(resId);
                if (params.resizeWidth > 0 && params.resizeHeight > 0) {
                    creator.resize(params.resizeWidth, params.resizeHeight).centerCrop();
                }
                if (params.asCircle) creator.transform(new CirclesTransformation());
                if (params.scaleType != null) view.setScaleType(params.scaleType);
                creator.into(view, new com.squareup.picasso.Callback() {
                    @Override
                    public void onSuccess() {
                        if (back != null) back.onSuccess(view, null, String.valueOf(resId));
                    }

                    @Override
                    public void onError() {
                        if (back != null) back.onFail(String.valueOf(resId));
                    }
                });
            }
        });
    }

    public void displayResource(Context context, LoaderImageView view, int resId, ImageLoadParams params, onCallBack back) {
        displayImage(context, view, resId, params, back);
    }

    // ---------------- bare bitmaps ----------------

    /** Loads the picture as a bitmap (decode size from params) and reports it on the main thread. */
    public void loadImage(final Context context, final String url, ImageLoadParams loadParams, final onCallBack back) {
        if (context == null) {
            if (back != null) back.onFail(url);
            return;
        }
        final ImageLoadParams params = (loadParams == null ? new ImageLoadParams() : loadParams).normalize();
        Runnable job = new Runnable() {
            @Override
            public void run() {
                final String target = url == null ? null : prepareUrl(url, params);
                fetch(context, target, 0, params, new BitmapResult() {
                    @Override
                    public void done(Bitmap bitmap, Exception error) {
                        if (back == null) return;
                        if (bitmap != null) back.onSuccess(null, bitmap, url);
                        else back.onFail(url, error);
                    }
                });
            }
        };
        if (holdIfPaused(params, job)) return;
        job.run();
    }

    public void load(Context context, String url, ImageLoadParams params, onCallBack back) {
        loadImage(context, url, params, back);
    }

    public void loadUrl(Context context, String url, ImageLoadParams params, onCallBack back) {
        loadImage(context, url, params, back);
    }

    public void requestImage(Context context, String url, ImageLoadParams params, onCallBack back) {
        loadImage(context, url, params, back);
    }

    public void displayImage(Context context, String url, ImageLoadParams params, onCallBack back) {
        loadImage(context, url, params, back);
    }

    /** Decodes a drawable resource as a bitmap. */
    public void loadResource(final Context context, final int resId, ImageLoadParams loadParams, final onCallBack back) {
        final ImageLoadParams params = (loadParams == null ? new ImageLoadParams() : loadParams).normalize();
        fetch(context, null, resId, params, new BitmapResult() {
            @Override
            public void done(Bitmap bitmap, Exception error) {
                if (back == null) return;
                if (bitmap != null) back.onSuccess(null, bitmap, String.valueOf(resId));
                else back.onFail(String.valueOf(resId), error);
            }
        });
    }

    public void displayImage(Context context, int resId, ImageLoadParams params, onCallBack back) {
        loadResource(context, resId, params, back);
    }

    public void loadImage(Context context, String url, int width, int height, final ImageCallBack back) {
        ImageLoadParams params = new ImageLoadParams();
        params.resizeWidth = width;
        params.resizeHeight = height;
        fetch(context, prepareUrl(url, params.normalize()), 0, params, new BitmapResult() {
            @Override
            public void done(Bitmap bitmap, Exception error) {
                if (back != null) back.setImage(bitmap);
            }
        });
    }

    /** Loads the picture as a bitmap of about the size given. */
    public void loadImage(Context context, String url, int width, int height, onCallBack back) {
        ImageLoadParams params = new ImageLoadParams();
        params.resizeWidth = width;
        params.resizeHeight = height;
        loadImage(context, url, params, back);
    }

    public void loadImage(Context context, final String url, int width, int height, final ImageLoadingListener listener) {
        ImageLoadParams params = new ImageLoadParams();
        params.resizeWidth = width;
        params.resizeHeight = height;
        if (listener != null) listener.onLoadingStarted(url, null);
        fetch(context, prepareUrl(url, params.normalize()), 0, params, new BitmapResult() {
            @Override
            public void done(Bitmap bitmap, Exception error) {
                if (listener == null) return;
                if (bitmap != null) {
                    listener.onLoadingComplete(url, null, bitmap);
                } else {
                    listener.onLoadingFailed(url, null, new FailReason(FailReason.FailType.UNKNOWN, error));
                }
            }
        });
    }

    private interface BitmapResult {
        void done(Bitmap bitmap, Exception error);
    }

    private void fetch(final Context context, final String url, final int resId, final ImageLoadParams params,
                       final BitmapResult result) {
        if (context == null || (resId == 0 && (url == null || url.trim().length() == 0))) {
            onMain(new Runnable() {
                @Override
                public void run() {
                    result.done(null, new IllegalArgumentException("no picture address"));
                }
            });
            return;
        }
        remember(context);
        workers.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                Exception error = null;
                try {
                    Picasso picasso = Picasso.with(context.getApplicationContext());
                    RequestCreator creator;
                    if (resId != 0) {
                        creator = picasso.load(resId);
                    } else {
                        String u = url.trim();
                        creator = u.startsWith("/") ? picasso.load(new java.io.File(u)) : picasso.load(u);
                    }
                    if (params.resizeWidth > 0 && params.resizeHeight > 0) {
                        creator.resize(params.resizeWidth, params.resizeHeight).centerInside().onlyScaleDown();
                    }
                    if (params.asCircle) creator.transform(new CirclesTransformation());
                    if (params.getBitmapConfig() != null) creator.config(params.getBitmapConfig());
                    bitmap = creator.get();
                } catch (Exception e) {
                    error = e;
                }
                final Bitmap b = bitmap;
                final Exception err = error;
                if (b != null && url != null) {
                    synchronized (loaded) {
                        loaded.add(url);
                    }
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        result.done(b, err);
                    }
                });
            }
        });
    }

    // ---------------- cache ----------------

    public void removeCache(String url) {
        if (url == null) return;
        synchronized (loaded) {
            loaded.remove(url);
        }
        try {
            if (appContext != null) Picasso.with(appContext).invalidate(url);
        } catch (Exception e) {
            LogUtils.d(TAG, "cache not ready: " + e.getMessage());
        }
    }

    public void clearCache(String url) {
        removeCache(url);
    }
}
