package com.oblatia.pregnancy.data;

public class ThirdplatformToken {
    private String token;
    private String oauth_verifier;

    public String getToken() {
        return token;
    }

    public void setOauth_verifier(String oauth_verifier) {
        this.oauth_verifier = oauth_verifier;
    }
}
