// Stand-in for android.support.v4.content.res.ResourcesCompat (Android support library v4): hands on to
// the platform's Resources calls.
package android.support.v4.content.res;

import android.content.res.Resources;

public final class ResourcesCompat {
    private ResourcesCompat() {
    }

    public static int getColor(Resources res, int id, Resources.Theme theme) {
        return res.getColor(id, theme);
    }
}
