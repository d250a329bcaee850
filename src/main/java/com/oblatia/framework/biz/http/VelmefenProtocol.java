package com.oblatia.framework.biz.http;

import android.content.Context;

/**
 * The older name of {@link com.oblatia.framework.http.VelmefenProtocol}.
 */
public class VelmefenProtocol extends com.oblatia.framework.http.VelmefenProtocol {

    public VelmefenProtocol(Context context) {
        super(context);
    }

    @Override
    public VelmefenProtocol clone() {
        return (VelmefenProtocol) super.clone();
    }
}
