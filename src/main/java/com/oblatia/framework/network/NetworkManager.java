/*
 * Caches three network facts for the process: whether a network is available, whether it is Wi‑Fi,
 * and the network type code. Each getter reads its value from NetWorkStatusUtils with the
 * framework context only while the cached value is still unknown, and keeps what it reads. The
 * package-private setters let the broadcast receiver in this package overwrite all three on every
 * change. After the first read or broadcast, the availability and Wi‑Fi getters answer from
 * memory.
 */
package com.oblatia.framework.network;

import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.sdk.core.NetWorkStatusUtils;

public class NetworkManager {
	/**
	 * -1 marks a value not yet read; the getters take it as the cue to query the system.
	 */
	private static final int STATE_UNKNOWN = -1;
	private static final int STATE_ENABLED = 1;
	private static final int STATE_DISABLED = 0;

	/**
	 * Each starts unknown; wifiState and networkState then only hold 1 or 0, while networkType
	 * holds the type code last read or set.
	 */
	private int wifiState = -1;
	private int networkState = -1;
	private int networkType = -1;
	
   /**
    * The instance is created when Holder is first loaded, which happens on the first call here.
    */
   public static NetworkManager getInstance() {
	   return Holder.instance;
   }

   /**
    * 判断当前是否有网络
    * 
    * @return boolean true网络可用 反之不可用
    */
   public boolean isNetworkAvailable() {
       boolean isNetworkAvailable;
       // First call: query the system and remember the answer as 1 or 0. Later calls reuse it
       // until the receiver sets a new value.
       if (networkState == STATE_UNKNOWN) {
    	   isNetworkAvailable = NetWorkStatusUtils.isNetworkAvailable(QuavolixFramework.getContext());
    	   networkState = isNetworkAvailable ? STATE_ENABLED : STATE_DISABLED;
       } else {
           isNetworkAvailable = networkState == STATE_ENABLED;
       }
       return isNetworkAvailable;
   }
   
   
   /**
    * 判断当前网络是否为wifi
    * 
    * @return boolean true接入是wifi 反之不是或无网络
    */
   public boolean isWifi() {
       boolean isWifi_ = false;
       // Same lazy pattern as isNetworkAvailable, with the test reversed: a known state is reused,
       // an unknown one is read and stored.
       if (wifiState != NetworkManager.STATE_UNKNOWN) {
           isWifi_ = (wifiState == NetworkManager.STATE_ENABLED);
       } else {
    	   isWifi_ = NetWorkStatusUtils.isWifi(QuavolixFramework.getContext());
           wifiState = (isWifi_ == true) ? STATE_ENABLED
                   : STATE_DISABLED;
       }
       return isWifi_;
   }
   
 
   /**
    * 获取网络类型
    */
   public int getNetworkType(){
	   // If the system itself reports -1, the value stays unknown and is read again on the next
	   // call.
	   if(networkType == STATE_UNKNOWN){
		   networkType = NetWorkStatusUtils.getNetworkType(QuavolixFramework.getContext());
	   }
	   return networkType;
   }
   
   
   /**  
    * 更改wifi状态
    */
   void setWifi(boolean b) {
       wifiState = b ? STATE_ENABLED : STATE_DISABLED;
   }
   
   
   /**
    * 更改网络状态
    */
   void setNetworkAvailable(boolean b) {
	   networkState = b ? STATE_ENABLED : STATE_DISABLED;
   }
   
   /**
    * 更新网络类型
    */
   void setNetworkType(int type){
	   this.networkType = type;
   }
   
   static class Holder {
	   public static NetworkManager instance = new NetworkManager();
   }
}
