package com.oblatia.ecobase.data;

import java.io.Serializable;

/**
 * Callback of a request whose "data" part is parsed into getDataClass(). loadSyccess gets the
 * request's method (or a tip) and the parsed data.
 */
public abstract class ReLoadCallBack<T extends Serializable> {

    public abstract void loadSyccess(String method, T data);

    public abstract void loadFail(int statusCode, String errorMessage);

    /**
     * The class the "data" part is parsed into; null leaves it unparsed (the raw text is passed on
     * when T is String).
     */
    public Class<T> getDataClass() {
        return null;
    }
}
