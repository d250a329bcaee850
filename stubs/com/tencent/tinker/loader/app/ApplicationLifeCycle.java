// Stand-in for Tencent Tinker's ApplicationLifeCycle: the lifecycle that TinkerApplication forwards to its delegate.
package com.tencent.tinker.loader.app;

import android.content.Context;
import android.content.res.Configuration;

public interface ApplicationLifeCycle {
    void onCreate();

    void onLowMemory();

    void onTrimMemory(int level);

    void onTerminate();

    void onConfigurationChanged(Configuration newConfig);

    void onBaseContextAttached(Context base);
}
