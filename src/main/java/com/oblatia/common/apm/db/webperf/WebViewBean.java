/*
 * Room entity row for one WebView page load: the page timings from the injected script plus the
 * network type, with the list of resources stored as JSON text in resource. getData returns the
 * reported fields as a mixed Object array.
 */
package com.oblatia.common.apm.db.webperf;

import android.arch.persistence.room.Entity;

import com.oblatia.common.apm.core.Proguard;
import com.oblatia.common.apm.db.MetricsBaseBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

@Entity
@Proguard
public class WebViewBean extends MetricsBaseBean {
    public String url = "";
    public long startTime = 0;
    public long endTime = 0;
    public long totalMills = 0;
    public long firstPkg = 0;
    public long dns = 0;
    public long tcp = 0;
    public long ssl = 0;
    public int httpCode = 0;
    public int errorCode = 0;
    public String contentType = "";
    public long blankTime = 0;
    public int netType = 0;

    public String resource = "";


    public WebViewBean() {
    }

    @Override
    public Object[] getData() {
        // The order is url, startTime, totalMills, firstPkg, dns, tcp, ssl, blankTime, netType,
        // then the parsed resource array; endTime, httpCode, errorCode and contentType are left
        // out.
        List<Object> list = new ArrayList();
        clearData();

        list.add(url);
        list.add(startTime);
        list.add(totalMills);
        list.add(firstPkg);
        list.add(dns);
        list.add(tcp);
        list.add(ssl);
        list.add(blankTime);
        list.add(netType);
        JSONArray array;
        try {
            // When resource is not a JSON array, such as the default "", the exception is caught
            // and the array is left out, so the result has 9 elements instead of 10.
            array = new JSONArray(resource);
            list.add(array);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Object[] cars = new Object[list.size()];
        list.toArray(cars);
        return cars;
    }

    @Override
    public String toString() {
        return String.format("响应时间：%s,DNS: %s, TCP: %s; SSL: %s, 首包时间：%s, url: %s;",
                totalMills, dns, tcp, ssl, firstPkg, url);
    }

    @Override
    protected void clearData() {

    }
}
