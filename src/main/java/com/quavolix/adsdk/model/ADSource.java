/*
 * Names the ad source strings and decides which of them isSDKSource counts as SDK sources.
 */
package com.quavolix.adsdk.model;

import android.text.TextUtils;

public class ADSource {
	/** 自有广告 */
	public static final String MYAD="myad";
	/** 猎豹 */
	public static final String LIEBAO="liebao";
	/** Google Admob */
	public static final String ADMOB="admob";
	/** inmobi */
	public static final String INMOBI="inmobi";
	/** taobao */
	public static final String TAOBAO="taobao";
	/** 腾讯/广点通 */
	public static final String TENCENT="tencent";
	/** 有道 */
	public static final String YOUDAO="youdao";
	/** 360*/
	public static final String A360="360";
	/** baidu*/
	public static final String BAIDU="baidu";

	/**根据source判断是否是 sdk*/
	public static boolean isSDKSource(String source){
		// Null or empty input returns false. Matching is exact and case-sensitive: "baidu" gives
		// true but "Baidu" gives false, and "myad", "liebao" and "inmobi" also give false.
		if(!TextUtils.isEmpty(source)){
			if(source.equals(ADSource.A360)||source.equals(ADSource.TAOBAO)||source.equals(ADSource.TENCENT)||source.equals(ADSource.ADMOB)||source.equals(ADSource.YOUDAO)||source.equals(ADSource.BAIDU)){
				return true;

			}
		}
		return false;
	}

}
