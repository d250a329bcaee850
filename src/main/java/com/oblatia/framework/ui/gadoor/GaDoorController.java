package com.oblatia.framework.ui.gadoor;

/**
 * The GA switch that follows the user's personal recommendation setting: while it is on (personal
 * recommendation closed) the GA events go out marked as not for recommendation ("recomm" 0), as
 * the requests do.
 */
public class GaDoorController {
    private static GaDoorController instance;

    private volatile boolean enabled;

    public static synchronized GaDoorController getInstance() {
        if (instance == null) {
            instance = new GaDoorController();
        }
        return instance;
    }

    /** On when personal recommendation is closed (set at start). */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** The door's GA setting came from the server: the switch is set again from the user's choice. */
    public void updateGaSwitch(boolean personalRecommendClosed) {
        setEnabled(personalRecommendClosed);
    }

    /** The user opened or closed personal recommendation in the settings. */
    public void setPersonalRecommendClosed(boolean closed) {
        setEnabled(closed);
    }
}
