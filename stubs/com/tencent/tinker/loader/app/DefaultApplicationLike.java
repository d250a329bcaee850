// Stand-in for Tencent Tinker's DefaultApplicationLike: the ApplicationLike that apps extend.
package com.tencent.tinker.loader.app;

import android.app.Application;
import android.content.Intent;

public class DefaultApplicationLike extends ApplicationLike {
    public DefaultApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
                                  long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
    }
}
