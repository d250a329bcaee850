package com.oblatia.ecobase.utils;

import android.content.Context;
import android.os.Vibrator;

/**
 * Vibrates the phone.
 */
public class VibratorUtil {

    /** Vibrates in the pattern (off, on, off, on ... ms), over and over when repeat. */
    public static void vibrate(Context context, long[] pattern, boolean repeat) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(pattern, repeat ? 1 : -1);
        }
    }

    /** Vibrates once for milliseconds ms. */
    public static void vibrate(Context context, long milliseconds) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(milliseconds);
        }
    }
}
