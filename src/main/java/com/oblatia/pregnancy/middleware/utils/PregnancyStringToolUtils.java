package com.oblatia.pregnancy.middleware.utils;

import android.util.Base64;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.regex.Pattern;

/**
 * 孕期各模块的字符串工具。搜索结果的关键字以&lt;em&gt;标出：显示时换成高亮颜色，上传时去掉标签。
 */
public class PregnancyStringToolUtils {

    private static final String HIGHLIGHT_COLOR = "#ff5073";
    private static final Pattern TAG = Pattern.compile("<[^>]*>");
    private static final Pattern TAG_EXCEPT_EM = Pattern.compile("<(?!/?em>)[^>]*>");
    private static final Pattern BLANKS = Pattern.compile("\\s+");

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * 数字转为显示用的字符串，整数不带小数点，如 2.0 -> "2"，2.5 -> "2.5"
     */
    public static String formatNumber(float number) {
        return new BigDecimal(String.valueOf(number)).stripTrailingZeros().toPlainString();
    }

    /**
     * 价格输入框里的显示，最多两位小数
     */
    public static String formatFloat(float number) {
        return new BigDecimal(String.valueOf(number)).setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString();
    }

    /**
     * 把关键字标签换成高亮的font标签，供Html.fromHtml使用
     */
    public static String formatHtml(String text) {
        if (text == null) {
            return null;
        }
        return text.replace("<em>", "<font color='" + HIGHLIGHT_COLOR + "'>").replace("</em>", "</font>");
    }

    /**
     * 显示用：去掉关键字以外的标签，并把关键字高亮
     */
    public static String formatDisplayText(String text) {
        if (text == null) {
            return null;
        }
        return formatHtml(TAG_EXCEPT_EM.matcher(text).replaceAll(""));
    }

    /**
     * 上传用：去掉所有标签
     */
    public static String formatUploadText(String text) {
        if (text == null) {
            return null;
        }
        return TAG.matcher(text).replaceAll("").replace("&nbsp;", " ").trim();
    }

    /**
     * 关键字搜索结果的清洗：去掉关键字以外的标签和空白实体
     */
    public static String stripSearchTags(String text) {
        if (text == null) {
            return null;
        }
        return TAG_EXCEPT_EM.matcher(text).replaceAll("").replace("&nbsp;", " ").trim();
    }

    /**
     * 分页搜索结果的清洗：在stripSearchTags的基础上把连续空白（含换行）合成一个空格
     */
    public static String stripSearchTagsAndBlanks(String text) {
        if (text == null) {
            return null;
        }
        return BLANKS.matcher(stripSearchTags(text)).replaceAll(" ");
    }

    public static String encodeToString(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
