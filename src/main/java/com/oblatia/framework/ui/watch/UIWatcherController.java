/*
 * Singleton that keeps the names of watched and excluded activities and, for each parent page, the
 * current child page plus every child page seen. It also posts UIVisibleEvent pairs on the default
 * EventBus. sendVisibleEvents reads the parent's current child and posts it as hidden, records the
 * new child through recordPage, then posts that child as visible, so the tracked child and the
 * posted events move together. Event extras come from buildExtra, using the Activity that is
 * passed in.
 */
package com.oblatia.framework.ui.watch;

import android.app.Activity;

import com.oblatia.framework.event.UIVisibleEvent;
import com.oblatia.framework.ui.base.VelmefenActivity;
import com.oblatia.sdk.core.LogUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 请使用该class全局管控UI可见事件记录事件的产生.
 */
public class UIWatcherController {

	private static UIWatcherController instance;

	private List<String> watchedActivities = new ArrayList<String>();// 设置需要监听的activity

	private List<String> excludedActivities = new ArrayList<String>();// 设置不需要监听的activity

	private final static String TAG = "UIWatcherController";


	public static UIWatcherController getInstance() {
		if (instance == null) {
			synchronized (UIWatcherController.class) {
				if (instance == null) {
					instance = new UIWatcherController();
				}
			}
		}
		return instance;
	}

	public UIWatcherController() {
		super();
		watchedActivities.add("SeeyouActivity");
	}

	public List<String> getWatchedActivities() {
		return watchedActivities;
	}

	/**
	 * Stores the given list itself, so later changes by the caller show here; null makes
	 * addWatchedActivity a no-op and isWatchedActivity return false.
	 */
	public void setWatchedActivities(List<String> watchedActivities) {
		this.watchedActivities = watchedActivities;
	}


	public void addWatchedActivity(String action) {
		if (action == null || watchedActivities == null)
			return;
		if (!watchedActivities.contains(action)) {
			watchedActivities.add(action);
		}
	}

	public void setExcludedActivities(List<String> excludedActivities) {
		this.excludedActivities = excludedActivities;
	}

	public void addExcludedActivity(String action) {
		if (action == null || excludedActivities == null)
			return;
		if (!excludedActivities.contains(action)) {
			excludedActivities.add(action);
		}
	}

	public boolean isExcludedActivity(String action) {
		if (action == null || excludedActivities == null)
			return false;
		if (excludedActivities.size() == 0)
			return false;
		if (excludedActivities.contains(action)) {
			return true;
		}
		return false;
	}

	public boolean isWatchedActivity(String action) {
		if (action == null || watchedActivities == null)
			return false;
		if (watchedActivities.size() == 0)
			return false;
		if (watchedActivities.contains(action)) {
			return true;
		}
		return false;
	}


	public HashMap<String, String> currentPages = new HashMap<String, String>();

	/**
	 * Each parent keeps its distinct children in first-recorded order; nothing here removes an
	 * entry.
	 */
	public HashMap<String, List<String>> pageHistory = new HashMap<String, List<String>>();

	/**
	 * Example: recording (Home, A), (Home, B), then (Home, A) leaves Home's current child as A and
	 * its history as [A, B]; a null argument records nothing.
	 */
	public void recordPage(String parentPage, String childPage) {
		if (parentPage == null || childPage == null)
			return;
		if (currentPages.containsKey(parentPage)) {
			currentPages.remove(parentPage);
		}
		currentPages.put(parentPage, childPage);
		if (pageHistory.containsKey(parentPage)) {
			List<String> pages = pageHistory.get(parentPage);
			if (!pages.contains(childPage)) {
				pages.add(childPage);
			}
		} else {
			List<String> pages = new ArrayList<String>();
			pages.add(childPage);
			pageHistory.put(parentPage, pages);
		}
	}

	public String getCurrentPage(String parentPage) {
		if (parentPage == null)
			return null;
		return currentPages.get(parentPage);

	}

	/**
	 * True when the child was ever recorded under the parent, even if it is no longer current.
	 */
	public boolean hasPageHistory(String parentPage, String childPage) {
		if (parentPage == null || childPage == null)
			return false;
		if (pageHistory == null || pageHistory.size() == 0)
			return false;
		if (pageHistory.containsKey(parentPage) && pageHistory.get(parentPage).contains(childPage))
			return true;
		return false;
	}

	/**
	 * currentPage is the parent key and page is the new child; if the parent has no current child
	 * yet, nothing is posted or recorded, so recordPage must run once for that parent before this
	 * has any effect.
	 */
	public void sendVisibleEvents(Activity activity, String currentPage, String page) {
		if (currentPage == null || page == null)
			return;
		try {
			String beforePage = getCurrentPage(currentPage);
			if (beforePage != null) {
				EventBus.getDefault().post(new UIVisibleEvent(false, beforePage, buildExtra(activity)));
				LogUtils.log(TAG,"watcher send UIVisibleEvent false:"+beforePage+"<===>:"+currentPage);
				// Runs only after the old child was read at the start; recording before that
				// lookup would make beforePage the new page.
				recordPage(currentPage, page);
				EventBus.getDefault().post(new UIVisibleEvent(true, page, buildExtra(activity)));
				LogUtils.log(TAG,"watcher send UIVisibleEvent true:"+page+"<===>:"+currentPage);
			}

		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
	}

	/**
	 * Only VelmefenActivity supplies extras; anything else, including null, gets an empty map.
	 */
	public HashMap<String, Object> buildExtra(Activity activity){
		HashMap<String, Object> params = new HashMap<String, Object>();
		if(activity==null||!(activity instanceof VelmefenActivity)) return params;
		return ((VelmefenActivity)activity).buildGaExtra();
	}


}
