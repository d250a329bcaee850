// Stand-in for the program's server (see Backend): the sale paths (shared/server-paths.md, 5), from
// data/sale.json, in the shop's envelope: the channels, the sale home's head, a channel's market and
// its own items page by page, the search words and the goods whose name holds a word (as found and as
// suggested while typing), the items of a brand area and its session page (head, category tabs and
// items), an item's detail with its pictures, its web page and its share, and the signed-in user's collected items (favorites: a
// user_id with an item's id; one she adds or removes is kept for the run). The coin mall (coin_mall): its goods
// (each with its own page), her coins, her sign-in state, and her daily coin sign-in, kept for the run (check_ins: a user_id
// with the day and the streak); a second one on a day is refused.
package com.velmefen.yunqi.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.Base64;

class SaleRoutes implements Backend.Routes {

    /** Items in one page of a channel or a brand area. */
    private static final int PAGE = 10;

    @Override
    public void register(Backend backend) {
        backend.route("GET", "/tae_channel_list", request -> {
            JSONArray channels = new JSONArray();
            for (Object each : sale(backend).getJSONArray("channels")) {
                JSONObject channel = ((JSONObject) each).clone();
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
            if (request.intParam("is_coin", 0) == 1 && request.intParam("brand_area_id", 0) == 0) {
                // the coin mall's session (its goods, on one page), asked by a good's link that names no brand area; its page reads the body itself
                JSONObject mall = sale(backend).getJSONObject("coin_mall");
                JSONObject data = new JSONObject();
                data.put("name", mall.get("header_title"));
                data.put("items", request.intParam("page", 1) == 1 ? coinGoods(backend) : new JSONArray());
                data.put("has_more", 0);
                return Reply.json(data);
            }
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
                            JSONObject shown = shown(item);
                            // a collected item opens its detail page (its shop's page, which this server serves)
                            shown.put("redirect_url", "{shop}/changing/item/detail?item_id=" + item.getString("item_id"));
                            collected.add(shown);
                        }
                    }
                }
            }
            JSONObject data = new JSONObject();
            data.put("default_item_list", collected);
            return Reply.eco(data);
        });
        backend.route("GET", "/addItemFavorite", request -> {
            JSONObject user = AccountRoutes.user(backend, request);
            JSONObject item = item(backend, "id", request.param("item_id"));
            if (user == null || item == null) {
                return Reply.eco(null);
            }
            if (!collected(backend, user, item)) {
                JSONObject favorite = new JSONObject();
                favorite.put("user_id", user.getIntValue("id"));
                favorite.put("id", item.getLongValue("id"));
                sale(backend).getJSONArray("favorites").add(favorite);
            }
            return Reply.eco(new JSONObject());
        });
        // her favourite of each item of item_id removed (one id, or the edit mode's ids joined by commas)
        backend.route("GET", "/delItemFavorite", request -> {
            JSONObject user = AccountRoutes.user(backend, request);
            if (user == null || request.param("item_id") == null) {
                return Reply.eco(null);
            }
            for (String id : request.param("item_id").split(",")) {
                sale(backend).getJSONArray("favorites").removeIf(favorite -> ((JSONObject) favorite).getIntValue("user_id") == user.getIntValue("id")
                        && ((JSONObject) favorite).getString("id").equals(id.trim()));
            }
            return Reply.eco(new JSONObject());
        });
        backend.route("GET", "/changing/item/detail", request -> {
            JSONObject item = item(backend, "item_id", request.param("item_id"));
            if (item == null) {
                return Reply.error(404, 404, "没有这件商品");
            }
            String page = "<html><head><meta charset=\"utf-8\"><title>" + item.getString("name") + "</title></head><body><h3>"
                    + item.getString("name") + "</h3><p>" + item.getString("main_title") + "</p><p>¥" + item.getString("vip_price")
                    + " <s>¥" + item.getString("original_price") + "</s></p></body></html>";
            return Reply.bytes(page.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
        });
        // a coin good's own page: its name and coins
        backend.route("GET", "/youbi/item/detail", request -> {
            for (Object each : sale(backend).getJSONObject("coin_mall").getJSONArray("goods")) {
                JSONObject good = (JSONObject) each;
                if (good.getString("id").equals(request.param("id"))) {
                    String page = "<html><head><meta charset=\"utf-8\"><title>" + good.getString("name") + "</title></head><body><h3>"
                            + good.getString("name") + "</h3><p>" + good.getString("need_coin_amount") + "柚币</p></body></html>";
                    return Reply.bytes(page.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
                }
            }
            return Reply.error(404, 404, "没有这件商品");
        });
        backend.route("GET", "/tae_channel_item", request -> {
            JSONObject item = item(backend, "item_id", request.param("item_id"));
            if (item == null) {
                return Reply.eco(null);
            }
            JSONObject user = AccountRoutes.user(backend, request);
            JSONObject data = new JSONObject();
            data.put("id", item.get("id"));
            data.put("num_iid", item.get("item_id"));
            data.put("name", item.get("name"));
            data.put("vip_price", item.get("vip_price"));
            data.put("original_price", item.get("original_price"));
            data.put("current_price", item.get("vip_price"));
            data.put("org_price", item.get("original_price"));
            data.put("item_active", true);
            data.put("is_collect", user != null && collected(backend, user, item));
            JSONArray pictures = new JSONArray();
            pictures.add(item.get("picture"));
            data.put("picture_list", pictures);
            // its pictures below the header (图文详情)
            data.put("description_list", pictures);
            // its 推荐 (what 找相似 opens it for): the other goods of its channel, each leading to its own page
            JSONArray similar = new JSONArray();
            for (Object each : sale(backend).getJSONArray("items")) {
                JSONObject other = (JSONObject) each;
                if (other != item && other.getLongValue("channel_id") == item.getLongValue("channel_id")) {
                    JSONObject shown = shown(other);
                    shown.put("redirect_url", "{shop}/changing/item/detail?item_id=" + other.getString("item_id"));
                    similar.add(shown);
                }
            }
            data.put("recommend_list", similar);
            // its 排行: the goods of its channel (itself too), the best sold first, each leading to its own page
            JSONArray ranked = new JSONArray();
            for (Object each : sale(backend).getJSONArray("items")) {
                JSONObject other = (JSONObject) each;
                if (other.getLongValue("channel_id") == item.getLongValue("channel_id")) {
                    JSONObject shown = shown(other);
                    shown.put("redirect_url", "{shop}/changing/item/detail?item_id=" + other.getString("item_id"));
                    ranked.add(shown);
                }
            }
            ranked.sort((one, two) -> ((JSONObject) two).getIntValue("sales") - ((JSONObject) one).getIntValue("sales"));
            data.put("sort_item_list", ranked);
            return Reply.eco(data);
        });
        // an item's pictures (ChannelItemPicturesModel), as its detail lists them below the header
        backend.route("GET", "/tae_channel_item_desc", request -> {
            JSONObject item = item(backend, "item_id", request.param("item_id"));
            if (item == null) {
                return Reply.eco(null);
            }
            JSONArray pictures = new JSONArray();
            pictures.add(item.get("picture"));
            JSONObject data = new JSONObject();
            data.put("description_list", pictures);
            return Reply.eco(data);
        });
        // an item's share (EcoShareModel): params is the shared JSON (its num_iid) in URL-safe Base64
        backend.route("GET", "/share_do", request -> {
            String params = request.param("params");
            JSONObject shared = params == null ? null
                    : JSON.parseObject(new String(Base64.getUrlDecoder().decode(params.replaceAll("\\s", "")), StandardCharsets.UTF_8));
            JSONObject item = shared == null ? null : item(backend, "item_id", shared.getString("num_iid"));
            if (item == null) {
                return Reply.eco(null);
            }
            JSONObject data = new JSONObject();
            data.put("title", item.get("name"));
            data.put("content", item.get("main_title"));
            data.put("comment", item.get("main_title"));
            data.put("imageURL", item.get("picture"));
            data.put("fromURL", "{shop}/changing/item/detail?item_id=" + item.getString("item_id"));
            return Reply.eco(data);
        });
        backend.route("GET", "/tae_item_list_common", request -> {
            JSONObject area = area(backend, request);
            if (area == null) {
                return Reply.eco(null);
            }
            JSONObject data = new JSONObject();
            data.put("brand_area_id", area.get("brand_area_id"));
            data.put("brand_area_name", area.get("name"));
            data.put("brand_area_description", area.get("description"));
            data.put("banner_list", new JSONArray());
            data.put("multiple_banner_list", new JSONArray());
            data.put("coupon_tabs", new JSONArray());
            return Reply.eco(data);
        });
        backend.route("GET", "/special_tab_category", request -> {
            JSONObject area = area(backend, request);
            if (area == null) {
                return Reply.eco(null);
            }
            JSONObject data = page(backend, "brand_area_id", area.getLongValue("brand_area_id"),
                    request.intParam("page", 1), "item_list");
            data.put("brand_area_tab_list", area.get("tabs"));
            return Reply.eco(data);
        });
        backend.route("GET", "/tae_search_item_list", request -> {
            String word = request.param("keyword") == null ? "" : request.param("keyword").trim();
            JSONArray found = new JSONArray();
            for (Object each : sale(backend).getJSONArray("items")) {
                JSONObject item = (JSONObject) each;
                if (!word.isEmpty() && item.getString("name").contains(word)) {
                    JSONObject shown = shown(item);
                    shown.put("vip_price", Double.valueOf(item.getString("vip_price")));
                    shown.put("original_price", Double.valueOf(item.getString("original_price")));
                    found.add(shown);
                }
            }
            int from = (Math.max(request.intParam("page", 1), 1) - 1) * PAGE;
            JSONObject items = new JSONObject();
            items.put("data", new JSONArray(found.subList(Math.min(from, found.size()), Math.min(from + PAGE, found.size()))));
            items.put("has_more", from + PAGE < found.size());
            JSONObject data = new JSONObject();
            data.put("search_key", word);
            data.put("item_data", items);
            data.put("category_data", new JSONArray());
            return Reply.eco(data);
        });
        backend.route("GET", "/tae_suggest_item_list", request -> {
            String word = request.param("keyword") == null ? "" : request.param("keyword").trim();
            JSONArray found = new JSONArray();
            for (Object each : sale(backend).getJSONArray("items")) {
                JSONObject item = (JSONObject) each;
                if (!word.isEmpty() && item.getString("name").contains(word)) {
                    found.add(shown(item));
                }
            }
            JSONObject data = new JSONObject();
            data.put("items", found);
            return Reply.eco(data);
        });
        // the coin mall's model is the body itself
        backend.route("GET", "/tae_coin", request -> {
            JSONObject mall = sale(backend).getJSONObject("coin_mall");
            JSONObject group = new JSONObject();
            group.put("update_msg", "");
            group.put("item_list", coinGoods(backend));
            JSONArray groups = new JSONArray();
            groups.add(group);
            JSONObject data = new JSONObject();
            data.put("header_title", mall.get("header_title"));
            data.put("item_list", groups);
            return Reply.json(data);
        });
        backend.route("GET", "/users_total_currency", request -> {
            JSONObject user = AccountRoutes.user(backend, request);
            if (user == null) {
                return Reply.error(401, 401, "请先登录");
            }
            JSONObject data = new JSONObject();
            data.put("total_currency", currency(backend, user).getIntValue("total_currency"));
            return Reply.json(data);
        });
        backend.route("GET", "/check_in", request -> {
            JSONObject user = AccountRoutes.user(backend, request);
            if (user == null) {
                return Reply.eco(null);
            }
            JSONObject mall = sale(backend).getJSONObject("coin_mall");
            JSONObject rule = mall.getJSONObject("check_in");
            JSONObject last = lastCheckIn(backend, user);
            String today = LocalDate.now().toString();
            JSONObject currency = currency(backend, user);
            JSONObject data = rule.clone();
            data.put("today_check", true);
            if (last != null && today.equals(last.getString("day"))) {
                // a second sign-in on one day: refused, with the day's state
                data.put("result", false);
                data.put("continuous", last.get("continuous"));
                data.put("real_continuous", last.get("continuous"));
                data.put("total_currency", currency.get("total_currency"));
                JSONObject refused = new JSONObject();
                refused.put("status", false);
                refused.put("msg", "今天已经签到过了");
                refused.put("data", data);
                return Reply.json(refused);
            }
            JSONArray coins = rule.getJSONArray("earn_coin");
            int continuous = last != null && LocalDate.now().minusDays(1).toString().equals(last.getString("day"))
                    ? last.getIntValue("continuous") % coins.size() + 1 : 1;
            currency.put("total_currency", currency.getIntValue("total_currency") + coins.getIntValue(continuous - 1));
            JSONObject checkIn = new JSONObject();
            checkIn.put("user_id", user.getIntValue("id"));
            checkIn.put("day", today);
            checkIn.put("continuous", continuous);
            mall.getJSONArray("check_ins").add(checkIn);
            data.put("result", true);
            data.put("continuous", continuous);
            data.put("real_continuous", continuous);
            data.put("normal_check_coin", coins.getIntValue(continuous - 1));
            // each day's coins, as the sign's answer is read (UCoinSignInModel, O2OUCoinModel)
            data.put("coin_day", coins);
            data.put("total_currency", currency.get("total_currency"));
            return Reply.eco(data);
        });
        // her sign-in state (the sign entry's bar): signed today, the streak that holds today, her coins
        backend.route("GET", "/tae_sign_popup_window", request -> {
            JSONObject user = AccountRoutes.user(backend, request);
            if (user == null) {
                return Reply.eco(null);
            }
            JSONObject last = lastCheckIn(backend, user);
            String day = last == null ? "" : last.getString("day");
            boolean today = LocalDate.now().toString().equals(day);
            int continuous = today || LocalDate.now().minusDays(1).toString().equals(day) ? last.getIntValue("continuous") : 0;
            JSONObject check = sale(backend).getJSONObject("coin_mall").getJSONObject("check_in").clone();
            check.put("today_check", today);
            check.put("continuous", continuous);
            check.put("real_continuous", continuous);
            check.put("total_currency", currency(backend, user).get("total_currency"));
            JSONObject data = new JSONObject();
            data.put("check_data", check);
            return Reply.eco(data);
        });
        // the window after her sign of today: her streak, and the coin mall's good she saves for (the
        // cheapest her coins don't reach, else the dearest), with its picture and link; none unsigned
        backend.route("GET", "/tae_sign_windows_after", request -> {
            JSONObject user = AccountRoutes.user(backend, request);
            JSONObject last = user == null ? null : lastCheckIn(backend, user);
            if (last == null || !LocalDate.now().toString().equals(last.getString("day"))) {
                return Reply.eco(null);
            }
            int coins = currency(backend, user).getIntValue("total_currency");
            JSONObject good = null;
            for (Object each : sale(backend).getJSONObject("coin_mall").getJSONArray("goods")) {
                int need = ((JSONObject) each).getIntValue("need_coin_amount");
                int had = good == null ? 0 : good.getIntValue("need_coin_amount");
                if (good == null || (need > coins ? had <= coins || need < had : had <= coins && need > had)) {
                    good = (JSONObject) each;
                }
            }
            if (good == null) {
                return Reply.eco(null);
            }
            int need = good.getIntValue("need_coin_amount");
            JSONObject data = new JSONObject();
            data.put("title", "已连续签到" + last.getIntValue("continuous") + "天，"
                    + (need > coins ? "再攒" + (need - coins) + "柚币可换" : "柚币可换") + good.getString("name"));
            data.put("picture", good.get("picture"));
            data.put("redirect_url", good.get("redirect_url"));
            return Reply.eco(data);
        });
    }

    /** The user's last coin sign-in ({user_id, day, continuous}), or null. */
    private static JSONObject lastCheckIn(Backend backend, JSONObject user) {
        JSONObject last = null;
        for (Object each : sale(backend).getJSONObject("coin_mall").getJSONArray("check_ins")) {
            if (((JSONObject) each).getIntValue("user_id") == user.getIntValue("id")) {
                last = (JSONObject) each;
            }
        }
        return last;
    }

    /** The item whose key (id or item_id) is the value, or null. */
    private static JSONObject item(Backend backend, String key, String value) {
        for (Object each : sale(backend).getJSONArray("items")) {
            JSONObject item = (JSONObject) each;
            if (item.getString(key).equals(value)) {
                return item;
            }
        }
        return null;
    }

    /** Whether the user has collected the item. */
    private static boolean collected(Backend backend, JSONObject user, JSONObject item) {
        for (Object each : sale(backend).getJSONArray("favorites")) {
            JSONObject favorite = (JSONObject) each;
            if (favorite.getIntValue("user_id") == user.getIntValue("id")
                    && favorite.getLongValue("id") == item.getLongValue("id")) {
                return true;
            }
        }
        return false;
    }

    /** The brand area (session) asked for by its brand_area_id, or null. */
    private static JSONObject area(Backend backend, Request request) {
        long areaId = request.intParam("brand_area_id", 0);
        for (Object each : sale(backend).getJSONArray("brand_areas")) {
            if (((JSONObject) each).getLongValue("brand_area_id") == areaId) {
                return (JSONObject) each;
            }
        }
        return null;
    }

    /** The user's coins ({user_id, total_currency}), a new user's from none. */
    private static JSONObject currency(Backend backend, JSONObject user) {
        JSONArray all = sale(backend).getJSONObject("coin_mall").getJSONArray("currency");
        for (Object each : all) {
            if (((JSONObject) each).getIntValue("user_id") == user.getIntValue("id")) {
                return (JSONObject) each;
            }
        }
        JSONObject currency = new JSONObject();
        currency.put("user_id", user.getIntValue("id"));
        currency.put("total_currency", 0);
        all.add(currency);
        return currency;
    }

    /** The coin mall's goods as its lists show them: each leading to its own page. */
    private static JSONArray coinGoods(Backend backend) {
        JSONArray goods = new JSONArray();
        for (Object each : sale(backend).getJSONObject("coin_mall").getJSONArray("goods")) {
            JSONObject good = ((JSONObject) each).clone();
            good.put("redirect_url", "{base}/youbi/item/detail?id=" + good.getString("id"));
            goods.add(good);
        }
        return goods;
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
                JSONObject shown = shown(item);
                if ("brand_area_id".equals(key)) {
                    // inside its session an item opens its own page (a channel's list leads to the session)
                    shown.put("redirect_url", "{shop}/changing/item/detail?item_id=" + item.getString("item_id"));
                }
                all.add(shown);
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
        JSONObject shown = item.clone();
        shown.put("redirect_url", "oblatia:///sale/session?params={\"brand_area_id\":" + item.get("brand_area_id") + "}");
        return shown;
    }
}
