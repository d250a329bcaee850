/*
 * On each received broadcast, asks ConnectivityManager for the Wi-Fi and mobile NetworkInfo and
 * tests whether each one is connected.
 */
package com.velmefen.baby.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobileNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // getNetworkInfo returns null on devices without that network type, hence the null checks.
        if (wifiNetworkInfo != null && wifiNetworkInfo.isConnected()) {
        }
        if (mobileNetworkInfo != null && mobileNetworkInfo.isConnected()) {
        }
    }
}
