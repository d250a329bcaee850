package com.oblatia.common.apm.db.networkpref;

import android.arch.persistence.room.Entity;

import com.google.gson.Gson;
import com.oblatia.common.apm.core.Proguard;
import com.oblatia.common.apm.db.MetricsBaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The metrics of one HTTP request: its times (total, first byte, DNS, TCP, SSL, in
 * milliseconds), its answer, its sizes and the network it went over.
 */
@Entity
@Proguard
public class HttpBean extends MetricsBaseBean {

    public String url = "";
    public long startTime = 0;
    public long endTime = 0;
    public long totalMills = 0;
    /** Time to the first byte of the answer. */
    public long firstPkg = 0;
    public long sentRequestAtMillis = 0;
    public long receivedResponseAtMillis = 0;
    public long dns = 0;
    public long tcp = 0;
    public long ssl = 0;
    public int httpCode = 0;
    public int errorCode = 0;
    public String contentType = "";
    public int netType = 0;
    public String host = "";
    public String ip = "";
    public long responseBodyLength = 0;
    public long requestBodyLength = 0;
    public long totalByte = 0;
    /** One of MetricsBaseBean.method_*. */
    public int method = 0;
    /** The network type reported by the system (NetworkInfo subtype). */
    public int newType = 0;

    @Override
    public Object[] getData() {
        List<Object> list = new ArrayList<>();
        clearData();
        list.add(url);
        list.add(startTime);
        list.add(totalMills);
        list.add(firstPkg);
        list.add(dns);
        list.add(tcp);
        list.add(ssl);
        list.add(httpCode);
        list.add(errorCode);
        list.add(contentType);
        list.add(netType);
        list.add(host);
        list.add(ip);
        list.add(responseBodyLength);
        list.add(requestBodyLength);
        list.add(totalByte);
        list.add(method);
        list.add(newType);
        Object[] data = new Object[list.size()];
        list.toArray(data);
        return data;
    }

    @Override
    protected void clearData() {
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
