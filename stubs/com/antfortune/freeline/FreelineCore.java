// Stand-in for Freeline's FreelineCore: a development-time hot-deploy tool; in a built app it has
// nothing to load, so init does nothing.
package com.antfortune.freeline;

import android.app.Application;

public class FreelineCore {
    public static void init(Application application) {
    }
}
