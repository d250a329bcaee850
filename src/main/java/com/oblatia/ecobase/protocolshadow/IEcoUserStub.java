package com.oblatia.ecobase.protocolshadow;

import android.content.Context;

import com.oblatia.app.common.model.LoginListener;
import com.oblatia.framework.summer.ProtocolShadow;

/**
 * The host's account, bound by the protocol name "EcoUser".
 */
@ProtocolShadow("EcoUser")
public interface IEcoUserStub {

    void handleLogin(Context context, boolean flag, LoginListener loginlistener);

    boolean isLogin();
}
