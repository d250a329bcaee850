/*
 * Declares three login operations, each acting on a supplied Activity, that an implementing class
 * must provide.
 */
package com.velmefen.baby.common.controller;

import android.app.Activity;

public abstract interface IBabyLoginController {
    public abstract void startLogin(Activity activity);

    public abstract void finishLogin(Activity activity);

    public abstract void showLoginPage(Activity activity);
}
