// Stand-in for the Umeng share SDK's ResContainer: looks a resource id up by type and name.
package com.umeng.socialize.common;

import android.content.Context;

public class ResContainer {
    public enum ResType {
        LAYOUT("layout");

        private final String type;

        ResType(String type) {
            this.type = type;
        }

        @Override
        public String toString() {
            return type;
        }
    }

    /** The id of the named resource of the app, 0 when it has none. */
    public static int a(Context context, ResType type, String name) {
        return context.getResources().getIdentifier(name, type.toString(), context.getPackageName());
    }
}
