package com.oblatia.pregnancy.plugin.app;

import android.content.pm.PackageInfo;

import com.oblatia.framework.biz.util.PackageUtil;

public class AppSwitcher {
	// true only when running under the second package id
	public static boolean isAlternatePackage(){
		PackageInfo info = PackageUtil.getPackageInfo(PregnancyHomeApp.getAppContext());
		String packageName = info.packageName;
		// Returns true only for "com.oblatia.yunqi", compared case-insensitively;
		// "com.velmefen.yunqi" and any other package name give false.
		if(!"com.velmefen.yunqi".equalsIgnoreCase(packageName)){
			if("com.oblatia.yunqi".equalsIgnoreCase(packageName)){
				return true;
			}
		}
		return false;
	}
	/**
	 * Display name chosen by package; each of these getters calls isAlternatePackage again, so
	 * every call reads the package info anew.
	 */
	public static String getAppName(){
		if(isAlternatePackage()){
			return "样本应用";
		}else{
			return "示例应用";
		}
	}
	public static String getShortAppName(){
		if(isAlternatePackage()){
			return "样本";
		}else{
			return "示例";
		}
	}
	
	public static String getWeiboIconUrl(){
		if(isAlternatePackage()){
			return "http://img.example/share/weibo_icon_a.png";
		}else{
			return "http://static.example/weibo_icon_b.png";
		}
	}
	public static String getShareIconUrl(){
		if(isAlternatePackage()){
			return "http://img.example/share/share_icon_a.png";
		}else{
			return "http://img.example/share/share_icon_b.png";
		}
	}

}
