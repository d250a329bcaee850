/*
 * Opens in-app screens for URIs whose path is listed in the asset file uiInterpreter.conf. The
 * constructor loads that file into actionsMap, mapping each path to a class name. The inherited
 * thisType checks the scheme and whether the path is a key in that map. action() then starts the
 * mapped class as an activity, with the path and a JSON copy of the decoded query parameters as
 * extras. UIInterpreterParam reads those extras back out.
 */
package com.oblatia.framework.uriprotocol;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.oblatia.sdk.core.LogUtils;

import java.io.InputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.json.JSONObject;

/**
 * 客户端跳转器
 */
public class UIInterpreter extends UriInterpreter {
    @Override
    protected boolean thisType(Uri uri) {
        return super.thisType(uri);
    }

    /**
     * If the asset is missing or cannot be read, the error is only logged. actionsMap then stays
     * an empty map, so thisType matches no path.
     */
    public UIInterpreter(Context context) {
        super(context);
        try {
            actionsMap = new HashMap<>();
            Properties properties = new Properties();
            try (InputStream open = context.getAssets().open("uiInterpreter.conf")) {
                properties.load(open);
            }
            Enumeration e = properties.keys();
            while (e.hasMoreElements()) {
                String key = (String) e.nextElement();
                String value = properties.getProperty(key);
                actionsMap.put(key, value);
            }
            this.context = context;
        } catch (Exception e) {
            LogUtils.e(e.getLocalizedMessage());
        }
    }

    /**
     * A path with no entry passes null to Class.forName, which throws; the exception is logged and
     * no activity starts. The params extra is JSON such as {"params":"{\"id\":\"3\"}"}, where the
     * inner text is the Base64-decoded query value.
     */
    @Override
    public void action(Uri uri) {
        try {
            String path = uri.getPath();
            Map<String, String> paramMap = getParamMap(uri);
            JSONObject params = new JSONObject(paramMap);
            Class clazz = Class.forName(actionsMap.get(path));
            Intent intent = new Intent(context, clazz);
            intent.putExtra(URI_CALL_PATH, path);
            intent.putExtra(URI_CALL_PARAM, params.toString());
            // NEW_TASK lets startActivity work when context is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtils.e(e.getLocalizedMessage());
        }
    }
}
