// Stand-in for com.facebook.react.views.imagehelper.RoundedCornerHelper (an addition of the app's React
// Native build, known here only from its callers): the radius of each corner of an image view.
package com.facebook.react.views.imagehelper;

public class RoundedCornerHelper {
    private RoundedCornerHelper() {
    }

    /** Fills out (4 corners) from the per-corner radii where set (not NaN), else from the common radius. */
    public static void cornerRadii(float[] out, float[] cornerRadii, float radius) {
        float common = Float.isNaN(radius) ? 0 : radius;
        for (int i = 0; i < 4; i++) {
            out[i] = cornerRadii != null && cornerRadii.length > i && !Float.isNaN(cornerRadii[i]) ? cornerRadii[i] : common;
        }
    }
}
