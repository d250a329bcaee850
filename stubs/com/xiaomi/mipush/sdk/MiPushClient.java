// Stand-in for Xiaomi push's MiPushClient: a push service that gives nothing (no registration, no
// aliases, no messages).
package com.xiaomi.mipush.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class MiPushClient {
    /** Registers for push: there is no push service here, so no result comes back. */
    public static void registerPush(Context context, String appId, String appKey) {
    }

    public static void unregisterPush(Context context) {
    }

    /** Sets an alias: with no push service it is not set. */
    public static void setAlias(Context context, String alias, String category) {
    }

    /** Unsets an alias: with no push service none is set. */
    public static void unsetAlias(Context context, String alias, String category) {
    }

    /** The aliases set: none (a new list each call). */
    public static List<String> getAllAlias(Context context) {
        return new ArrayList<String>();
    }

    /** Reports a message click: there is no push service to report to. */
    public static void reportMessageClicked(Context context, String msgId) {
    }
}
