/*
 * Callback through which PayController hands back the order model after a payment step.
 */
package com.oblatia.framework.biz.pay;

public interface OnPayListener {
	
	/**
	 * callback
	 */
	public void onResult(SubmitOrderModel model);
}
