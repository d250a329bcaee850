/*
 * A FrameLayout subclass adding nothing beyond its single-Context constructor.
 */
package com.taobao.newxp.view.feed;

import android.content.Context;
import android.widget.FrameLayout;

public class FeedView extends FrameLayout {
	public FeedView(Context context) {
		super(context);
	}
}
