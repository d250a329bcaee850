/*
 * Keeps the user's default answer about publishing over a non-Wi-Fi network as one int in
 * FileStoreProxy: -1 when nothing is stored or after clearing, 1 when declined and 2 when allowed.
 */
package com.velmefen.baby.ui.util;

import com.oblatia.sdk.common.filestore.FileStoreProxy;

/**
 * 发布是否使用非wi-fi网络默认选项缓存工具类
 */

public class PublishNetDefaultChooseUtil {
    /**
     * 默认选项缓存
     * 1.-1：首次选择
     * 2.1:取消默认选项
     * 3.2.默认使用非wi—fi流量
     */
    private static final String KEY = "key_net_default_choose";
	
	/**
	 * 是否进行网络设置选项
	 * @return
	 */
	public static boolean hasNetChoice(){
		return getNetDefaultChoose() != -1;
	}

    /**
	 * 是否允许使用非wi-fi
	 * @return
	 */
	public static boolean isNetChoiceAllowed(){
		// An unset value of -1 also counts as allowed; only a stored 1 refuses.
		return getNetDefaultChoose() != 1;
	}

    /**
	 * 获取本地存的非wi-fi网络默认选项
	 * @return
	 */
	private static int getNetDefaultChoose(){
        return FileStoreProxy.getInt(KEY, -1);
	}

    /**
	 * 存储非wi-fi网络选项
	 */
	private static void storeNetDefaultChoose(int progress){
        FileStoreProxy.setInt(KEY, progress);
	}
	
    /**
	 * 该次选择状态
	 * @param isYes 
	 */
	public static void setNetDefaultChoice(boolean isYes){
		if (isYes) {
			storeNetDefaultChoose(2);			
		}else {
			storeNetDefaultChoose(1);
		}
	}
	
    /**
	 * 清除之前选项设置
	 */
	public static void clearNetDefaultChoose(){
        FileStoreProxy.setInt(KEY, -1);
	}
	
}
