/*
 * Sends a message over the shared socket client, which is set up with the app's version code,
 * version name and TCP device type, and reads the distribution channel. A private helper also
 * turns the version name into a four-digit string.
 */
package com.velmefen.baby.common.utils;

import android.content.pm.PackageInfo;

import com.velmefen.baby.common.app.BabyApplication;
import com.velmefen.supportlib.BeanManager;
import com.oblatia.framework.biz.push.socket.SocketClientManager;
import com.oblatia.framework.biz.util.ChannelUtil;
import com.oblatia.framework.biz.util.PackageUtil;

public class HttpUtils {


	public static String sendSocketMessage(String attributes) {
		PackageInfo packageInfo = PackageUtil.getPackageInfo(BabyApplication.getContext());
		// init runs before every send, so each message is sent with the current package version
		// details.
		SocketClientManager.getInstance().init(BabyApplication.getContext(), packageInfo.versionCode + "",packageInfo.versionName, BeanManager.getUtilSaver().getTcpDeviceType());
		return SocketClientManager.getInstance().sendMessage(attributes);
	}

	/**
	 * Removes the dots, then pads to four digits. For example, "1.2" becomes "0120"; "1.2.3"
	 * becomes "0123" because the major part has one digit; "10.2" becomes "1020". Strings of four
	 * or more digits, such as "1.2.34" giving "1234", are returned unchanged.
	 */
	private static String getFormattedVersion() {
		String getVersion = PackageUtil.getVersionName(BabyApplication.getContext());
		String versionStr = getVersion.replace(".", "");
		if (versionStr.length() <= 2) {
			versionStr = "0" + versionStr + "0";
		} else {
			if (versionStr.length() == 3) {
				String sub = getVersion.substring(0, getVersion.indexOf("."));
				if (sub.length() == 1) {
					versionStr = "0" + versionStr;
				} else {
					versionStr = versionStr + "0";
				}
			}
		}
		return versionStr;
	}

	public static String getChannel() {
		return ChannelUtil.getChannel(BabyApplication.getContext());
	}

}
