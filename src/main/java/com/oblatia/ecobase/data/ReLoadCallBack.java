package com.oblatia.ecobase.data;

import android.content.Context;

import com.oblatia.ecobase.R;
import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.sdk.core.NetWorkStatusUtils;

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

    /**
     * The failure handling the callers share: without a network the user is told so.
     */
    protected void handleLoadFail() {
        Context context = QuavolixFramework.getContext();
        if (context != null && !NetWorkStatusUtils.isConnected(context)) {
            ToastUtils.show(context, context.getString(R.string.network_error_no_network));
        }
    }
}
