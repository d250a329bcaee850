package com.oblatia.framework.ui.protocol;

import com.oblatia.framework.summer.ProtocolShadow;

import java.util.Map;

/**
 * What the framework's web pages ask of the host application (its @Protocol("IUI")): the user's
 * extra data for a page that reads the user, and the screen to set the hospital.
 */
@ProtocolShadow("IUI")
public interface IUI {
    Map<String, Object> getUserInfo();

    void jumpToSetHospital();
}
