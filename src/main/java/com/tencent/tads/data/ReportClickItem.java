/*
 * Serializable click report made of a source code, a target type code and a URL. toString maps the
 * codes to short tags, so source 2 and target 1 give "ReportClickItem[SDK-MP->" followed by the
 * URL.
 */
package com.tencent.tads.data;

import java.io.Serializable;

/**
 * 点击汇报
 */
public class ReportClickItem implements Serializable {

    private static final long serialVersionUID = 6687233265038780146L;

    /**
     * 点击的来源,1:API调用 2:SDK内部
     */
    private int clickSource = 1;
    /**
     * 点击的结果，1:MP 2:LP 其他:NP
     */
    private int targetType;

    /**
     * 汇报的地址
     */
    private String url;

    public String toString() {
        StringBuilder b = new StringBuilder("ReportClickItem[");
        // Source codes other than 1 and 2 print as U. Because the field starts at 1, an item whose
        // source was never changed prints API.
        if (clickSource == 1) {
            b.append("API");
        } else if (clickSource == 2) {
            b.append("SDK");
        } else {
            b.append("U");
        }
        b.append("-");
        // Any target code other than 1 or 2, including the default 0, prints NP.
        if (targetType == 1) {
            b.append("MP");
        } else if (targetType == 2) {
            b.append("LP");
        } else {
            b.append("NP");
        }
        b.append("->").append(url);
        return b.toString();
    }
}
