package com.oblatia.framework.biz.ui.webview.model;

import org.json.JSONObject;

/**
 * The right button of a web page's title bar, from the page's JSON: its text, the callback it
 * calls and whether it toggles (and the text when selected).
 */
public class UriTitleBarModel {
    public String title;
    public String callbackID;
    public boolean hasSelect;
    public String selected;

    public UriTitleBarModel(String params) {
        try {
            JSONObject json = new JSONObject(params);
            title = json.optString("title", null);
            callbackID = json.optString("callbackID", null);
            hasSelect = json.optBoolean("hasSelect", json.optInt("hasSelect", 0) == 1);
            selected = json.optString("selected", null);
        } catch (Exception ignored) {
        }
    }
}
