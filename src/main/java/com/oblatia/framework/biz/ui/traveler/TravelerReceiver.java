package com.oblatia.framework.biz.ui.traveler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.oblatia.sdk.core.LogUtils;

public class TravelerReceiver extends BroadcastReceiver {
	private String tag = "TravelerReceiver";
	private Context context;

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			LogUtils.log(tag, "-->onReceive:" + intent.getAction());
			this.context = context;
			String action = intent.getAction();
			if (AppTraveler.getInstance().isEnabled(context)) {
				if (action.equals("com.velmefen.quavolix.arrived")) {
					TravelerInfo appInfo = new TravelerInfo();
					appInfo.setAppName(intent.getStringExtra("APPNAME"));
					appInfo.setAccountType(intent.getIntExtra("ACCOUNTTYPE", AccountType.NORAML.value()));
					appInfo.setAccountName(intent.getStringExtra("ACCOUNTNAME"));
					appInfo.setAvatar(intent.getStringExtra("AVATAR"));
					appInfo.setUserId(intent.getStringExtra("USERID"));
					appInfo.setToken(intent.getStringExtra("TOKEN"));
					appInfo.setNeedReply(intent.getBooleanExtra("NEEDREPLY", false));
					appInfo.setIsLastLoginData(intent.getBooleanExtra("ISLASTLOGINDATA", false));
					appInfo.setLastLoginTime(intent.getLongExtra("LASTLOGINTIME", 0));
					appInfo.setPacakgeName(intent.getStringExtra("PACKAGENAME"));
					appInfo.setSignature(intent.getStringExtra("SIGNATURE"));
					// A reply carries this app's own account data instead of the sender's
					if (appInfo.isNeedReply()) {
						appInfo.setAppName(AppTraveler.getInstance().getCurrentInfo().getAppName());
						appInfo.setAccountName(AppTraveler.getInstance().getCurrentInfo().getAccountName());
						appInfo.setAvatar(AppTraveler.getInstance().getCurrentInfo().getAvatar());
						appInfo.setUserId(AppTraveler.getInstance().getCurrentInfo().getUserId());
						appInfo.setToken(AppTraveler.getInstance().getCurrentInfo().getToken());
						appInfo.setAccountType(AppTraveler.getInstance().getCurrentInfo().getAccountType().value());
					}
					AppTraveler.getInstance().handleTraveler(context, intent, appInfo);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
