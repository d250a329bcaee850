package com.oblatia.framework.permission;

/**
 * Told whether the permissions asked for were granted.
 */
public abstract class PermissionsResultAction {

    public abstract void onGranted();

    /**
     * The first permission the user refused.
     */
    public void onDenied(String permission) {
    }
}
