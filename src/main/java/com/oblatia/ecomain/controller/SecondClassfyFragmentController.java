/*
 * Keeps a Context passed at construction and defines no other behavior.
 */
package com.oblatia.ecomain.controller;

import android.content.Context;

public class SecondClassfyFragmentController {

    private Context context;

    public SecondClassfyFragmentController(Context context){
        this.context = context;
    }

}
