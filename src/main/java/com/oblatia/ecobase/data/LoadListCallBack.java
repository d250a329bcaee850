package com.oblatia.ecobase.data;

import java.util.List;

/**
 * Result of a list load: the request url and the parsed items, or the status code and message.
 */
public interface LoadListCallBack<T> {

    void loadSyccess(String url, List<T> list);

    void loadFail(int statusCode, String errorMessage);
}
