/*
 * Lazily created singleton that holds at most one WuKongFloatView. attach builds the view only
 * when none exists, and since the view adds itself to the window in its constructor, that also
 * shows it. detach removes the view through the given context's window service and drops the
 * reference, so the next attach builds a fresh one.
 */
package com.quavolix.wukong.ui;

import android.content.Context;
import android.view.WindowManager;

import com.quavolix.anna.plugin.AntiAnna;

/**
 * 悬浮球的窗口管理器，只展示一个悬浮球
 */
@AntiAnna
public class WuKongWindowManager {

	private static WuKongWindowManager instance;
	private WuKongFloatView floatView;
	/**
	 * Reflects the last call: attach sets it even if a view already exists, and detach clears it
	 * even if nothing was shown.
	 */
	private boolean attached = false;

	private WuKongWindowManager() {
	}

	public static WuKongWindowManager getInstance() {
		if (instance == null) {
			synchronized (WuKongWindowManager.class) {
				if (instance == null) {
					instance = new WuKongWindowManager();
				}
			}
		}
		return instance;
	}

	public void attach(Context context) {
		attached = true;
		if (floatView == null) {
			floatView = new WuKongFloatView(context);
		}
	}

	/** The same as attach. */
	public void showFloatWindow(Context context) {
		attach(context);
	}

	/** The same as detach. */
	public void hideFloatWindow(Context context) {
		detach(context);
	}

	public boolean isAttached() {
		return attached;
	}

	public void detach(Context context) {
		attached = false;
		if (floatView != null) {
			WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			windowManager.removeView(floatView);
			floatView = null;
		}
	}
}
