/*
 * Refreshes NetworkManager's cached state on each broadcast it receives. It reads availability,
 * Wi‑Fi and type afresh from NetWorkStatusUtils, logs them, and stores all three.
 */
package com.oblatia.framework.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.NetWorkStatusUtils;

/**
 * 检测网络状态的全局监听器
 */
public class QuavolixNetworkReceiver extends BroadcastReceiver {

	private static final String logTag = "QuavolixNetworkReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		// Reads straight from the system, not from NetworkManager, because the cached values are
		// what this call replaces.
		boolean networkStatus = NetWorkStatusUtils.isNetworkAvailable(context);
		boolean isWifi = NetWorkStatusUtils.isWifi(context);
		int type = NetWorkStatusUtils.getNetworkType(context);
		LogUtils.debug(logTag, "network is change.is wifi = " + isWifi
				+ ", networkStatus=" + networkStatus+",type="+type);
		
		// 记录网络变化
		NetworkManager.getInstance().setWifi(isWifi);
		NetworkManager.getInstance().setNetworkAvailable(networkStatus);
		NetworkManager.getInstance().setNetworkType(type);
		
	}

}
