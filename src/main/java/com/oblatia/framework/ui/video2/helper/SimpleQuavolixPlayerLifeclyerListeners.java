package com.oblatia.framework.ui.video2.helper;

/**
 * What a screen hears of a named player's life through {@link QuavolixPlayerLifeclyerProxy},
 * whichever video view plays in it. Each method does nothing here; a listener overrides those it
 * needs.
 */
public class SimpleQuavolixPlayerLifeclyerListeners {

    /** The player of that name started (or went on) playing. */
    public void onStart(String playerName) {
    }

    /** The player of that name played its source to the end. */
    public void onComplete(String playerName) {
    }
}
