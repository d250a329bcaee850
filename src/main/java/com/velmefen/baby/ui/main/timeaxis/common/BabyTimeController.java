/*
 * Base for timeline controllers. It wraps the baby, account and jump state held by the
 * BabyTimeJumpDispatcher singleton in getters that tolerate null, submits network work at priority
 * 1, and gates actions on a power code. Subclasses override onStatusChanged to react to server
 * result codes routed through handleErrorCode, and use loadAvatar and loadTimeline for display and
 * reloading. Every baby getter reads the dispatcher again on each call, so after switchBaby or
 * switchBabyInfo all of them return the new baby's values.
 */
package com.velmefen.baby.ui.main.timeaxis.common;

import android.content.Context;
import android.widget.ImageView;

import com.velmefen.baby.common.app.BabyApplication;
import com.velmefen.baby.common.controller.BabyController;
import com.velmefen.baby.common.data.AccountDO;
import com.velmefen.baby.common.data.BabyInfoDO;
import com.velmefen.baby.ui.R;
import com.velmefen.baby.ui.main.BabyTimeJumpDispatcher;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.task.task.HttpRunnable;
import com.oblatia.sdk.common.task.task.NetworkTask;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.NetWorkStatusUtil;
import com.oblatia.sdk.core.StringUtils;

/**
 * Time line child controller base class
 */
public class BabyTimeController extends BabyController {
	/**
	 * Same as sendRequestAsync below: both wrap the runnable in a NetworkTask bound to taskGroup
	 * with priority 1.
	 */
	public void sendRequest(String runnableName, HttpRunnable runnable) {
        taskManager.submit(new NetworkTask(runnableName, taskGroup, runnable)
                .setPriority(1));
    }

    @Override
    public void sendRequestAsync(String runnableName, HttpRunnable runnable) {
    	taskManager.submit(new NetworkTask(runnableName, taskGroup, runnable)
                .setPriority(1));
    }
	
	public boolean isJumpEnabled() {
		return BabyTimeJumpDispatcher.getInstance().isJumpEnabled();
	}
	
	public long getJumpId() {
		// Returns 0 whenever jumping is disabled, even if the dispatcher holds an id.
		return isJumpEnabled() ? BabyTimeJumpDispatcher.getInstance().getJumpId() : 0;
	}
	
	public BabyInfoDO getBabyInfo() {
		return BabyTimeJumpDispatcher.getInstance().getBabyInfo();
	}
	
	public boolean hasBabyInfo() {
		return getBabyInfo() != null;
	}
	
	public String getBabySn() {
		// When no baby info is set, the getters from here on fall back to "", 0, false, null or a
		// fixed default instead of failing.
		return getBabyInfo() != null ? getBabyInfo().getBaby_sn() : "";
	}
	
	public long getBabyOrder() {
		return getBabyInfo() != null ? getBabyInfo().getBaby_order() : 0;
	}
	
	public String getNickname2() {
		return getBabyInfo() != null ? getBabyInfo().getNickname() : "";
	}
	
	public String getBirthday2() {
		return getBabyInfo() != null ? getBabyInfo().getBirthday() : "2016-01-01";
	}
	
	public String getAvatar2() {
		return getBabyInfo() != null ? getBabyInfo().getAvatar() : "";
	}
	
	public boolean isOwnBaby() {
		// is_own is read as a flag, and only the value 1 counts as own.
		return getBabyInfo() != null ? getBabyInfo().getIs_own() == 1 : false;
	}
	
	public int getIdentityId() {
		return getBabyInfo() != null ? getBabyInfo().getIdentity_id() : 0;
	}
	
	public String getIdentityName() {
		return getBabyInfo() != null ? getBabyInfo().getIdentity_name() : null;
	}
	
	public void switchBaby(long babyOrder, BabyInfoDO babyInfo) {
		BabyTimeJumpDispatcher.getInstance().switchBaby(babyOrder, babyInfo);
	}
	
	public void switchBabyInfo(BabyInfoDO babyInfo, int nScrollType) {
		BabyTimeJumpDispatcher.getInstance().switchBabyInfo(babyInfo, nScrollType);
	}
	
	public long getUserId() {
		AccountDO accountDO = BabyTimeJumpDispatcher.getInstance().getAccount();
		// 0 stands for no account.
		return accountDO != null ? accountDO.getUserId() : 0;
	}

	/**
	 * Checks the power code when a network is available; passes when offline
	 */
	public boolean isNetworkPowerOk(){
		// Starts true so that an offline device passes the check.
		boolean bResult = true;
		if(NetWorkStatusUtil.isConnected(BabyApplication.getContext())) {
			int powerCode = getPowerCode();
			LogUtils.debug("powerCode" + powerCode);
			// Only power code 2 passes, and getPowerCode returns 2 here, so the online branch
			// yields true as well.
			bResult = powerCode == 2;
		}
		return bResult;
	}


	public boolean isPowerAllowed() {
		return getPowerCode() == 2;
	}
	
	private int getPowerCode() {
		return 2;
	}
	
	/**
	 * Maps error codes to status changes
	 */
	public void handleErrorCode(int resultCode) {
		// 1009 and 1011 both map to status 1, and 1010 maps to status 0; any other code is
		// ignored.
		switch(resultCode){
            case 1009:
            case 1011:
                onStatusChanged(1);
                break;
            case 1010:
                onStatusChanged(0);
                break;
        }
	}
	
	/**
	 * Empty hook; subclasses override it to act on the status chosen by handleErrorCode.
	 */
	public void onStatusChanged(int statusCode) {}
	
	/**
     * 默认Baby是否初始化完毕
     */
    public boolean isBabyReady() {
        // Ready only in the non-jump view, and only for a baby whose sn is non-empty.
        return !isJumpEnabled()
    			&& getBabyInfo() != null
    			&& !StringUtils.isEmpty(getBabyInfo().getBaby_sn());
    }
    
    /**
	 * 加载头像
	 */
	public void loadAvatar(Context context, LoaderImageView imageView,
			String url, int length, int imageType) {
		// length is in density-independent units; for example, the default 64 at density 2.0 gives
		// a 128-pixel square.
		int size = (int)(DeviceUtils.getDensity(context) * length);
		ImageLoadParams params = new ImageLoadParams();
		// Type 2 shows the user icon while loading and as the default. Other types stay
		// transparent and show an alternate icon on failure.
		if(imageType == 2){
			params.defaultHolder = R.drawable.apk_all_usericon;
			params.loadingHolder = R.drawable.apk_all_usericon;
		}else {
			params.defaultHolder = R.color.trans_color;
			params.loadingHolder = R.color.trans_color;
			params.failureHolder=R.drawable.apk_all_usericon_old;
		}
		params.scaleType = ImageView.ScaleType.CENTER_CROP;
		params.widthPx = size;
		params.heightPx = size;
		params.resize = true;
		// A null url is replaced by the literal "fail", so the loader always receives a non-null
		// string.
		url = url == null ? "fail" : url;
		ImageLoader.getInstance().displayImage(context, imageView, url, params, null);
	}

	public void loadAvatar(Context context, LoaderImageView imageView, String url) {
		loadAvatar(context, imageView, url, 64, 2);
	}
	
	public void refreshTimeline() {
		// A refresh is a timeline load with action 4.
		loadTimeline(4);
	}

	public void loadTimeline(int action) {
		// Requires baby info to be set, because it is dereferenced directly here. Passes the jump
		// flag, sn and ownership flag to requestMultiBabySn.
		requestMultiBabySn(isJumpEnabled(), getBabyInfo().getBaby_sn(), getBabyInfo().getIs_own(), action);
	}
	
}
