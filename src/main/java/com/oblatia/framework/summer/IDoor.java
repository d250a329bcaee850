package com.oblatia.framework.summer;

import android.content.Context;

import org.json.JSONObject;

/**
 * Remote switches (doors) that the host application keeps for the framework.
 */
@ProtocolShadow("IDoor")
public interface IDoor {
    boolean getStatus(Context context, String key, boolean defaultValue);

    JSONObject getValue(Context context, String key);
}
