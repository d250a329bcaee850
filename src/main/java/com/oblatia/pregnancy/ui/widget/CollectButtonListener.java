/*
 * Single-method callback that implementers use to handle the collect (收藏) action.
 */
package com.oblatia.pregnancy.ui.widget;

public interface CollectButtonListener {
	/**
	 * 收藏
	 */
	public void onCollect();
}
