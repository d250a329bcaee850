package com.oblatia.ecobase.react;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.widget.LinearLayout;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactInstanceManagerBuilder;
import com.facebook.react.ReactRootView;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.shell.MainReactPackage;
import com.google.gson.Gson;
import com.oblatia.app.common.util.UrlUtil;
import com.oblatia.ecobase.model.ShopWindowActivityModel;
import com.oblatia.ecobase.model.ShopWindowModel;
import com.oblatia.ecobase.utils.BuildTypeUtils;
import com.oblatia.ecobase.utils.ReactUtils;
import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Singleton that holds two lazily built React Native instance managers, one for the sale channel
 * screen and one shared fallback, and schedules shop window views onto them.
 */
public class ReactManager {
    /**
     * Public constant; nothing in this class reads it.
     */
    public static final int ACTIVE_LIMIT = 5;
    /**
     * Declared step for staggering shop window starts; showCaseDelayed writes the same 50 as a
     * literal, so changing this alone changes nothing.
     */
    private static final int DELAY_STEP_MS = 50;
    private static final int TYPE_SINGLE = 1;
    private static final int TYPE_DOUBLE = 2;
    private ReactInstanceManager instanceManager;
    private ReactInstanceManager fallbackInstanceManager;
    private List<Handler> pendingHandlers;

    private ReactManager() {
    }

    public static ReactManager getInstance() {
        return ReactManager.Inner.instance;
    }

    /**
     * Builds the main manager on first call and reuses it afterwards; the context passed on that
     * first call is the one captured by the builder.
     */
    public ReactInstanceManager getOrCreateInstanceManager(Context context) {
        if (this.instanceManager == null) {
            this.instanceManager = createBuilder(context).build();
        }

        return this.instanceManager;
    }

    public ReactInstanceManager getCachedInstanceManager() {
        return this.instanceManager;
    }

    /**
     * Requires a manager to exist: calling this before getOrCreateInstanceManager, or twice in a
     * row, throws a NullPointerException.
     */
    public void destroyInstanceManager() {
        this.instanceManager.destroy();
        this.instanceManager = null;
    }

    public boolean hasNoFallbackManager() {
        return this.fallbackInstanceManager == null;
    }

    /**
     * The fallback manager is built once and then shared by every screen other than
     * SaleChannelActivity.
     */
    public ReactInstanceManager getFallbackInstanceManager(Context context) {
        if (this.hasNoFallbackManager()) {
            this.fallbackInstanceManager = this.createBuilder(context).build();
        }

        return this.fallbackInstanceManager;
    }

    /**
     * Chooses the manager by the simple class name of the context, so a renamed or subclassed
     * SaleChannelActivity falls through to the fallback manager.
     */
    public ReactInstanceManager getInstanceManagerFor(Context context) {
        return context.getClass().getSimpleName().equals("SaleChannelActivity") ? this.getOrCreateInstanceManager(context) : this.getFallbackInstanceManager(context);
    }

    /**
     * Builds a fresh builder and points it at the downloaded bundle file when that file is ready;
     * otherwise the builder keeps the bundled asset.
     */
    public ReactInstanceManagerBuilder createBuilder(Context context) {
        ReactInstanceManagerBuilder src = this.createBaseBuilder(context);
        this.attachBundleFile(context, src);
        return src;
    }

    /**
     * The context is cast to Activity for EcoReactPackage, so passing an application or service
     * context throws ClassCastException here.
     */
    private ReactInstanceManagerBuilder createBaseBuilder(Context context) {
        return ReactInstanceManager.builder().setApplication(QuavolixFramework.getApplication()).setBundleAssetName("youzibuy.bundle").addPackage(new MainReactPackage()).addPackage(new EcoReactPackage((Activity)context)).setUseDeveloperSupport(false).setInitialLifecycleState(LifecycleState.RESUMED);
    }

    /**
     * Bundle file path is filesDir/youzibuy/index.android.bundle; ensureBundleFile decides whether
     * it can be used.
     */
    private void attachBundleFile(Context ctx, ReactInstanceManagerBuilder src) {
        String targetFile = ctx.getFilesDir() + File.separator + "youzibuy" + File.separator + "index.android.bundle";
        boolean isAssetReady = ReactUtils.ensureBundleFile(ctx, targetFile, "youzibuy.bundle");
        if (src != null) {
            if (isAssetReady) {
                src.setJSBundleFile(targetFile);
            }
        } else {
            ReactInstanceManagerBuilder builder = this.createBaseBuilder(ctx);
            if (isAssetReady) {
                builder.setJSBundleFile(targetFile);
            }

            this.fallbackInstanceManager = builder.build();
        }

    }

