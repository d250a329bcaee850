/*
 * Opens the shopping cart or the order list after reporting statistics events for the click. The
 * class is a lazily created singleton that holds no other state.
 */
package com.quavolix.eco.util;

import android.app.Activity;

import com.velmefen.supportlib.BeanManager;
import com.quavolix.eco.main.EcoController;
import com.oblatia.app.common.otherstatistics.AppStatisticsController;
import com.oblatia.app.common.otherstatistics.StatisticsParam;
import com.oblatia.framework.ui.webview.AliTaeUtil;
import com.umeng.analytics.MobclickAgent;

public class EcoActivityCtrl {
	private static EcoActivityCtrl instance;
	
	public static EcoActivityCtrl getInstance(){
		if(instance == null){
			instance = new EcoActivityCtrl();
		}
		return instance;
	}
	
	public void openShoppingCart(Activity context,int fromClickType ,int type){
		String itemid = "005000";
		// fromClickType 1 selects item 006000 and any other value selects 005000. The umeng event
		// instead checks for 0, so a value of 2 gives item 005000 with the "zxtm-wdgwc" event.
		if(fromClickType == 1){
			itemid = "006000";
		}
		AppStatisticsController.getInstance().onEvent(StatisticsParam.newBuilder().setItemId(itemid).setPosition(0).setPageCode("009000000").build());//统计

        if(fromClickType == 0){
            MobclickAgent.onEvent(context, "zxtm-gwc");
        }else {
            MobclickAgent.onEvent(context, "zxtm-wdgwc");
        }
		// Type 2 reports a shop event carrying the cart URL and returns before showMyCarts is
		// reached.
		if (type == 2) {
			EcoController.getInstance(context)
					.reportShopEvent(context,10018, BeanManager.getUtilSaver().getEBMyCartUrl(context), "",0, "",0,0);
			return;
		}

		AliTaeUtil.showMyCarts(context, null);
	}
	
	public void openMyOrders(Activity context){
		AppStatisticsController.getInstance().onEvent(StatisticsParam.newBuilder().setItemId("008000").setPosition(0).setPageCode("010000000").build());//统计

        MobclickAgent.onEvent(context, "zxtm-wddd");
		AliTaeUtil.showMyOrders(context, 0, true, null);
	}
}
