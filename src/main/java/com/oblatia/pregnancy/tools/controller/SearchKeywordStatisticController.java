/*
 * Static helpers that report search-keyword exposure and click events to GaController under the
 * event name "/bi_searchword". logExposure and logClick only choose the Type and forward to
 * reportKeywords, in both varargs and List forms. reportKeywords returns early on null or empty
 * keywords, builds a parameter map, and catches any exception by printing its stack trace, so
 * reporting never throws into callers. The map values are the string codes held by the Type,
 * Source and Location enums.
 */
package com.oblatia.pregnancy.tools.controller;

import com.oblatia.app.common.support.BeanManager;
import com.oblatia.framework.statistics.GaController;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 负责搜索词的统计
 *
 */

public class SearchKeywordStatisticController {

    /**
     * 曝光实现定位调用一个接口的方法。
     */
    public static void logExposure(Source source, Location location, String... keywords) {
        // The varargs and List overloads below both end up in buildParams through the matching
        // reportKeywords overload.
        reportKeywords(Type.EXPOSURE, source, location, keywords);
    }

    /**
     * 曝光实现定位调用一个接口的方法。
     */
    public static void logExposure(Source source, Location location, List<String> keywords) {
        reportKeywords(Type.EXPOSURE, source, location, keywords);
    }

    /**
     * 点击实现定位调用一个接口的方法。
     */
    public static void logClick(Source source, Location location, List<String> keywords) {
        reportKeywords(Type.CLICK, source, location, keywords);
    }

    /**
     * 点击实现定位调用一个接口的方法。
     */
    public static void logClick(Source source, Location location, String... keywords) {
        reportKeywords(Type.CLICK, source, location, keywords);
    }

    /**
     * The array is wrapped with Arrays.asList, so this form shares the same map building as the
     * List form.
     */
    public static void reportKeywords(Type type, Source source, Location location, String... keywords) {
        try {
            // Null or zero-length keywords send no event at all.
            if (null == keywords || keywords.length == 0)
                return;
            // The reporter is obtained from the application context held by BeanManager; a failure
            // here or in reportEvent is caught below.
            GaController gaController = GaController.getInstance(BeanManager.getInstance().getContext());
            gaController.reportEvent("/bi_searchword", buildParams(type, source, location, Arrays.asList(keywords)));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Same steps as the varargs form, using the caller's list directly.
     */
    public static void reportKeywords(Type type, Source source, Location location, List<String> keywords) {
        try {
            if (null == keywords || keywords.size() == 0)
                return;
            GaController gaController = GaController.getInstance(BeanManager.getInstance().getContext());
            gaController.reportEvent("/bi_searchword", buildParams(type, source, location, keywords));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Keywords are joined with commas into a single "keyword" entry. For example, keywords a and b
     * with CLICK, HOME_SEARCH and a null location give keyword "a,b", type "2", source "1" and no
     * location key. A null element is appended as the text "null".
     */
    private static HashMap buildParams(Type type, Source source, Location location, List<String> keywords) {
        StringBuilder allWord = new StringBuilder();
        if (keywords != null) {
            for (int i = 0; i < keywords.size(); i++) {
                // The comma test checks the builder's length, not the index, so an empty first
                // word suppresses the next comma: "" followed by "b" gives "b".
                if (allWord.length() == 0) {
                    allWord.append(keywords.get(i));
                } else {
                    allWord.append(",").append(keywords.get(i));
                }
            }
        }
        HashMap map = new HashMap();
        map.put("keyword", allWord.toString());
        // A null enum argument leaves its key out of the map instead of storing null.
        if (type != null) {
            map.put("type", type.value);
        }
        if (source != null) {
            map.put("source", source.value);
        }
        if (location != null) {
            map.put("location", location.value);

        }
        return map;
    }

    /**
     * Event kind: "1" for exposure and "2" for click.
     */
    public enum Type {
        /**
         * 曝光事件
         */
        EXPOSURE("1"),

        /**
         * 点击事件
         */
        CLICK("2");

        public String value;

        Type(String value) {
            this.value = value;
        }

    }

    /**
     * The search box where the keywords appeared, coded "1" through "12".
     */
    public enum Source {
        /**
         * 首页搜索区域
         */
        HOME_SEARCH("1"),

        /**
         * 资讯流搜索区域
         */
        INFORMATION_STREAM_SEACH("2"),
        /**
         * 圈子搜索区域
         */
        CIRCLE_SEARCH("3"),
        /**
         * 视频搜索区域
         */
        VIDEO_SEARCH("4"),
        /**
         * 资讯详情搜索区域
         */
        NEWS_DETAIL_SEARCH("5"),
        /**
         * 圈子内搜索区域
         */
        CIRCLE_INNER_SEARCH("6"),
        /**
         * 能不能吃搜索区域
         */
        CAN_EAT_SEARCH("7"),
        /**
         * 能不能做搜索区域
         */
        CAN_DO_SEARCH("8"),

        /**
         * 孕知识搜索区域
         */
        PREGNANCY_KNOWLEDGE("9"),

        /**
         * 孕产期服务首页搜索区域
         */
        PREGNANCY_HOME_SEARCH("10"),

        /**
         * 孕产期常见问题搜索区域
         */
        PREGNANCY_COMMON_PROBLEM("11"),

        /**
         * 首页更多建议中的搜索框
         */
        TODAY_SUGGUEST_MORE("12");

        public String value;

        Source(String value) {
            this.value = value;
        }

    }

    /**
     * The area of the page the keyword came from, coded "1" through "13".
     */
    public enum Location {
        /**
         * 经期、预测、搜索发现区域
         */
        FORECAST_SEARCH("1"),

        /**
         * 身份推荐区域
         */
        IDENTITY_RECOMMENDATION("2"),

        /**
         * 相关推荐区域
         */
        RELATIVE_RECOMMENDATION("3"),

        /**
         * 资讯详情页标签区域
         */
        NEWS_DETAIL_TAG("4"),

        /**
         * 圈子内历史搜索区域
         */
        CIRCLE_INNER_HISTORY_SEARCH("5"),

        /**
         * 圈子内标签搜索区域
         */
        CIRCLE_INNER_TAG_SEARCH("6"),

        /**
         * 能不能吃区域
         */
        CAN_EAT("7"),

        /**
         * 能不能做区域
         */
        CAN_DO("8"),

        /**
         * 孕知识
         */
        PREGNANCY_KNOWLEDGE("9"),

        /**
         * 孕产期服务首页推荐词
         */
        PREGNANCY_HOME_RECOMMEND_WORG("10"),

        /**
         * 孕产期服务首页搜索历史
         */
        PREGNANCY_HOME_SEARCH_HISTORY("11"),

        /**
         * 用户输入(自己不在列表选择）
         */
        USER_INPUT("12"),

        /**
         * 搜索提示词（用户初始时看到，后面变为历史词）
         */
        PREGNANCY_HOME_SEARCH_HINT("13");


        public String value;

        Location(String value) {
            this.value = value;
        }

    }
}
