/*
 * Carries one UCoinSignInModel sign-in result as an event object in a public field.
 */
package com.quavolix.ecoucoin.event;

import com.oblatia.app.common.model.UCoinSignInModel;

public class EcoUcoinSignEvent {
    public UCoinSignInModel signInModel;
    public EcoUcoinSignEvent(UCoinSignInModel model){
        signInModel = model;
    }
}