    /**
     * Adds one ReactRootView per shop window whose height can be computed; models with no usable
     * image size are skipped silently.
     */
    public void showShopWindows(Context context, List<ShopWindowModel> shopWindows, final LinearLayout parent, final int sun_channel_id) {
        // Does nothing on a null context, null parent or an empty or null list.
        if (context != null && shopWindows != null && shopWindows.size() > 0 && parent != null) {
            int len = shopWindows.size();

            for(int i = 0; i < len; ++i) {
                final ShopWindowModel model = shopWindows.get(i);
                double height = 0.0D;
                double width = 0.0D;
                List<ShopWindowActivityModel> shopWindow = model.activity_list;
                if (shopWindow != null && shopWindow.size() != 0) {
                    List<ShopWindowActivityModel> activities = model.activity_list;
                    if (activities != null && activities.size() != 0) {
                        ShopWindowActivityModel image = activities.get(0);
                        if (image != null) {
                            // Image size is read from the first activity picture URL as width and
                            // height; anything other than two values leaves height at zero.
                            int[] itemWidth = UrlUtil.parseImageSize(image.picture_url);
                            if (itemWidth != null && itemWidth.length == 2) {
                                double screenWidth = (double) DeviceUtils.getScreenWidth(context);
                                if (model.type == TYPE_SINGLE) {
                                    switch (model.style) {
                                        case 1:
                                            // Style 1 fills the screen width: a 1080 px screen
                                            // with a 750x300 image gives 1080 * 300 / 750 = 432
                                            // px.
                                            height = screenWidth * (double)itemWidth[1] / (double)itemWidth[0];
                                            break;
                                        case 2:
                                        case 3:
                                        case 5:
                                            // Styles 2, 3 and 5 split the width between the first
                                            // two images in proportion to their widths; with fewer
                                            // than two images height stays zero and the window is
                                            // skipped.
                                            if (activities.size() > 1) {
                                                ShopWindowActivityModel image1 = activities.get(1);
                                                if (image1 != null) {
                                                    int[] itemWidth1 = UrlUtil.parseImageSize(image1.picture_url);
                                                    if (itemWidth1 != null && itemWidth1.length == 2) {
                                                        // Example: images 300 and 600 wide on a 1080 px
                                                        // screen give the first image 300 * 1080 / 900 = 360
                                                        // px.
                                                        width = (double)itemWidth[0] * screenWidth / (double)(itemWidth[0] + itemWidth1[0]);
                                                    }
                                                }
                                                // If the second image size cannot be read, width
                                                // stays zero, so height is zero and the window is
                                                // skipped.
                                                height = (double)itemWidth[1] * width / (double)itemWidth[0];
                                            }
                                            break;
                                        case 4:
                                            // Styles 4, 6 and 7 size one item as a quarter, third
                                            // or fifth of the screen width.
                                            height = screenWidth / 4.0D * (double)itemWidth[1] / (double)itemWidth[0];
                                            break;
                                        case 6:
                                            height = screenWidth / 3.0D * (double)itemWidth[1] / (double)itemWidth[0];
                                            break;
                                        case 7:
                                            height = screenWidth / 5.0D * (double)itemWidth[1] / (double)itemWidth[0];
                                    }
                                } else if (model.type == TYPE_DOUBLE) {
                                    // For the double type, screenWidth is divided by m plus a
                                    // half; m of 0 with -0.5 would give a negative height and skip
                                    // the window.
                                    height = screenWidth / (model.m + 0.5D) * (double)itemWidth[1] / (double)itemWidth[0];
                                }
                            }
                        }
                    }
                }

                // Width stays zero for every style except 2, 3 and 5, so JavaScript receives a
                // width of 0 in those cases.
                if (height > 0.0D) {
                    final ReactRootView view = new ReactRootView(context);
                    // -1 is MATCH_PARENT width; height is truncated from double to int pixels.
                    view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)height));
                    parent.addView(view);
                    Bundle bundle = new Bundle();
                    bundle.putString("env", BuildTypeUtils.getEnv());
                    bundle.putInt("height", DeviceUtils.pxToDp(QuavolixFramework.getContext(), (int)height));
                    bundle.putInt("width", DeviceUtils.pxToDp(QuavolixFramework.getContext(), (int)width));
                    bundle.putInt("positionX", i);
                    bundle.putInt("channelID", sun_channel_id);
                    String json = (new Gson()).toJson(model);
                    bundle.putString("showWindowsData", json);
                    // Views are added to the parent immediately but only started later, one at a
                    // time.
                    this.showCaseDelayed(context, i, view, bundle);
                }
            }

        }
    }

    /**
     * Each window starts 50 ms after the previous one: position 0 at 50 ms, position 3 at 200 ms.
     */
    private void showCaseDelayed(final Context context, final int position, final ReactRootView reactRootView, final Bundle bundle) {
        if (this.pendingHandlers == null) {
            this.pendingHandlers = new ArrayList<>();
        }

        LogUtils.log("test", "postDelayShowShopWindow");
        // Handler binds to the calling thread's looper, so this must run on a thread that has one,
        // normally the main thread.
        Handler handler = new Handler();
        // Kept so cancelPendingShows can drop starts that have not run yet.
        this.pendingHandlers.add(handler);
        handler.postDelayed(new Runnable() {
            public void run() {
                reactRootView.startReactApplication(ReactManager.this.getInstanceManagerFor(context), "ShowCase", bundle);
            }
        }, (long)(50 * (position + 1)));
    }

    /**
     * Call when the screen goes away so queued starts do not run against a detached view; starts
     * already run are not undone.
     */
    public void cancelPendingShows() {
        if (this.pendingHandlers != null && this.pendingHandlers.size() > 0) {
            for (Handler handler : this.pendingHandlers) {
                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                }
            }

            this.pendingHandlers.clear();
            this.pendingHandlers = null;
        }

    }

    /**
     * Holder class; the instance is created on first access by the JVM's class initialization.
     */
    private static class Inner {
        public static ReactManager instance = new ReactManager();

        private Inner() {
        }
    }
}
