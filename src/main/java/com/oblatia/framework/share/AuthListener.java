package com.oblatia.framework.share;

import android.os.Bundle;

/**
 * Result of signing in with a platform. The short names are the older names of the same calls
 * (a: start, complete, error; b: cancel); each long name hands on to its short one.
 */
public abstract class AuthListener {

    public void onStart(ShareType shareType) {
        a(shareType);
    }

    public void onComplete(Bundle value, ShareType shareType) {
        a(value, shareType);
    }

    public void onError(AuthException e, ShareType shareType) {
        a(e, shareType);
    }

    public void onCancel(ShareType shareType) {
        b(shareType);
    }

    public void a(ShareType shareType) {
    }

    public void a(Bundle value, ShareType shareType) {
    }

    public void a(AuthException e, ShareType shareType) {
    }

    public void b(ShareType shareType) {
    }
}
