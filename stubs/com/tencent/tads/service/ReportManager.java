// Stand-in for ReportManager of the Tencent ad SDK; reports events and errors to the ad server; only logs them here.
package com.tencent.tads.service;

import com.tencent.tads.utility.SLog;

public class ReportManager {

    public static void reportEvent(String adId, String eventCode) {
        SLog.d("ReportManager", "event " + eventCode + " of " + adId);
    }

    public static void reportException(Exception e, String where) {
        SLog.e("ReportManager", where + ": " + e);
    }
}
