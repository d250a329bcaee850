package com.oblatia.message.util;

import android.text.TextUtils;

/**
 * 消息内容中的标签：把 [tag]文字[/tag] 和 &lt;xxx&gt; 之类的标记去掉，只留文字
 */
public class TagFormatUtil {

    /**
     * 去掉方括号标签，如 "[b]你好[/b]" 成为 "你好"
     */
    public static String formatTag(String content) {
        if (TextUtils.isEmpty(content)) {
            return content;
        }
        return content.replaceAll("\\[/?[a-zA-Z_]+(=[^\\]]*)?\\]", "");
    }

    /**
     * 去掉 html 标签并还原常见的转义字符
     */
    public static String formatContent(String content) {
        if (TextUtils.isEmpty(content)) {
            return content;
        }
        return content.replaceAll("<[^>]+>", "")
                .replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                .replace("&nbsp;", " ").replace("&amp;", "&");
    }

    /**
     * 两种标签都去掉
     */
    public static String format(String content) {
        return formatContent(formatTag(content));
    }
}
