package com.oblatia.ecobase.data;

import java.io.Serializable;

/**
 * Result of a data load: the parsed model on success, the status code and the server's message on
 * failure.
 */
public interface LoadCallBack<T extends Serializable> {

    void loadSyccess(T data);

    void loadFail(int statusCode, String errorMessage);
}
