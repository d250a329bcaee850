// Stand-in for com.facebook.react.MeetyouReactBridge (an addition of the app's React Native build, known here
// only from its callers): the one bridge whose listener, when the app sets one, gives values by key.
package com.facebook.react;

public class MeetyouReactBridge {
    private static final MeetyouReactBridge BRIDGE = new MeetyouReactBridge();

    /** Gives the value kept under a key, or the default. */
    public interface Listener {
        int getInt(String key, int defaultValue);
    }

    private Listener mListener;

    public static MeetyouReactBridge getBridge() {
        return BRIDGE;
    }

    public Listener getListener() {
        return mListener;
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }
}
