package com.oblatia.framework.summer;

import android.content.Context;

/**
 * What the host application tells the framework about the signed-in account and its settings,
 * and the few actions the framework asks of it. Read through
 * {@link com.oblatia.framework.entry.FrameworkDocker}.
 */
@ProtocolShadow("IFramework")
public interface IFramework {
    long getUserId();

    long getRealUserId();

    long getVirtualUserId();

    String getToken();

    String getRealToken();

    String getVirtualToken();

    String getAuth();

    int getMode();

    int getThemeId();

    int getAppId();

    String getTbUid();

    boolean isOpenPersonalRecommand();

    void showToastAction(Context context, String message);
}
