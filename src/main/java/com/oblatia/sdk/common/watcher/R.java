package com.oblatia.sdk.common.watcher;

public final class R {

    public static final class string {
        public static final int app_name = 2131296324;
        public static final int web_user_agent = 2131298562;
    }
}
