/*
 * Runnable that hands its activity to the UtilEventDispatcher singleton with a true flag;
 * onExtendOperation posts it through runOnUiThread so this dispatch happens on the UI thread.
 */
package com.velmefen.seeyou.ui.activity.community.blockdetail;

import com.oblatia.app.common.eventold.UtilEventDispatcher;

class BlockDetailActivity$10 implements Runnable {
	final  BlockDetailActivity activity;
	BlockDetailActivity$10(BlockDetailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
        UtilEventDispatcher.getInstance().dispatch(activity, true);
	}
}
