/*
 * Builds one favorites entry from a JSON object by reading each key into the public field of the
 * same name. Counts and flags are read as ints, while prices, dates and ids stay strings. When the
 * promotion_text_arr array is present, it is copied element by element into a list. The isSelect
 * flag is never read from JSON and is left for other code to set.
 */
package com.quavolix.eco.favorites;

import com.oblatia.app.common.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FavoritesModel implements Serializable {

    /**
     * A fixed value keeps stored entries loadable after edits that would change Java's computed
     * default; changing it makes earlier stored entries fail to load.
     */
    public static final long serialVersionUID = 121253698532232l;
    public int id;
    public int activity_id;
    public int brand_id;
    public int brand_area_id;
    public String name;
    public String sub_name;
    public String picture;
    public String start_at;
    public String end_at;
    public String created_at;
    public String item_id;
    public int tag_icon;
    public String promotion_ids;
    public int coin_amount;
    public int stock;
    public String original_price;
    public String vip_price;
    public String type;
    public String discount;
    public int is_new;
    public int is_end;
    public int off_line;
    public String sttag_text;
    public int redirect_type;
    public int sttag_type;
    public int down_count;
    public int timer_type;
    public int shop_type;
    public String redirect_url;
    /**
     * Not read from JSON, so parsed entries start with it false.
     */
    public boolean isSelect;

    /**
     * Starts empty rather than null, so callers can iterate it even when the key was absent or
     * parsing stopped early.
     */
    public List<String> promotion_text_arr = new ArrayList<>();

    /**
     * Leaves every field at its Java default, with an empty promotion list, for code that fills
     * the public fields itself.
     */
    public FavoritesModel() {
    }

    public FavoritesModel(JSONObject object) {
        // Keys are read in order. If any read throws, parsing stops there: earlier fields keep
        // their values, later ones keep their defaults, and the object is still built.
        try {
            this.id = StringUtil.getJsonInt(object, "id");
            this.activity_id = StringUtil.getJsonInt(object, "activity_id");
            this.brand_id = StringUtil.getJsonInt(object, "brand_id");
            this.brand_area_id = StringUtil.getJsonInt(object, "brand_area_id");
            this.name = StringUtil.getJsonString(object, "name");
            this.sub_name = StringUtil.getJsonString(object, "sub_name");
            this.picture = StringUtil.getJsonString(object, "picture");
            this.start_at = StringUtil.getJsonString(object, "start_at");
            this.end_at = StringUtil.getJsonString(object, "end_at");
            this.created_at = StringUtil.getJsonString(object, "created_at");
            this.item_id = StringUtil.getJsonString(object, "item_id");
            this.tag_icon = StringUtil.getJsonInt(object, "tag_icon");
            this.promotion_ids = StringUtil.getJsonString(object, "promotion_ids");
            this.coin_amount = StringUtil.getJsonInt(object, "coin_amount");
            this.stock = StringUtil.getJsonInt(object, "stock");
            this.original_price = StringUtil.getJsonString(object, "original_price");
            this.vip_price = StringUtil.getJsonString(object, "vip_price");
            this.type = StringUtil.getJsonString(object, "type");
            this.discount = StringUtil.getJsonString(object, "discount");
            this.is_new = StringUtil.getJsonInt(object, "is_new");
            this.is_end = StringUtil.getJsonInt(object, "is_end");
            this.off_line = StringUtil.getJsonInt(object, "off_line");
            this.sttag_text = StringUtil.getJsonString(object, "sttag_text");
            this.redirect_type = StringUtil.getJsonInt(object, "redirect_type");
            this.sttag_type = StringUtil.getJsonInt(object, "sttag_type");
            this.down_count = StringUtil.getJsonInt(object, "down_count");
            this.timer_type = StringUtil.getJsonInt(object, "timer_type");
            this.shop_type = StringUtil.getJsonInt(object, "shop_type");
            this.redirect_url = StringUtil.getJsonString(object, "redirect_url");
            // Checked first so that a missing key leaves the list empty instead of reaching the
            // array read.
            if (object.has("promotion_text_arr")) {
                JSONArray promotion_text_arr_json = StringUtil.getJsonArray(object, "promotion_text_arr");
                int size = promotion_text_arr_json.length();
                // Elements keep their order; for example, ["a","b"] adds "a" and then "b".
                for (int i = 0; i < size; i++) {
                    String str = promotion_text_arr_json.getString(i);
                    promotion_text_arr.add(str);
                }
            }


        } catch (Exception e) {
            // The exception is only printed, so callers get no sign that the entry is partial.
            e.printStackTrace();
        }

    }
}
