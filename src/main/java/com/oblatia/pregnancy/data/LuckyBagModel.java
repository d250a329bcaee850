package com.oblatia.pregnancy.data;

import org.json.JSONObject;

/**
 * 福袋
 */
public class LuckyBagModel {
    /**
     * 福袋 id
     */
    public int lcid;
    /**
     * 福袋图片
     */
    public String img;
    /**
     * 福袋内容类型，2 为宝宝出生的福袋
     */
    public int desc_type;
    /**
     * 福袋内容
     */
    public LuckBagDescModel luckBagDescModel;

    public LuckyBagModel() {
    }

    /**
     * 解析一个福袋：lcid、img、desc_type 和内容 desc
     */
    public LuckyBagModel(JSONObject json) {
        lcid = json.optInt("lcid");
        img = json.optString("img");
        desc_type = json.optInt("desc_type");
        JSONObject desc = json.optJSONObject("desc");
        if (desc != null) {
            luckBagDescModel = new LuckBagDescModel(desc);
        }
    }

    /**
     * 福袋内容：送福袋的用户和宝宝信息
     */
    public static class LuckBagDescModel {
        public int id;
        public long uid;
        public String screen_name;
        public String gword;
        public String baby_avatar;
        public String baby_nick;
        /**
         * 1 男孩，2 女孩
         */
        public int baby_sex;
        public float baby_weight;
        /**
         * 末次月经，单位秒
         */
        public long last_menses;

        public LuckBagDescModel() {
        }

        public LuckBagDescModel(JSONObject json) {
            id = json.optInt("id");
            uid = json.optLong("uid");
            screen_name = json.optString("screen_name");
            gword = json.optString("gword");
            baby_avatar = json.optString("baby_avatar");
            baby_nick = json.optString("baby_nick");
            baby_sex = json.optInt("baby_sex");
            baby_weight = (float) json.optDouble("baby_weight", 0);
            last_menses = json.optLong("last_menses");
        }
    }
}
