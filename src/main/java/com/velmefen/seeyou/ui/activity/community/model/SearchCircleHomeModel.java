package com.velmefen.seeyou.ui.activity.community.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 搜索圈子首页：每个身份阶段（孕早/中/晚期、新生儿/婴儿/幼儿、备孕、经期、辣妈）一组推荐分类。
 * 整个对象序列化存在本地文件里。
 */
public class SearchCircleHomeModel implements Serializable {

    static final long serialVersionUID = -4140380577223106432L;

    public SearchCircleHomeItemModel mode_ye;       // 孕早期
    public SearchCircleHomeItemModel mode_ym;       // 孕中期
    public SearchCircleHomeItemModel mode_yl;       // 孕晚期
    public SearchCircleHomeItemModel mode_newborn;  // 新生儿
    public SearchCircleHomeItemModel mode_baby;     // 婴儿
    public SearchCircleHomeItemModel mode_child;    // 幼儿
    public SearchCircleHomeItemModel mode_by;       // 备孕
    public SearchCircleHomeItemModel mode_jq;       // 经期
    public SearchCircleHomeItemModel mode_lm;       // 辣妈

    public SearchCircleHomeModel() {
    }

    /**
     * Each group is read when its key holds an object, and stays null otherwise.
     */
    public SearchCircleHomeModel(JSONObject json) {
        if (json == null) {
            return;
        }
        mode_ye = SearchCircleHomeItemModel.from(json.optJSONObject("mode_ye"));
        mode_ym = SearchCircleHomeItemModel.from(json.optJSONObject("mode_ym"));
        mode_yl = SearchCircleHomeItemModel.from(json.optJSONObject("mode_yl"));
        mode_newborn = SearchCircleHomeItemModel.from(json.optJSONObject("mode_newborn"));
        mode_baby = SearchCircleHomeItemModel.from(json.optJSONObject("mode_baby"));
        mode_child = SearchCircleHomeItemModel.from(json.optJSONObject("mode_child"));
        mode_by = SearchCircleHomeItemModel.from(json.optJSONObject("mode_by"));
        mode_jq = SearchCircleHomeItemModel.from(json.optJSONObject("mode_jq"));
        mode_lm = SearchCircleHomeItemModel.from(json.optJSONObject("mode_lm"));
    }

    /**
     * 一个阶段的分类
     */
    public static class SearchCircleHomeItemModel implements Serializable {

        static final long serialVersionUID = 3329405223536066009L;

        public List<SearchCircleHomeItemBodyModel> body = new ArrayList<SearchCircleHomeItemBodyModel>();

        static SearchCircleHomeItemModel from(JSONObject json) {
            if (json == null) {
                return null;
            }
            SearchCircleHomeItemModel model = new SearchCircleHomeItemModel();
            JSONArray array = json.optJSONArray("body");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.optJSONObject(i);
                    if (item != null) {
                        model.body.add(new SearchCircleHomeItemBodyModel(item));
                    }
                }
            }
            return model;
        }

        /**
         * 一个分类：标题、类型（0 为短语分类）与其中的词和对应的id
         */
        public static class SearchCircleHomeItemBodyModel implements Serializable {

            static final long serialVersionUID = -1204290128093406513L;

            public int type;
            public String title;
            public List<String> keyList = new ArrayList<String>();
            public List<Integer> idList = new ArrayList<Integer>();

            public SearchCircleHomeItemBodyModel() {
            }

            public SearchCircleHomeItemBodyModel(JSONObject json) {
                type = json.optInt("type");
                title = json.optString("title");
                JSONArray keys = json.optJSONArray("keys");
                if (keys != null) {
                    for (int i = 0; i < keys.length(); i++) {
                        keyList.add(keys.optString(i));
                    }
                }
                JSONArray ids = json.optJSONArray("ids");
                if (ids != null) {
                    for (int i = 0; i < ids.length(); i++) {
                        idList.add(ids.optInt(i));
                    }
                }
            }
        }
    }
}
