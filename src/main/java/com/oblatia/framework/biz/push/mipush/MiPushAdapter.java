/*
 * Wraps the MiPush channel as a PushAdapter: register, setAlias and unregister each forward to the
 * XiaomiClientManager singleton, so every instance drives the same client state.
 */
package com.oblatia.framework.biz.push.mipush;

import android.content.Context;
import android.os.Bundle;

import com.oblatia.framework.biz.push.PushAdapter;
import com.oblatia.framework.biz.push.PushClientType;

/**
 *小米push
 */

public class MiPushAdapter implements PushAdapter {

    private Bundle options = new Bundle();

    /**
     * Copies the entries, so later changes to the caller's Bundle don't reach this one; null
     * leaves it empty.
     */
    public MiPushAdapter(Bundle options) {
        if (options != null)
            this.options.putAll(options);
    }

    /**
     * Puts the two entries that register reads back under the appKey and appId keys.
     */
    public static Bundle createConfig(String appKey, String appId) {
        Bundle config = new Bundle();
        config.putString(PushAdapter.appKey, appKey);
        config.putString(PushAdapter.appId, appId);
        return config;
    }

    @Override
    public void register(Context context, Bundle config) {
        // Reads from the config passed here, not the copied options; a missing key gives a null
        // string.
        String appId = config.getString(PushAdapter.appId);
        String appKey = config.getString(PushAdapter.appKey);
        XiaomiClientManager.getInstance().register(context,appId,appKey);
    }

    @Override
    public void setAlias(long userId) {
        XiaomiClientManager.getInstance().setAlias(userId);
    }

    @Override
    public void unregister() {
        XiaomiClientManager.getInstance().unregister();
    }

    @Override
    public int getType() {
        return PushClientType.miPush;
    }

}
