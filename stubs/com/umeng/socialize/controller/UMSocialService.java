// Stand-in for the Umeng share SDK's UMSocialService: a share/sign-in service that gives nothing.
// Posts report "cancelled" (40000), sign-in is cancelled, no user data; only a test may set the post status.
package com.umeng.socialize.controller;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMediaObject;

public class UMSocialService {
    /** Status the SDK reports for a share the user cancelled. */
    public static final int STATUS_CANCELLED = 40000;

    private static int postStatus = STATUS_CANCELLED;

    private final SocializeEntity entity;
    private UMediaObject shareMedia;

    UMSocialService(String descriptor) {
        this.entity = new SocializeEntity(descriptor);
    }

    /** For tests only: the status that the next posts report (200 = shared). */
    public static void setPostStatusForTest(int status) {
        postStatus = status;
    }

    /** The configuration that holds the SSO handlers. */
    public SocializeConfig c() {
        return SocializeConfig.getSocializeConfig();
    }

    /** Sets the content (text, image, share content) of the next post. */
    public void a(UMediaObject media) {
        this.shareMedia = media;
    }

    /** Posts the content to a platform: nothing is shared, the listener hears the configured status. */
    public void a(Activity activity, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
        if (listener == null) {
            return;
        }
        listener.onStart();
        listener.onComplete(platform, postStatus, entity);
    }

    /** Deletes the stored authorization of a platform; there is none, so this succeeds at once. */
    public void a(Activity activity, SHARE_MEDIA platform, SocializeListeners.SocializeClientListener listener) {
        if (listener == null) {
            return;
        }
        listener.a();
        listener.a(200, entity);
    }

    /** Starts sign-in on a platform: no platform is reachable, so the sign-in is cancelled. */
    public void a(Activity activity, SHARE_MEDIA platform, SocializeListeners.UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        listener.a(platform);
        listener.b(platform);
    }

    /** Fetches the signed-in user's data: nobody is signed in, so no data comes back. */
    public void a(Activity activity, SHARE_MEDIA platform, SocializeListeners.UMDataListener listener) {
        if (listener == null) {
            return;
        }
        listener.a();
        listener.a(STATUS_CANCELLED, null);
    }
}
