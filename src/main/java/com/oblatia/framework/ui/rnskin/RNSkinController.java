package com.oblatia.framework.ui.rnskin;

import com.oblatia.framework.entry.FrameworkDocker;
import com.oblatia.framework.skin.SkinUpdateEvent;

import de.greenrobot.event.EventBus;

/**
 * The skin the React Native pages draw with: the app's theme id (0 day, 21 night), read at start
 * and again after each skin change.
 */
public class RNSkinController {
    private static RNSkinController instance;
    private int themeId;

    public static synchronized RNSkinController getInstance() {
        if (instance == null) {
            instance = new RNSkinController();
        }
        return instance;
    }

    public void init() {
        refresh();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void refresh() {
        try {
            themeId = FrameworkDocker.getInstance().getThemeId();
        } catch (Exception e) {
            themeId = 0;
        }
    }

    public int getThemeId() {
        return themeId;
    }

    public void onEventMainThread(SkinUpdateEvent event) {
        refresh();
    }
}
