package com.oblatia.ecobase.http;

import android.content.Context;

import com.oblatia.app.common.http.HttpProtocolHelper;

/**
 * The protocol of the eco module's requests: the app's shared protocol (version, client, device and
 * the user's token), handed out through EcoCommonManager.
 */
public class EcoHttpProtocolHelper extends HttpProtocolHelper {

    public EcoHttpProtocolHelper(Context context) {
        super(context);
    }
}
