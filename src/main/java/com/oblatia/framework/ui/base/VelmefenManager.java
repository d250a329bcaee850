package com.oblatia.framework.ui.base;

import com.oblatia.framework.base.FrameworkManager;

/**
 * Base of the modules' managers (the classes that make their HTTP requests); the requests are
 * made with the module's protocol, getHttpBizProtocol().
 */
public abstract class VelmefenManager extends FrameworkManager {
}
