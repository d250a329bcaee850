/*
 * Reacts to connectivity and boot broadcasts. On a connectivity change it always posts a
 * NetworkChangeEvent with the current reachability on EventBus. When the network is reachable,
 * boot starts the app services, and a connectivity change with network type 4 repairs and restarts
 * the pending image upload queue.
 */
package com.oblatia.pregnancy.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.oblatia.framework.biz.util.qiniu.QiniuController;
import com.oblatia.pregnancy.app.PregnancyApp;
import com.oblatia.pregnancy.tools.event.NetworkChangeEvent;
import com.oblatia.sdk.core.NetWorkStatusUtil;

import de.greenrobot.event.EventBus;

public class NetworkChangeReceiver extends BroadcastReceiver{
	@Override
	public void onReceive(Context context, Intent intent) {
		String intentAction = intent.getAction();
		// Reachability is read once and used both for the event payload and for the branches
		// below, so they all see the same value.
		boolean isReachable = NetWorkStatusUtil.isNetworkAvailable(context);
		if (intentAction.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {//网络状态变更
			EventBus.getDefault().post(new NetworkChangeEvent(isReachable));
		}
		if (isReachable) {//网络可用
			if (intentAction.equals(Intent.ACTION_BOOT_COMPLETED)) {
				PregnancyApp.initService(context);
			} else if (intentAction.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				if(isReachable && NetWorkStatusUtil.getNetworkType(context) == 4){
					refreshQiniuTask(context);
				}
			} 
		}
	}
	
	

	/**
	 * 刷新七牛的潜在图片上传队列
	 */
	private void refreshQiniuTask(Context context) {
				//修复潜在的图片上传队列
				QiniuController.getInstance(context).handleFixUnloadPic();
				//重新触发图片上传队列
				QiniuController.getInstance(context).startUnloadPicTaskInBackground(false, null);
			
	}
	
	

}
