package com.oblatia.ecobase.listener;

import com.oblatia.ecobase.entitys.TbSessionDo;

/**
 * The end of a Taobao login or logout: the result code and the session, or the code and error.
 */
public interface TaeLoginCallback {

    void onSuccess(int code, TbSessionDo session);

    void onFailure(int code, String error);
}
