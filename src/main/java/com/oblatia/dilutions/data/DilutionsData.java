package com.oblatia.dilutions.data;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.json.JSONObject;

/**
 * One jump as interceptors and listeners see it: the address, its path and parameters, and the
 * intent that will open the page (interceptors may change its extras).
 */
public class DilutionsData {

    private final Context context;
    private final Uri uri;
    private final String path;
    private final JSONObject params;
    private final Intent intent;
    private final DilutionsConfig config;

    public DilutionsData(Context context, Uri uri, String path, JSONObject params, Intent intent, DilutionsConfig config) {
        this.context = context;
        this.uri = uri;
        this.path = path;
        this.params = params;
        this.intent = intent;
        this.config = config;
    }

    public Context getContext() {
        return context;
    }

    public Uri getUri() {
        return uri;
    }

    public String getPath() {
        return path;
    }

    /** The route's parameters (the decoded "params" object plus extras given by the caller). */
    public JSONObject getParams() {
        return params;
    }

    public Intent getIntent() {
        return intent;
    }

    public DilutionsConfig getConfig() {
        return config;
    }
}
