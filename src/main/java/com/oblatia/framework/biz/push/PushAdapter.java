/*
 * Defines the contract each push channel meets, with the Bundle keys its config uses, plus
 * registration with a context and config, alias binding to a numeric user id, unregistering and a
 * type code.
 */
package com.oblatia.framework.biz.push;

import android.content.Context;
import android.os.Bundle;

/**
 * 推送适配器接口
 */

public interface PushAdapter {

    String appKey = "app-key";

    String appId = "app-id";

    String version = "version";

    String clientVersion = "client-version";

    String deviceType = "device-type";

    String serverUrl = "server-url";

    String serverPort = "server-port";

    public abstract void register(Context context,Bundle config);

    public abstract void setAlias(long userId);

    public abstract void unregister();

    public abstract int getType();
}
