/*
 * Wraps a CustomWebView child so that dragging at its top or bottom edge can start a refresh.
 * Start readiness uses an external WebView when one was set through setWebView, and otherwise the
 * child's own view. End readiness checks whether the scroll has reached the bottom of the child's
 * first subview. refreshListener completes a refresh as soon as it starts.
 */
package com.oblatia.framework.ui.widgets.pulltorefreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.tencent.smtt.sdk.WebView;

/**
 * 刷新webview部分区域
 *
 */
public class PullToRefreshLinearlayoutView extends PullToRefreshBase {

	/**
	 * Null until setWebView is called; while null, isReadyForPullStart checks the child instead.
	 */
	WebView webView ;
	
	@Override
	protected View buildRefreshableView(Context context, AttributeSet attrs) {
		return createRefreshableView(context, attrs);
	}
	
	public PullToRefreshLinearlayoutView(Context context) {
		super(context);
	}

	public PullToRefreshLinearlayoutView(Context context, int mode) {
		super(context, mode);
	}

	public PullToRefreshLinearlayoutView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
    private final PullToRefreshBase.OnRefreshListener refreshListener = new PullToRefreshBase.OnRefreshListener() {
        @Override
        public void onRefresh() {
        	// Completes immediately, so the refreshing state lasts only as long as
        	// onRefreshComplete allows.
        	onRefreshComplete();
        }

    };
    
	@Override
	protected View createCustomView(Context context) {
		return null;
	}

	protected CustomWebView createRefreshableView(Context context,
			AttributeSet attrs) {
		return new CustomWebView(context, attrs);
	}

	@Override
	protected boolean isReadyForPullStart() {
		// Ready only when the chosen web view's inner view is scrolled to exactly 0.
		return webView!=null?webView.getView().getScrollY() == 0:((CustomWebView)refreshableView).getView().getScrollY() == 0;
	}

	public void setWebView(WebView webView){
		this.webView = webView;
		
	}
	@Override
	protected boolean isReadyForPullEnd() {
		 WebView view = (WebView) getRefreshableView();

		 // Zero when the scroll plus the visible height equals the first child's height. Example:
		 // scrollY 500, height 800 and child height 1300 give 0, so a pull from the end may start.
		 int offset = view.getScrollY() + view.getHeight() - view.getChildAt(0).getHeight();
		 Log.e("text", "view.getScrollY()="+view.getScrollY() + ",view.getChildAt(0).getHeight()" + view.getChildAt(0).getHeight());
		 return offset == 0;
	}

	@Override
	public boolean isCustomViewEnabled() {
		return false;
	}

}
