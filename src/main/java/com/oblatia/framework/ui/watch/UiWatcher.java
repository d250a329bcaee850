/*
 * ActivityStackWatcher subclass that posts a visible UIVisibleEvent on the default EventBus when
 * an activity resumes and a hidden one when it pauses, keyed by the activity's simple name. Extras
 * come from VelmefenActivity.buildGaExtra, or an empty map for any other activity. onResume also
 * sets up HttpHelper with the activity and "utf-8".
 */
package com.oblatia.framework.ui.watch;

import android.app.Activity;

import com.oblatia.framework.event.UIVisibleEvent;
import com.oblatia.framework.ui.base.VelmefenActivity;
import com.oblatia.framework.watcher.ActivityStackWatcher;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.watcher.WatchParam;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class UiWatcher extends ActivityStackWatcher {

	private final static String TAG = "UiWatcher";

	private long pauseTime = 0;


	@Override
	public void onResume(WatchParam watchParam) {
		super.onResume(watchParam);
		long nowTime = System.currentTimeMillis();
		HttpHelper.setup(getActivity(watchParam), true, "utf-8");
		String page = getActivitySimpleName(watchParam);
		EventBus.getDefault().post(new UIVisibleEvent(true, page, getExtra(watchParam)));
	}




	@Override
	public void onPause(WatchParam watchParam) {
		super.onPause(watchParam);
		// Only the pause post is wrapped; an exception during onResume reaches the caller.
		try {
			String page = getActivitySimpleName(watchParam);
			EventBus.getDefault().post(new UIVisibleEvent(false, page, getExtra(watchParam)));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Empty and without a super call, so the base onStop does not run.
	 */
	@Override
	public void onStop(WatchParam watchParam) {
	}

	@Override
	public Map<String, Method> getAllWatchedMethod() {
		return super.getAllWatchedMethod();
	}

	private HashMap<String, Object> getExtra(WatchParam watchParam){
		Activity activity=getActivity(watchParam);
		HashMap<String, Object> params = new HashMap<String, Object>();
		if(activity==null||!(activity instanceof VelmefenActivity)) return params;
		return ((VelmefenActivity)activity).buildGaExtra();
	}
}
