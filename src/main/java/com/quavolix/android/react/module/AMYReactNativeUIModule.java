/*
 * Lets JavaScript drive the hosting screen's title bar, right button, loading view and toasts.
 * Title-bar and loading-view changes are wrapped in Runnables handed to uiThread. Each Runnable
 * looks up the activity or ReactView again when it runs and does nothing if it is gone. Loading
 * states travel as small codes 0 to 5 on the JavaScript side and as view status codes on the
 * native side. setLoadingState and getLoadingState translate between the two in opposite
 * directions.
 */
package com.quavolix.android.react.module;

import android.app.Activity;

import com.facebook.infer.annotation.Assertions;
import com.facebook.react.MeetyouReactBridge;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.uimanager.UIManagerModule;
import com.quavolix.android.react.view.ReactView;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.sdk.core.LogUtils;

/**
 * 关于原生UI的函数接口
 */
@ReactModule(name = AMYReactNativeUIModule.REACT_CLASS)
public class AMYReactNativeUIModule extends BaseVelmefenReactModule{

    protected static final String REACT_CLASS = "AMYReactNativeUIModule";

    public AMYReactNativeUIModule(int id,ReactApplicationContext reactContext) {
        super(id,reactContext);
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @ReactMethod
    public void setRightButtonText(final String text) {
        LogUtils.debug(REACT_CLASS, "setRightButtonText");
        // This outer check only avoids posting when no activity is present now. The same check
        // inside run is still needed, because the activity can be gone by the time the Runnable
        // executes.
        if (null != getVelmefenActivity()) {
            uiThread(new Runnable() {
                @Override
                public void run() {
                    if (null != getVelmefenActivity()) {
                        getVelmefenActivity().setRightBtnText(text);
                    }
                }
            });
        }
    }

    @ReactMethod
    public void setRightButtonImageUrl(final String imageUrl) {
        LogUtils.debug(REACT_CLASS, "setRightButtonImageUrl");
        if (null != getVelmefenActivity()) {
            uiThread(new Runnable() {
                @Override
                public void run() {
                    if (null != getVelmefenActivity()) {
                        getVelmefenActivity().setRightBtnImageUrl(imageUrl);
                    }
                }
            });
        }
    }

    @ReactMethod
    public void setRightButtonEnable(final boolean enable) {
        LogUtils.debug(REACT_CLASS, "setRightBtnEnable");
        // Here the Runnable is always posted, and the activity is checked only when it runs.
        uiThread(new Runnable() {
            @Override
            public void run() {
                if (null != getVelmefenActivity()) {
                    getVelmefenActivity().setRightBtnTextEnable(enable);
                }
            }
        });

    }

    @ReactMethod
    public void setRightButtonOnClickListener(final String listener) {
        LogUtils.debug(REACT_CLASS, "setRightBtn");
        if (null != getVelmefenActivity()) {
            uiThread(new Runnable() {
                @Override
                public void run() {
                    if (null != getVelmefenActivity()) {
                        getVelmefenActivity().setRightBtnOnClickListener(listener);
                    }
                }
            });
        }
    }

    @ReactMethod
    public void setRightButtonTextColor(final int color) {
        LogUtils.debug(REACT_CLASS, "setRightButtonTextColor");
        uiThread(new Runnable() {
            @Override
            public void run() {
                if (null != getVelmefenActivity()) {
                    // When the bridge has a listener, its "color" value overrides the passed
                    // color, which serves only as the default for getInt. Without a listener, the
                    // passed color is used directly.
                    if(MeetyouReactBridge.getBridge().getListener() != null){
                        getVelmefenActivity().setRightBtnTextColor(MeetyouReactBridge.getBridge().getListener().getInt("color",color));
                    }else{
                        getVelmefenActivity().setRightBtnTextColor(color);
                    }
                }
            }
        });

    }

    @ReactMethod
    public void setTitle(final String title) {
        LogUtils.debug(REACT_CLASS, "setTitle");
        uiThread(new Runnable() {
            @Override
            public void run() {
                if (null != getVelmefenActivity()) {
                    getVelmefenActivity().setTitleBarTitle(title);
                }
            }
        });

    }

    @ReactMethod
    public void setLoadingState(final int loadingViewStatus) {
        LogUtils.debug(REACT_CLASS, "setLoadingState");
        uiThread(new Runnable() {
            @Override
            public void run() {
                // The ReactView is looked up when the Runnable runs; if there is none, the state
                // change is dropped without any signal.
                ReactView reactView = getReactView();
                if (reactView != null) {
                    int status;
                    // JavaScript codes map one-to-one onto view status codes. Any code outside 0
                    // to 5 gets the same status as 4, so setLoadingState(9) followed by
                    // getLoadingState resolves 4.
                    switch (loadingViewStatus) {
                        case 0:
                            status = 0;
                            break;
                        case 1:
                            status = 30300001;
                            break;
                        case 2:
                            status = 111101;
                            break;
                        case 3:
                            status = 50500001;
                            break;
                        case 4:
                            status = 20200001;
                            break;
                        case 5:
                            status = 40400001;
                            break;
                        default:
                            status = 20200001;
                            break;
                    }

                    reactView.setLoadingStatus(status);
                }
            }
        });

    }

    @ReactMethod
    public void getLoadingState(Promise promise) {
        LogUtils.debug(REACT_CLASS, "getLoadingState");
        // This is read on the calling thread without uiThread, so it returns whatever status the
        // view holds at that moment, even if a setLoadingState Runnable is still pending.
        ReactView reactView = getReactView();
        // With no ReactView, the promise fails.
        if (reactView != null) {
            int loadingViewStatus = reactView.getLoadingStatus();
            int status = -1;

            // This is the inverse of the table in setLoadingState. A view status missing from the
            // table resolves as -1 instead of failing.
            switch (loadingViewStatus) {
                case 0:
                    status = 0;
                    break;
                case 30300001:
                    status = 1;
                    break;

                case 111101:
                    status = 2;
                    break;

                case 50500001:
                    status = 3;
                    break;

                case 20200001:
                    status = 4;
                    break;

                case 40400001:
                    status = 5;
                    break;

                default:
                    status = -1;
                    break;
            }
            promiseSuccess(promise, status);
        } else {
            promiseFail(promise);
        }
    }

    @ReactMethod
    public void showToast(String text) {
        LogUtils.debug(REACT_CLASS, "showToast");
        // Uses the bridge's current activity rather than getVelmefenActivity, and shows the toast
        // without switching to the UI thread.
        Activity activity = getCurrentActivity();
        ToastUtils.showToast(activity, text);
    }


    @ReactMethod
    public void requestLayout() {
        uiThread(new Runnable() {
            @Override
            public void run() {
                // Reset the root view through the UI manager so a new layout pass is applied
                try {
                    // assertNotNull throws when the context is null. That failure, and any failure
                    // in resetView, is printed and swallowed, so JavaScript gets no signal.
                    Assertions.assertNotNull(getReactApplicationContext()).getNativeModule(UIManagerModule.class).resetView();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
