/*
 * Turns connectivity broadcasts into a TimeAxisNetWorkChangedEvent on the default EventBus. The
 * network counts as available when either the wifi or the mobile NetworkInfo is connected or still
 * connecting, whereas TimeAxisNetworkChangeReceiver requires isConnected.
 */
package com.velmefen.baby.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.velmefen.baby.event.TimeAxisNetWorkChangedEvent;

import de.greenrobot.event.EventBus;

public class NetworkChangeReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(final Context context, Intent intent) {

		String action = intent.getAction();

		// 获取网络状态管理器
		ConnectivityManager conManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		// 获取当前WIFI网络状态
		NetworkInfo wifiNetInfo = conManager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// 获取当前手机网络状态
		NetworkInfo mobileNetInfo = conManager
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

		// 根据返回的WIFI，手机数据网络对象回去网络的可用状态
		boolean isNetAvaliable = (wifiNetInfo != null && wifiNetInfo
				.isConnectedOrConnecting())
				|| (mobileNetInfo != null && mobileNetInfo
						.isConnectedOrConnecting());

		// Only CONNECTIVITY_ACTION posts the event; for any other action the state is read but
		// nothing is posted.
		if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			// 通知在统计时光轴的下载类型
			EventBus.getDefault().post(new TimeAxisNetWorkChangedEvent(isNetAvaliable));
		}
	}

}
