package com.oblatia.framework.ui.widgets.switchbutton;

/**
 * Maps a value of one range onto another.
 */
public class SpringUtil {

    /** The value's place in [fromLow, fromHigh] given in [toLow, toHigh]. */
    public static double a(double value, double fromLow, double fromHigh, double toLow, double toHigh) {
        double fromRange = fromHigh - fromLow;
        double toRange = toHigh - toLow;
        double ratio = fromRange == 0 ? 0 : (value - fromLow) / fromRange;
        return toLow + ratio * toRange;
    }
}
