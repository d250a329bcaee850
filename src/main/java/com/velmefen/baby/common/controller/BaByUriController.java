/*
 * Process-wide entry point that routes URI strings to interpreters. Its UriExecutor holds a UI
 * interpreter from construction and, after bindWebView, one BaByUriInterpreter that is rebound to
 * each new web view instead of being added again.
 */
package com.velmefen.baby.common.controller;

import android.app.Activity;
import android.content.Context;

import com.oblatia.framework.ui.widgets.pulltorefreshview.CustomWebView;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshBase;
import com.oblatia.framework.uriprotocol.UIInterpreter;
import com.oblatia.framework.uriprotocol.UriExecutor;

public class BaByUriController {
    private static BaByUriController instance;
    private UriExecutor uriExecutor;
    private BaByUriInterpreter interpreter;

    /**
     * Creates the shared instance lazily; the first caller's context is kept, and later arguments
     * are ignored.
     */
    public static BaByUriController getInstance(Context context) {
        if(instance==null){
            instance = new BaByUriController(context);
        }
        return instance;
    }

    private Context context;
    public BaByUriController(Context context){
        this.context = context;
        uriExecutor = new UriExecutor();
        UIInterpreter uiInterpreter = new UIInterpreter(context);
        uriExecutor.addInterpreter(uiInterpreter);
    }

    /**
     * The first call here registers the interpreter, and BaBy-specific URIs can only be handled
     * after it; later calls repoint that interpreter at the new activity and views.
     */
    public void bindWebView(Activity activity, CustomWebView cwv, PullToRefreshBase<CustomWebView> pr) {
        if(interpreter==null){
            interpreter = new BaByUriInterpreter(activity,cwv,pr);
            uriExecutor.addInterpreter(interpreter);
        }else{
            interpreter.bindView(activity,cwv,pr);
        }
    }

    public boolean handleUri(String uri) {
        return uriExecutor.executeUri(uri);
    }
}
