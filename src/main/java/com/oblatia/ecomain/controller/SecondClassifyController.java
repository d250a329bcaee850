/*
 * Extends VelmefenController and keeps the Context given at construction in its own private field,
 * adding nothing else.
 */
package com.oblatia.ecomain.controller;

import android.content.Context;

import com.oblatia.framework.ui.base.VelmefenController;

public class SecondClassifyController extends VelmefenController {

    private Context context;

    public SecondClassifyController(Context context){
        this.context = context;
    }

}
