package com.oblatia.ecobase.event;

import com.oblatia.ecobase.data.UCoinSignInModel;

/**
 * A coin sign-in was answered.
 */
public class UCoinSignEvent {

    public UCoinSignInModel signInModel;

    public UCoinSignEvent(UCoinSignInModel signInModel) {
        this.signInModel = signInModel;
    }
}
