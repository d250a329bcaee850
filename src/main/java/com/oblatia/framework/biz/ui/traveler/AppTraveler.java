package com.oblatia.framework.biz.ui.traveler;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import de.greenrobot.event.EventBus;

/**
 * Signing in with the account of another of the maker's applications: while the login screen is
 * registered it asks the others ("com.velmefen.quavolix.arrived", NEEDREPLY) and answers their
 * questions with this application's own account; an answer that carries an account, when the
 * union login is on, becomes a {@link TravelerLoginEvent}.
 */
public class AppTraveler {
    public static final String ACTION = "com.velmefen.quavolix.arrived";
    private static final AppTraveler INSTANCE = new AppTraveler();

    private Context context;
    private TravelerReceiver receiver;
    private TravelerInfo currentInfo = new TravelerInfo();
    private TravelerInfo lastInfo;
    private boolean unionLoginEnabled = true;
    private boolean lastLoginPopupEnabled = true;
    private boolean enabled = true;

    public static AppTraveler getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled(Context context) {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** The remote switch of signing in with another application's account. */
    public void setUnionLoginEnabled(Context context, boolean enabled) {
        this.unionLoginEnabled = enabled;
    }

    /** The remote switch of offering the account another application told last. */
    public void setLastLoginPopupEnabled(Context context, boolean enabled) {
        this.lastLoginPopupEnabled = enabled;
    }

    /**
     * This application's own account, told to the others that ask.
     */
    public TravelerInfo getCurrentInfo() {
        return currentInfo;
    }

    public void setCurrentInfo(TravelerInfo info) {
        this.currentInfo = info == null ? new TravelerInfo() : info;
    }

    /**
     * The account another application told last, or null.
     */
    public TravelerInfo getLastInfo() {
        return lastInfo;
    }

    /**
     * Listens for the other applications (and asks them when askOthers).
     */
    public synchronized void register(Context context, boolean askOthers) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (receiver == null) {
            receiver = new TravelerReceiver();
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                this.context.registerReceiver(receiver, new IntentFilter(ACTION), Context.RECEIVER_EXPORTED);
            } else {
                this.context.registerReceiver(receiver, new IntentFilter(ACTION));
            }
        }
        if (askOthers) {
            Intent intent = new Intent(ACTION);
            intent.putExtra("NEEDREPLY", true);
            intent.putExtra("PACKAGENAME", this.context.getPackageName());
            this.context.sendBroadcast(intent);
        }
    }

    public synchronized void unregister() {
        if (receiver != null && context != null) {
            try {
                context.unregisterReceiver(receiver);
            } catch (IllegalArgumentException ignored) {
            }
        }
        receiver = null;
    }

    /**
     * Forgets the account told last.
     */
    public void reset() {
        lastInfo = null;
    }

    /**
     * An application told its account or asked for this one's.
     */
    public void handleTraveler(Context context, Intent intent, TravelerInfo info) {
        String sender = intent.getStringExtra("PACKAGENAME");
        if (sender != null && sender.equals(context.getPackageName())) {
            return;
        }
        if (info.isNeedReply()) {
            Intent reply = new Intent(ACTION);
            reply.putExtra("APPNAME", info.getAppName());
            reply.putExtra("ACCOUNTTYPE", info.getAccountType().value());
            reply.putExtra("ACCOUNTNAME", info.getAccountName());
            reply.putExtra("AVATAR", info.getAvatar());
            reply.putExtra("USERID", info.getUserId());
            reply.putExtra("TOKEN", info.getToken());
            reply.putExtra("NEEDREPLY", false);
            reply.putExtra("PACKAGENAME", context.getPackageName());
            if (!TextUtils.isEmpty(sender)) {
                reply.setPackage(sender);
            }
            context.sendBroadcast(reply);
            return;
        }
        if (TextUtils.isEmpty(info.getUserId()) && TextUtils.isEmpty(info.getToken())) {
            return;
        }
        lastInfo = info;
        if (unionLoginEnabled && (lastLoginPopupEnabled || !info.isLastLoginData())) {
            EventBus.getDefault().post(new TravelerLoginEvent(info.getAccountType(), info.toJson()));
        }
    }
}
