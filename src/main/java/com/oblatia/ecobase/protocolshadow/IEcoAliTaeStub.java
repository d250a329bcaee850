package com.oblatia.ecobase.protocolshadow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.oblatia.ecobase.listener.TaeLoginCallback;
import com.oblatia.ecobase.model.NotificationDo;
import com.oblatia.framework.summer.ProtocolShadow;

/**
 * The Taobao side of the eco module, bound by the protocol name "EcoAliTae".
 */
@ProtocolShadow("EcoAliTae")
public interface IEcoAliTaeStub {

    void showEcoAddToCartDialog(Activity context, NotificationDo notification);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    String getAlibcUserNick();

    void taeLogin(Context activity, TaeLoginCallback loginCallback);

    void taeLogout(Context activity, TaeLoginCallback loginCallback);
}
