package com.quavolix.android.react;

import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quavolix.android.react.data.ReactLinksData;
import com.quavolix.android.react.data.ReactLinksDoorData;
import com.quavolix.android.react.data.ReactLinksList;
import com.quavolix.android.react.dilutions.ReactJumper;
import com.quavolix.android.react.dilutions.ReactJumperData;
import com.quavolix.android.react.utils.QuavolixReactUtils;
import com.oblatia.app.common.door.DoorPref;
import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.sdk.common.log.Logger;
import com.oblatia.sdk.core.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReactLinksManager {
    /**
     * Filled by loadConfig and read by findLinkData and, through getLinks, by ReactFetchManager.
     */
    private CopyOnWriteArrayList<ReactLinksData> links = new CopyOnWriteArrayList<ReactLinksData>();

    CopyOnWriteArrayList<ReactLinksData> getLinks() {
        return links;
    }

    public static ReactLinksManager getInstance() {
        return Holder.instance;
    }

    private static class Holder {
        public static ReactLinksManager instance = new ReactLinksManager();
    }

    private ReactLinksManager() {
    }

    /**
     * Returns null when findLinkData resolves nothing; otherwise builds the bundle path from the
     * entry's RN URL without its query. Throws if no Application has been set on ReactLoader.
     */
    public String getLocalPath(String link) throws Exception {
        ReactLinksData linkData = findLinkData(link);
        String path = null;

        if (linkData != null) {
            link = linkData.getRnUrl();
            // String.split takes a regex, hence the escaped '?'; for
            // "main.bundle?moduleName=Home", parts[0] is "main.bundle".
            if (StringUtils.contains(link, "?")) {
                String[] parts = link.split("\\?");
                link = parts[0];
            }
            File cacheDir;
            // getExternalCacheDir returns null when shared storage is unavailable, so the internal
            // cache directory is the fallback.
            if (ReactLoader.getInstance().getApplication().getExternalCacheDir() != null) {
                cacheDir = ReactLoader.getInstance().getApplication().getExternalCacheDir();
            } else {
                cacheDir = ReactLoader.getInstance().getApplication().getCacheDir();
            }
            path = QuavolixReactUtils.getBundlePath(cacheDir.getAbsolutePath(), link);
        }

        return path;
    }

    /**
     * When false, findLinkData skips H5 matching and jumpTo opens nothing; loadConfig overwrites
     * it with the config's status.
     */
    private boolean enabled = true;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean flag) {
        enabled = flag;
    }

    public ReactLinksData findLinkData(String link) {
        synchronized (ReactLinksManager.class) {
            // An empty table triggers a lazy load from the stored "rn_links" preference; if
            // nothing is stored the table stays empty and H5 links find nothing.
            if (links == null || links.size() == 0) {
                String linksCache = DoorPref.getString("rn_links", QuavolixFramework
                        .getContext());
                loadConfig(linksCache);
            }
            ReactLinksData linkData = null;
            if (!StringUtils.isEmpty(link)) {
                if (!StringUtils.startsWith(link, "RN://")) {
                    if (ReactLinksManager.getInstance().isEnabled()) {
                        link = StringUtils.split(link, "?")[0];
                        for (ReactLinksData d : links) {
                            if (StringUtils.isEqual(link, d.getH5Url())) {
                                linkData = d;
                                break;
                            }
                        }
                    }
                } else { // rn link
                    String ex = "RN://";
                    link = link.replaceFirst(ex, "");
                    if (!StringUtils.isEqual(link, "0")) {
                        linkData = new ReactLinksData();
                        linkData.setRnUrl(link);
                        Uri uri = Uri.parse(link);
                        String title = uri.getQueryParameter("title");
                        String moduleName = uri
                                .getQueryParameter("moduleName");
                        String params = uri
                                .getQueryParameter("params");
                        // getBooleanQueryParameter gives false for "false" or "0", true for any
                        // other present value, and the default when the key is absent.
                        boolean showLoadingView = uri.getBooleanQueryParameter(
                                "showLoadingView", true);
                        String localBundle = uri
                                .getQueryParameter("localBundle");
                        boolean cool = uri.getBooleanQueryParameter("cool",
                                false);
                        String navBarStyle = uri
                                .getQueryParameter("navBarStyle");
                        String bgcolor = uri.getQueryParameter("bgcolor");
                        String hideNavBarBottomLine = uri.getQueryParameter("hideNavBarBottomLine");
                        String isShareBridge = uri
                                .getQueryParameter("isShareBridge");
                        linkData.setTitle(title);
                        linkData.setModuleName(moduleName);
                        linkData.setParams(params);
                        linkData.setShowLoadingView(showLoadingView);
                        linkData.setLocalBundle(localBundle);
                        linkData.setCool(cool);
                        linkData.setNavBarStyle(navBarStyle);
                        linkData.setBgcolor(bgcolor);
                        linkData.setShareBridge(isShareBridge);
                        // A non-numeric value is only logged, so the lookup still succeeds without
                        // this field set.
                        if (!StringUtils.isEmpty(hideNavBarBottomLine)) {
                            try {
                                linkData.setHideNavBarBottomLine(Integer.valueOf(hideNavBarBottomLine));
                            } catch (NumberFormatException e) {
                                Logger.e("Rn_links_door", "invalid hideNavBarBottomLine: " + hideNavBarBottomLine);
                            }
                        }
                    }
                }
            }
            return linkData;
        }
    }

    /**
     * Expects {type, status, data: {list: [{rn_url, h5_url}]}}. Malformed JSON throws from the
     * parser before links.clear, so the previous table survives; a valid object lacking data or
     * list empties the table but still sets enabled.
     */
    public void loadConfig(String cacheData) {
        synchronized (ReactLinksManager.class) {
            if (!StringUtils.isNull(cacheData)) {
                Logger.e("Rn_links_door", cacheData);
                ReactLinksDoorData data = new ReactLinksDoorData();
                com.alibaba.fastjson.JSONObject jsonObject = JSON
                        .parseObject(cacheData);
                data.setType(jsonObject.getString("type"));
                data.setStatus(jsonObject.getBoolean("status"));
                com.alibaba.fastjson.JSONObject _data = jsonObject
                        .getJSONObject("data");
                if (_data != null) {
                    com.alibaba.fastjson.JSONArray jsonArray = _data
                            .getJSONArray("list");
                    if (jsonArray != null) {
                        data.list = new ReactLinksList();
                        data.list.links = new ArrayList<ReactLinksData>();
                        for (int i = 0; i < jsonArray.size(); i++) {
                            JSONObject obj = jsonArray.getJSONObject(i);
                            ReactLinksData d = new ReactLinksData();
                            String rnUrl = obj.getString("rn_url");
                            if (StringUtils.startsWith(rnUrl,
                                    "RN://")) {
                                rnUrl = rnUrl.replaceFirst(
                                        "RN://", "");
                            }
                            d.setRnUrl(rnUrl);
                            d.setH5Url(obj.getString("h5_url"));
                            data.list.links.add(d);
                        }
                    }
                }

                links.clear();
                if (data != null) {
                    if (data.getList() != null) {
                        for (ReactLinksData d : data.getList().links) {
                            String link = d.getRnUrl();
                            // Entries whose RN URL is "0" are still added, but with no query
                            // settings applied.
                            if (!StringUtils.isEqual(link, "0")) {
                                Uri uri = Uri.parse(link);
                                String title = uri.getQueryParameter("title");
                                String moduleName = uri
                                        .getQueryParameter("moduleName");
                                String params = uri
                                        .getQueryParameter("params");
                                boolean showLoadingView = uri
                                        .getBooleanQueryParameter(
                                                "showLoadingView", true);
                                String localBundle = uri
                                        .getQueryParameter("localBundle");
                                boolean cool = uri.getBooleanQueryParameter(
                                        "cool", false);
                                String navBarStyle = uri
                                        .getQueryParameter("navBarStyle");
                                String bgcolor = uri.getQueryParameter("bgcolor");
                                String hideNavBarBottomLine = uri.getQueryParameter("hideNavBarBottomLine");
                                String isShareBridge = uri.getQueryParameter("isShareBridge");
                                d.setTitle(title);
                                d.setShareBridge(isShareBridge);
                                d.setModuleName(moduleName);
                                d.setParams(params);
                                d.setShowLoadingView(showLoadingView);
                                d.setLocalBundle(localBundle);
                                d.setCool(cool);
                                d.setNavBarStyle(navBarStyle);
                                d.setBgcolor(bgcolor);
                                if (!StringUtils.isEmpty(hideNavBarBottomLine)) {
                                    try {
                                        d.setHideNavBarBottomLine(Integer.valueOf(hideNavBarBottomLine));
                                    } catch (NumberFormatException e) {
                                        Logger.e("Rn_links_door", "invalid hideNavBarBottomLine: " + hideNavBarBottomLine);
                                    }
                                }
                            }
                            links.add(d);
                        }
                    }
                    // A status of false turns off H5 matching and jumpTo.
                    enabled = data.isStatus();
                }
            }
        }
    }

    @Deprecated
    public ReactLinksData findLinkLegacy(String h5Url) {
        return findLinkData(h5Url);
    }

    /**
     * For "main.bundle?prefetch=1" this is true; prefetch=true or a missing key gives false.
     */
    public boolean isPrefetch(String url) {
        Uri uri = Uri.parse(url);
        String needprefetch = uri.getQueryParameter("prefetch");
        return StringUtils.isEqual(needprefetch, "1");
    }

    @Deprecated
    public ReactLinksData findLinkFallback(String link) {
        return findLinkData(link);
    }

    public boolean openUrl(String url) {
        return jumpTo(url, null);
    }

    public boolean jumpTo(String url, String hostActivityName) {
        ReactLinksData reactdata = null;
        if (ReactLinksManager.getInstance().isEnabled()) {
            reactdata = ReactLinksManager.getInstance().findLinkData(url);
        }
        if (reactdata != null) {
            ReactJumperData jumperData = new ReactJumperData();
            jumperData.setBgcolor(reactdata.getBgcolor());
            jumperData.setHideNavBarBottomLine(reactdata.getHideNavBarBottomLine());
            // The caller's url is kept here, while the resolved RN URL goes in its own field.
            jumperData.setUrl(url);
            jumperData.setShowLoadingView(reactdata.isShowLoadingView());
            jumperData.setLocalBundle(reactdata.getLocalBundle());
            jumperData.setModuleName(reactdata.getModuleName());
            jumperData.setNavBarStyle(reactdata.getNavBarStyle());
            jumperData.setParams(reactdata.getParams());
            jumperData.setRnUrl(reactdata.getRnUrl());
            jumperData.setCool(reactdata.isCool());
            jumperData.setTitle(reactdata.getTitle());
            jumperData.setShareBridge(reactdata.getShareBridge());
            ReactJumper.jump(jumperData);
            return true;
        } else {
            return false;
        }
    }
}
