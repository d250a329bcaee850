package com.oblatia.framework.entry;

import android.content.Context;
import android.widget.Toast;

import com.oblatia.framework.summer.IFramework;
import com.oblatia.framework.summer.ProtocolInterpreter;

/**
 * The framework's view of the host application's account: each call asks the application's
 * {@link IFramework} protocol. Without an implementation the user is not signed in (ids 0, no
 * tokens) and personal recommendation is on.
 */
public class FrameworkDocker {
    private static final FrameworkDocker INSTANCE = new FrameworkDocker();

    public static FrameworkDocker getInstance() {
        return INSTANCE;
    }

    private IFramework host() {
        return ProtocolInterpreter.getDefault().create(IFramework.class);
    }

    /**
     * The current user id: the real id when signed in, else the virtual (device) id.
     */
    public long getUserId() {
        return host().getUserId();
    }

    public long getRealUserId() {
        return host().getRealUserId();
    }

    public long getVirtualUserId() {
        return host().getVirtualUserId();
    }

    public String getToken() {
        return host().getToken();
    }

    public String getRealToken() {
        return host().getRealToken();
    }

    public String getVirtualToken() {
        return host().getVirtualToken();
    }

    public String getAuth() {
        return host().getAuth();
    }

    public int getMode() {
        return host().getMode();
    }

    public int getThemeId() {
        return host().getThemeId();
    }

    public int getAppId() {
        return host().getAppId();
    }

    public String getTbUid() {
        return host().getTbUid();
    }

    /**
     * Personal recommendation stays on unless the application turns it off.
     */
    public boolean isOpenPersonalRecommand() {
        return isImplemented() ? host().isOpenPersonalRecommand() : true;
    }

    private boolean isImplemented() {
        return ProtocolInterpreter.getDefault().isAvailable(IFramework.class);
    }

    /**
     * Shows the message through the application, or as a plain toast when it has no handler.
     */
    public void showToastAction(Context context, String message) {
        if (isImplemented()) {
            host().showToastAction(context, message);
        } else if (context != null && message != null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }
}
