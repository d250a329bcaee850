/*
 * Serializable ad record holding an id, weight, duration, type and report item. Size, load count,
 * bitmap and share info are transient, so they are not written when serialized and come back as 0
 * or null. toString builds a one-line debug summary.
 */
package com.tencent.tads.data;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * 广告数据
 */
public class AdItem implements Serializable {

    private static final long serialVersionUID = -6140006143413875299L;

    // 广告 item 的 id
    private long oid;

    private String vid;

    // item 的权重
    private int weight;

    private int duration;

    private ReportItem reportItem;

    private String type;

    /**
     * Transient fields like this one read their default value after deserialization.
     */
    private transient int width;

    private transient int height;

    private transient int loadCount;

    private transient Bitmap bitmap = null;

    private transient AdShareInfo shareInfo = null;

    public long getOid() {
        return oid;
    }

    public String toString() {
        StringBuilder b = new StringBuilder("AdItem{");
        b.append("oid=").append(oid);
        b.append(",vid=").append(vid);
        b.append(",dura=").append(duration);
        b.append(",type=").append(type);
        b.append(",lcount=").append(loadCount);
        b.append(",weight=").append(weight);
        b.append(",w=").append(width);
        b.append(",h=").append(height);
        // reportTime is appended only when a report item is present, so a missing item is simply
        // left out of the summary.
        if (reportItem != null) {
            b.append(",reportTime=").append(reportItem.getReportTime());
        }
        b.append("}");
        return b.toString();
    }
}
