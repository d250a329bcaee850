package com.oblatia.framework.ui.widgets.switchbutton.ui;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;

/**
 * Turns a picture's address (a web url, a content or file uri, or a file path) into a Uri.
 */
public class Util {

    public static Uri a(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return Uri.EMPTY;
        }
        if (url.startsWith("/")) {
            return Uri.fromFile(new File(url));
        }
        return Uri.parse(url);
    }
}
