package com.oblatia.account.cmccsso;

import org.json.JSONObject;

/**
 * Receives the result of a one-key login: "resultCode" ("103000" on success), "resultDesc",
 * and on success "token", "openId" and "authType".
 */
public interface Callback {
    void onResult(JSONObject result);
}
