package com.quavolix.android.react.dilutions;

import com.oblatia.dilutions.QuavolixDilutions;
import com.quavolix.android.react.ui.ReactProtocol;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Opens the React screen (the route "/reactnative") through the app's router.
 */
public class ReactJumper {
    /** The route of the React screen. */
    public static final String REACT_PATH = "/reactnative";

    /** Opens the React page a link entry stands for; the H5 address is the key of the entry. */
    public static boolean jump(ReactJumperData data) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put(ReactProtocol.urlKey, data.getUrl());
        params.put(ReactProtocol.convertKeyKey, data.getUrl());
        params.put(ReactProtocol.sourceKey, data.getRnUrl());
        params.put(ReactProtocol.titleKey, data.getTitle());
        params.put(ReactProtocol.moduleNameKey, data.getModuleName());
        params.put(ReactProtocol.paramsKey, data.getParams());
        params.put(ReactProtocol.showLoadingViewKey, data.isShowLoadingView());
        params.put(ReactProtocol.localBundleKey, data.getLocalBundle());
        params.put(ReactProtocol.coolKey, data.isCool());
        params.put(ReactProtocol.navBarStyleKey, data.getNavBarStyle());
        params.put(ReactProtocol.bgColorKey, data.getBgcolor());
        params.put(ReactProtocol.hideNavBarBottomLineKey, data.getHideNavBarBottomLine());
        params.put(ReactProtocol.isShareBridgeKey, data.getShareBridge());
        return open(params);
    }

    /**
     * Opens a React page of the app's own (path names it, e.g. "/novel/index") with the given
     * launch values (moduleName, params, localBundle, ...); path is its link key.
     */
    public static boolean jump(String path, JSONObject values) {
        Map<String, Object> params = new HashMap<String, Object>();
        if (values != null) {
            Iterator<String> keys = values.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                params.put(key, values.opt(key));
            }
        }
        if (!params.containsKey(ReactProtocol.convertKeyKey)) {
            params.put(ReactProtocol.convertKeyKey, path);
        }
        return open(params);
    }

    private static boolean open(Map<String, Object> params) {
        Iterator<Map.Entry<String, Object>> it = params.entrySet().iterator();
        while (it.hasNext()) {
            if (it.next().getValue() == null) {
                it.remove();
            }
        }
        return QuavolixDilutions.create().handleUriWithParams(REACT_PATH, params);
    }
}
