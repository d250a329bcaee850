/*
 * Parses one forum search hit. The server's highlight tags become coloured font markup for
 * display, and a tag-free copy of the name is kept for plain text. The icon is taken from the
 * first of three possible keys that StringUtils.isNull accepts.
 */
package com.velmefen.seeyou.ui.activity.community.search.model;

import com.oblatia.sdk.core.StringUtils;

import org.json.JSONObject;

public class SearchResultModelForum {

    /**
     * 部落id
     */
    public int id;
    /**
     * 部落名
     */
    public String name;
    /**
     * 部落名(高亮)
     */
    public String highlightedName;
    /**
     * 部落图标
     */
    public String icon;

    /**
     * 部落简介
     */
    public String highlightedIntroduction;

    /**
     * 是否加入
     */
    public boolean isJoined;
    /**
     * 帖子总数
     */
    public int totalUpdates;


    public SearchResultModelForum(JSONObject jsonObject) {
        try {
            // getInt and getString throw when id or introduction is missing. The catch then leaves
            // the later fields unset; for example, name stays null because it is assigned last.
            this.id = jsonObject.getInt("id");
            String highlightedName = jsonObject.optString("name");
            // String.replaceAll takes a regular expression, but these tags contain no special
            // characters. For example, "a<em>b</em>" becomes "a<font color='#ff87a0'>b</font>".
            this.highlightedName = highlightedName.replaceAll("<em>", "<font color='#ff87a0'>").replaceAll("</em>", "</font>");
            this.highlightedIntroduction = jsonObject.getString("introduction").replaceAll("<em>", "<font color='#ff87a0'>").replaceAll("</em>", "</font>");

            // Fallback order is icon2, then icon, then icon3, each tried only when the previous
            // one gave a value that StringUtils.isNull reports.
            this.icon = jsonObject.optString("icon2");
            if (StringUtils.isNull(icon)) {
                this.icon = jsonObject.optString("icon");
            }
            if (StringUtils.isNull(icon)) {
                this.icon = jsonObject.optString("icon3");
            }

            this.isJoined = jsonObject.optBoolean("is_joined");
            this.totalUpdates = jsonObject.optInt("total_updates");

            // Built from the raw name rather than the highlighted one, so "a<em>b</em>" gives
            // "ab".
            this.name = highlightedName.replaceAll("<em>", "").replaceAll("</em>", "");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
