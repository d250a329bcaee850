package com.velmefen.seeyou.util_seeyou.openapi;

import android.content.Context;

/**
 * The result of a third-party sign-in: the platform type and the verifier (the JSON of the
 * account facts) that ShareLoginController hands to its listeners.
 */
public class Token implements java.io.Serializable {
    private int type;
    private String oauth_verifier;

    public Token(Context context, int type) {
        this.type = type;
    }

    public void setOauth_verifier(String oauth_verifier) {
        this.oauth_verifier = oauth_verifier;
    }
}
