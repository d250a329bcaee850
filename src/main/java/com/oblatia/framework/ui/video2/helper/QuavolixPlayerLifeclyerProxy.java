package com.oblatia.framework.ui.video2.helper;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands the life events of the named players on to one listener per player name. The video
 * views report here when the player they play in starts or completes, so a screen can follow a
 * player without knowing which view plays in it.
 */
public class QuavolixPlayerLifeclyerProxy {

    private static final QuavolixPlayerLifeclyerProxy INSTANCE = new QuavolixPlayerLifeclyerProxy();

    private final Map<String, SimpleQuavolixPlayerLifeclyerListeners> listeners = new HashMap<>();

    public static QuavolixPlayerLifeclyerProxy getInstance() {
        return INSTANCE;
    }

    /** Sets the listener of the player of that name, in place of any earlier one. */
    public synchronized void addPlayerListener(String playerName, SimpleQuavolixPlayerLifeclyerListeners listener) {
        if (playerName != null && listener != null) {
            listeners.put(playerName, listener);
        }
    }

    public synchronized void removePlayerListener(String playerName) {
        listeners.remove(playerName);
    }

    private synchronized SimpleQuavolixPlayerLifeclyerListeners get(String playerName) {
        return playerName == null ? null : listeners.get(playerName);
    }

    /** A video view reports that the player of that name started playing. */
    public void onStart(String playerName) {
        SimpleQuavolixPlayerLifeclyerListeners listener = get(playerName);
        if (listener != null) {
            listener.onStart(playerName);
        }
    }

    /** A video view reports that the player of that name played to the end. */
    public void onComplete(String playerName) {
        SimpleQuavolixPlayerLifeclyerListeners listener = get(playerName);
        if (listener != null) {
            listener.onComplete(playerName);
        }
    }
}
