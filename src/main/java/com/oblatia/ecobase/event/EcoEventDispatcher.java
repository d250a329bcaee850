package com.oblatia.ecobase.event;

import android.app.Activity;
import android.content.Context;

import com.oblatia.framework.ui.biz.BizHelper;
import com.oblatia.framework.ui.views.RoundedImageView;

/**
 * Hands the eco module's questions to the host app's listener, set once at start-up. Without a
 * listener nothing is shown, the user counts as logged out and the sign-in status as 0.
 */
public class EcoEventDispatcher {

    private static EcoEventDispatcher instance;
    private IEcoEventDispatchListener listener;

    public static synchronized EcoEventDispatcher getInstance() {
        if (instance == null) {
            instance = new EcoEventDispatcher();
        }
        return instance;
    }

    public void setListener(IEcoEventDispatchListener listener) {
        this.listener = listener;
    }

    public IEcoEventDispatchListener getListener() {
        return listener;
    }

    public void bindAvatarView(Activity activity, RoundedImageView view) {
        if (listener != null) {
            listener.showUserPhoto(activity, view);
        }
    }

    public String getUserName(Context context) {
        return listener != null ? listener.getUserName(context) : "";
    }

    public boolean isLogin(Activity activity, String action) {
        return listener != null && listener.checkLogin(activity, action);
    }

    public String getUserId(Context context) {
        return String.valueOf(BizHelper.getInstance().getUserId());
    }

    /** The user's identity mode. */
    public int getUserTypeCode(Context context) {
        return BizHelper.getInstance().getMode();
    }

    public int getUserRoleCode(Context context) {
        return BizHelper.getInstance().getMode();
    }

    /** The mother's sign status as the host keeps it; 0 when there is no host. */
    public int getMotherStatus(Context context) {
        return listener != null ? listener.getUserSignStatusCode(context) : 0;
    }

    public void jumpActivity(Activity activity, int type, String value, String source, int jumpType, String uri, int activityId) {
        if (listener != null) {
            listener.jumpActivity(activity, type, value, source, jumpType, uri, activityId);
        }
    }

    public void toUCoinDetailActivity(Activity activity, int messageType) {
        if (listener != null) {
            listener.toUCoinDetailActivity(activity, messageType);
        }
    }
}
