// Stand-in for the Umeng share SDK's OauthHelper: whether a platform's sign-in is stored; none is.
package com.umeng.socialize.utils;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class OauthHelper {
    public static boolean a(Context context, SHARE_MEDIA platform) {
        return false;
    }
}
