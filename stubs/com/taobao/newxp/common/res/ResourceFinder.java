// Stand-in for ResourceFinder of the Taobao (newxp) ad SDK: finds the SDK's resources by name (0 when absent).
package com.taobao.newxp.common.res;

import android.content.Context;

public class ResourceFinder {

    private final Context mContext;

    private ResourceFinder(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static ResourceFinder getInstance(Context context) {
        return new ResourceFinder(context);
    }

    private int find(String name, String type) {
        return mContext.getResources().getIdentifier(name, type, mContext.getPackageName());
    }

    public int layout(String name) {
        return find(name, "layout");
    }

    public int id(String name) {
        return find(name, "id");
    }

    public int dimen(String name) {
        return find(name, "dimen");
    }

    public int drawable(String name) {
        return find(name, "drawable");
    }

    public int string(String name) {
        return find(name, "string");
    }

    public int color(String name) {
        return find(name, "color");
    }
}
