/*
 * A plain holder, not a Room entity, for the same page timings as WebViewBean but without network
 * type or resource data; toString joins nine of its fields with commas and leaves out endTime.
 */
package com.oblatia.common.apm.db.webperf;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class WebViewInnerBean {
    public String url = "";
    public long startTime = 0;
    public long endTime = 0;
    public long totalMills = 0;
    public long firstPkg = 0;
    public long dns = 0;
    public long tcp = 0;
    public long ssl = 0;
    public String contentType = "";
    public long blankTime;

    @Override
    public String toString() {
        List<String> list = new ArrayList();
        list.add(url);
        list.add(startTime + "");
        list.add(totalMills + "");
        list.add(firstPkg + "");
        list.add(dns + "");
        list.add(tcp + "");
        list.add(ssl + "");
        list.add(contentType + "");
        list.add(blankTime + "");

        String[] cars = new String[list.size()];
        list.toArray(cars);
        // For url "a", contentType "" and every number 0, the result is "a,0,0,0,0,0,0,,0"; a null
        // contentType prints as "null" because of the string concatenation.
        return TextUtils.join(",", cars);
    }

}
