package com.quavolix.sdk.kernel;

public final class R {
    public static final class string {
        /**
         * User-Agent string for web views
         */
        public static final int web_user_agent = 2131298562;
        /**
         * The name of the application.
         */
        public static final int app_name = 2131296324;
    }
}
