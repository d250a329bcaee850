package com.oblatia.framework.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Asks for runtime permissions and tells the waiting actions the answer; the screen hands the
 * system's answer on with {@link #notifyPermissionsChange}.
 */
public class PermissionsManager {
    public static final int REQUEST_CODE = 0x7e01;
    private static final PermissionsManager INSTANCE = new PermissionsManager();

    private static class Pending {
        final Set<String> permissions;
        final PermissionsResultAction action;

        Pending(String[] permissions, PermissionsResultAction action) {
            this.permissions = new HashSet<String>(Arrays.asList(permissions));
            this.action = action;
        }
    }

    private final List<Pending> pending = new ArrayList<Pending>();

    public static PermissionsManager getInstance() {
        return INSTANCE;
    }

    public boolean hasPermission(Context context, String permission) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || context == null) {
            return true;
        }
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean hasAllPermissions(Context context, String[] permissions) {
        if (permissions != null) {
            for (String p : permissions) {
                if (!hasPermission(context, p)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Asks for the permissions that are missing; the action hears at once when none is.
     */
    public void requestPermissions(Context context, String[] permissions, PermissionsResultAction action) {
        if (permissions == null || hasAllPermissions(context, permissions)) {
            if (action != null) {
                action.onGranted();
            }
            return;
        }
        if (!(context instanceof Activity) || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (action != null) {
                for (String p : permissions) {
                    if (!hasPermission(context, p)) {
                        action.onDenied(p);
                        return;
                    }
                }
            }
            return;
        }
        synchronized (pending) {
            pending.add(new Pending(permissions, action));
        }
        List<String> missing = new ArrayList<String>();
        for (String p : permissions) {
            if (!hasPermission(context, p)) {
                missing.add(p);
            }
        }
        ((Activity) context).requestPermissions(missing.toArray(new String[missing.size()]), REQUEST_CODE);
    }

    /**
     * Hands the system's answer on to the waiting actions.
     */
    public void notifyPermissionsChange(String[] permissions, int[] grantResults) {
        if (permissions == null || grantResults == null) {
            return;
        }
        Set<String> denied = new HashSet<String>();
        Set<String> answered = new HashSet<String>();
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            answered.add(permissions[i]);
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        List<Pending> done = new ArrayList<Pending>();
        synchronized (pending) {
            for (Pending p : pending) {
                boolean touched = false;
                for (String permission : p.permissions) {
                    if (answered.contains(permission)) {
                        touched = true;
                        break;
                    }
                }
                if (touched) {
                    done.add(p);
                }
            }
            pending.removeAll(done);
        }
        for (Pending p : done) {
            if (p.action == null) {
                continue;
            }
            String firstDenied = null;
            for (String permission : p.permissions) {
                if (denied.contains(permission)) {
                    firstDenied = permission;
                    break;
                }
            }
            if (firstDenied == null) {
                p.action.onGranted();
            } else {
                p.action.onDenied(firstDenied);
            }
        }
    }
}
