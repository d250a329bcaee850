// Stand-in for the program's server (see Backend): the sale paths (shared/server-paths.md, 5), from
// data/sale.json, in the shop's envelope: the channels, the sale home's head, a channel's market and
// its own items page by page, the search words, the items of a brand area, and the signed-in user's
// collected items (favorites: a user_id with an item's id).
package com.velmefen.yunqi.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class SaleRoutes implements Backend.Routes {

    /** Items in one page of a channel or a brand area. */
    private static final int PAGE = 10;

    @Override
    public void register(Backend backend) {
        backend.route("GET", "/tae_channel_list", request -> {
            JSONArray channels = new JSONArray();
            for (Object each : sale(backend).getJSONArray("channels")) {
                JSONObject channel = (JSONObject) ((JSONObject) each).clone();
                channel.remove("market");
                channels.add(channel);
            }
            JSONObject data = new JSONObject();
            data.put("channel_list", channels);
            return Reply.eco(data);
        });
        backend.route("GET", "/tae_channel_common", request -> Reply.eco(sale(backend).get("common")));
        backend.route("GET", "/tae_channel_market", request -> {
            JSONObject channel = channel(backend, request);
            return Reply.eco(channel == null ? null : channel.get("market"));
        });
        backend.route("GET", "/tae_channel_brand", request -> {
            JSONObject channel = channel(backend, request);
            return Reply.eco(channel == null ? null : page(backend, "channel_id", channel.getLongValue("id"),
                    request.intParam("page", 1), "item_list"));
        });
        backend.route("GET", "/tae_search_keyword_list", request -> Reply.eco(sale(backend).get("keywords")));
        backend.route("GET", "/tae_item_list", request -> {
            long areaId = request.intParam("brand_area_id", 0);
            for (Object each : sale(backend).getJSONArray("brand_areas")) {
                JSONObject area = (JSONObject) each;
                if (area.getLongValue("brand_area_id") == areaId) {
                    JSONObject data = page(backend, "brand_area_id", areaId, request.intParam("page", 1), "items");
                    data.put("brand_area_id", areaId);
                    data.put("name", area.get("name"));
                    data.put("has_more", data.getBooleanValue("has_more") ? 1 : 0);
                    return Reply.eco(data);
                }
            }
            return Reply.eco(null);
        });
        backend.route("GET", "/tae_item_favorite_list", request -> {
            JSONObject user = AccountRoutes.user(backend, request);
            if (user == null) {
                return Reply.eco(null);
            }
            JSONArray collected = new JSONArray();
            for (Object each : sale(backend).getJSONArray("favorites")) {
                JSONObject favorite = (JSONObject) each;
                if (favorite.getIntValue("user_id") == user.getIntValue("id")) {
                    for (Object one : sale(backend).getJSONArray("items")) {
                        JSONObject item = (JSONObject) one;
                        if (item.getLongValue("id") == favorite.getLongValue("id")) {
                            collected.add(shown(item));
                        }
                    }
                }
            }
            JSONObject data = new JSONObject();
            data.put("default_item_list", collected);
            return Reply.eco(data);
        });
    }

    private static JSONObject sale(Backend backend) {
        return backend.data("sale");
    }

    /** The channel asked for: by its type when that is above 1 (as the program sends it), else by its id. */
    private static JSONObject channel(Backend backend, Request request) {
        int type = request.intParam("channel_type", 0);
        long id = request.intParam("channel_id", 0);
        for (Object each : sale(backend).getJSONArray("channels")) {
            JSONObject channel = (JSONObject) each;
            if (type > 1 ? channel.getIntValue("channel_type") == type : channel.getLongValue("id") == id) {
                return channel;
            }
        }
        return null;
    }

    /** A page (from 1) of the items whose key is the value, under the name given, with page, total and has_more. */
    private static JSONObject page(Backend backend, String key, long value, int page, String name) {
        JSONArray all = new JSONArray();
        for (Object each : sale(backend).getJSONArray("items")) {
            JSONObject item = (JSONObject) each;
            if (item.getLongValue(key) == value) {
                all.add(shown(item));
            }
        }
        int from = (Math.max(page, 1) - 1) * PAGE;
        JSONObject data = new JSONObject();
        data.put(name, new JSONArray(all.subList(Math.min(from, all.size()), Math.min(from + PAGE, all.size()))));
        data.put("page", page);
        data.put("total", all.size());
        data.put("has_more", from + PAGE < all.size());
        return data;
    }

    /** The item as a list shows it: with the address of its brand area. */
    private static JSONObject shown(JSONObject item) {
        JSONObject shown = (JSONObject) item.clone();
        shown.put("redirect_url", "oblatia:///sale/session?params={\"brand_area_id\":" + item.get("brand_area_id") + "}");
        return shown;
    }
}
