// Stand-in for com.facebook.react.ReactInstanceManager (React Native): a React instance. The JavaScript
// runtime is native code that is not here, so the instance makes its context (for lifecycle listeners and
// events, which reach no JavaScript) but runs no bundle and shows nothing.
package com.facebook.react;

import android.app.Activity;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.devsupport.DevSupportManager;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;

public class ReactInstanceManager {
    private final ReactInstanceManagerBuilder mConfig;
    private final DevSupportManager mDevSupportManager;
    private ReactApplicationContext mCurrentReactContext;
    private boolean mHasStartedCreatingInitialContext;
    private LifecycleState mLifecycleState;
    private DefaultHardwareBackBtnHandler mDefaultBackButtonImpl;

    ReactInstanceManager(ReactInstanceManagerBuilder builder) {
        mConfig = builder;
        mDevSupportManager = new DevSupportManager(builder.mApplication);
        mLifecycleState = builder.mInitialLifecycleState != null ? builder.mInitialLifecycleState
                : LifecycleState.BEFORE_CREATE;
    }

    public static ReactInstanceManagerBuilder builder() {
        return new ReactInstanceManagerBuilder();
    }

    public DevSupportManager getDevSupportManager() {
        return mDevSupportManager;
    }

    public boolean hasStartedCreatingInitialContext() {
        return mHasStartedCreatingInitialContext;
    }

    public void createReactContextInBackground() {
        if (!mHasStartedCreatingInitialContext) {
            mHasStartedCreatingInitialContext = true;
            mCurrentReactContext = new ReactApplicationContext(mConfig.mApplication);
        }
    }

    public ReactContext getCurrentReactContext() {
        return mCurrentReactContext;
    }

    public void onHostResume(Activity activity, DefaultHardwareBackBtnHandler defaultBackButtonImpl) {
        mDefaultBackButtonImpl = defaultBackButtonImpl;
        mLifecycleState = LifecycleState.RESUMED;
        if (mCurrentReactContext != null) {
            mCurrentReactContext.onHostResume(activity);
        }
    }

    public void onHostPause() {
        mLifecycleState = LifecycleState.BEFORE_RESUME;
        if (mCurrentReactContext != null) {
            mCurrentReactContext.onHostPause();
        }
    }

    public void onHostDestroy() {
        mLifecycleState = LifecycleState.BEFORE_CREATE;
        mDefaultBackButtonImpl = null;
        if (mCurrentReactContext != null) {
            mCurrentReactContext.onHostDestroy();
        }
    }

    /** No JavaScript takes the back press, so the host's default handling runs. */
    public void onBackPressed() {
        if (mDefaultBackButtonImpl != null) {
            mDefaultBackButtonImpl.invokeDefaultOnBackPressed();
        }
    }

    public void destroy() {
        onHostDestroy();
        mCurrentReactContext = null;
        mHasStartedCreatingInitialContext = false;
    }
}
