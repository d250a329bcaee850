/*
 * Serializable report record pairing a reportTime code with a URL. AdItem reads the time for its
 * own summary, and toString here renders it as ReportItem[time-->url].
 */
package com.tencent.tads.data;

import java.io.Serializable;

public class ReportItem implements Serializable {

    private static final long serialVersionUID = 5592076173502819895L;

    /**
     * 汇报产生的时机
     */
    private int reportTime;

    public int getReportTime() {
        return reportTime;
    }

    /**
     * 汇报的URL
     */
    private String url;

    public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("ReportItem[").append(reportTime).append("-->").append(url).append("]");
        return b.toString();
    }
}
