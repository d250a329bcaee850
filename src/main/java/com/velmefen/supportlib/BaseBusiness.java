package com.velmefen.supportlib;

import com.oblatia.sdk.common.http.HttpResult;

import java.util.Map;

/**
 * Account business the app may register with the bean factory.
 */
public interface BaseBusiness {

    /** Binds a third-party account (type, third_user_id, user_id, ...) to the user. */
    HttpResult bindThirdAccount(Map<String, String> params);
}
