// Stand-in for Huawei HMS's TokenResult: the push token asked for (empty: no push here).
package com.huawei.hms.support.api.push;

public class TokenResult {
    private final TokenResp tokenRes;

    public TokenResult(TokenResp tokenRes) {
        this.tokenRes = tokenRes;
    }

    public TokenResp getTokenRes() {
        return tokenRes;
    }

    public static class TokenResp {
        private final String token;

        public TokenResp(String token) {
            this.token = token;
        }

        public String getToken() {
            return token;
        }
    }
}
