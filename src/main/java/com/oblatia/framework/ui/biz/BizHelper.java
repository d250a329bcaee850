package com.oblatia.framework.ui.biz;

import com.oblatia.framework.entry.FrameworkDocker;

/**
 * What the framework's screens read of the user and the app, through the host's docker: the user
 * id (the real or the virtual one), the tokens, the user's mode, the app id, and whether the night
 * skin is on.
 */
public class BizHelper {
    /** The theme id of the night skin. */
    public static final int NIGHT_THEME_ID = 21;

    private static BizHelper instance;

    public static synchronized BizHelper getInstance() {
        if (instance == null) {
            instance = new BizHelper();
        }
        return instance;
    }

    public long getUserId() {
        return FrameworkDocker.getInstance().getUserId();
    }

    public long getRealUserId() {
        return FrameworkDocker.getInstance().getRealUserId();
    }

    public String getToken() {
        return FrameworkDocker.getInstance().getToken();
    }

    public String getVirtualToken() {
        return FrameworkDocker.getInstance().getVirtualToken();
    }

    public int getMode() {
        return FrameworkDocker.getInstance().getMode();
    }

    public int getAppId() {
        return FrameworkDocker.getInstance().getAppId();
    }

    /** The user's Taobao id. */
    public String getTbUid() {
        return FrameworkDocker.getInstance().getTbUid();
    }

    public String getTaobaoUserId() {
        return getTbUid();
    }

    /** True while the night skin is on. */
    public boolean isNightMode() {
        return FrameworkDocker.getInstance().getThemeId() == NIGHT_THEME_ID;
    }

}
