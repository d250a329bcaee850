// Stand-in for the Umeng share SDK's SocializeListeners: the callback interfaces the callers implement.
package com.umeng.socialize.controller.listener;

import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.exception.SocializeException;

import java.util.Map;

public interface SocializeListeners {
    /** Result of a share post; status 200 is shared, 40000 cancelled. */
    interface SnsPostListener {
        void onStart();

        void onComplete(SHARE_MEDIA platform, int status, SocializeEntity entity);
    }

    /** Result of a client request (start, then status). */
    interface SocializeClientListener {
        void a();

        void a(int status, SocializeEntity entity);
    }

    /** Sign-in: a(platform) start, a(error, platform) error, a(values, platform) done, b(platform) cancelled. */
    interface UMAuthListener {
        void a(SHARE_MEDIA platform);

        void a(SocializeException error, SHARE_MEDIA platform);

        void a(Bundle values, SHARE_MEDIA platform);

        void b(SHARE_MEDIA platform);
    }

    /** User data: a() start, a(status, info) result. */
    interface UMDataListener {
        void a();

        void a(int status, Map<String, Object> info);
    }
}
