/*
 * Builds small JSON event records (a formatted timestamp, a numeric category and optional data)
 * and appends each one, on a new background thread, to a per-user list of strings saved through
 * FileUtil. Recording happens only when the time stored by saveEventsTime falls on the current
 * day. That time is kept in SharedPreferences under a key that includes the app version code, so
 * callers must save it before any event is kept. All appends, for every user, pass through one
 * class-wide lock that wraps the load, add and save steps.
 */
package com.oblatia.pregnancy.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.oblatia.app.common.util.CalendarUtil;
import com.oblatia.app.common.util.FileUtil;
import com.oblatia.framework.biz.util.PackageUtil;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONObject;

/**
 * 备孕相关事件统计
 */
public class EventsUtils {

	/**
	 * Created lazily by the first getInstance call and reused after that; the class keeps no
	 * per-instance state.
	 */
	private static EventsUtils instance;
	/**
	 * Base name of the saved event list; the user ID is appended to it, so user 42 reads and
	 * writes events_file_yunqi42.
	 */
	private static final String eventsFileName = "events_file_yunqi";

	public static EventsUtils getInstance() {
		if (instance == null) {
			instance = new EventsUtils();
		}
		return instance;
	}

	/**
	 * 获取上一次的录事件时间
	 */
	public Long getLastEventsTime(Context context) {
		Long saveEventsTime = 0L;
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"eventsSaver", Context.MODE_PRIVATE);
		// The version code is part of the key, so after an app update the lookup finds nothing and
		// returns the default 0.
		saveEventsTime = sharedPreferences.getLong("is_events_time_"
				+ PackageUtil.getPackageInfo(context).versionCode, 0);
		return saveEventsTime;
	}

	/**
	 * 保存录事件时间
	 */
	public void saveEventsTime(long time, Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"eventsSaver", Context.MODE_PRIVATE);
		// commit writes synchronously, so the calling thread waits until the value is stored.
		sharedPreferences.edit()
				.putLong("is_events_time_" + PackageUtil.getPackageInfo(context).versionCode, time)
				.commit();
	}

	private boolean isEventsTimeToday(Context context) {
		// 判断上次录事件时间是否为今天
		Long lastSaveTime = getLastEventsTime(context);
		boolean isTodayAddedEvents = false;
		// A stored 0, which also covers a missing key, means no time was saved, so it counts as
		// not today.
		if (lastSaveTime > 0) {
			Calendar last = Calendar.getInstance();
			last.setTimeInMillis(lastSaveTime);
			isTodayAddedEvents = DateUtils.isSameDay(last, Calendar.getInstance());
		}
		return isTodayAddedEvents;
	}

	public void recordEventWithData(final Context context,
			final int category, final Object data, final long currentUserID) {
		// When the saved time is not today the event is dropped and nothing is written.
		if (isEventsTimeToday(context)) {
			new Thread(new Runnable() {

				@Override
				public void run() {

					try {
						JSONObject obj = new JSONObject();
						obj.put("datetime",
								CalendarUtil.formatDateTime(Calendar.getInstance()
										.getTimeInMillis()));
						obj.put("category", category);
						// A null data value removes the key in org.json, so such a record holds
						// only datetime and category.
						obj.put("data", data);
						// Runs on its own thread per call; load-append-save is serialized in
						// appendEventToList, so events recorded at once are all kept.
						appendEventToList(context, obj.toString(), currentUserID);
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}).start();
		}
	}

	public void recordEvent(final Context context, final int category,
			final long currentUserID) {
		if (isEventsTimeToday(context)) {
			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						JSONObject obj = new JSONObject();
						obj.put("datetime",
								CalendarUtil.formatDateTime(Calendar.getInstance()
										.getTimeInMillis()));
						obj.put("category", category);
						appendEventToList(context, obj.toString(), currentUserID);

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();
		}
	}

	public void recordMenstrualInfo(final Context context,
			final String latestMenstruation,
			final int durationOfMenstruation, final int menstrualCycle,
			final String edc, final String babyBirthday, final long currentUserID) {
		if (isEventsTimeToday(context)) {
			new Thread(new Runnable() {

				@Override
				public void run() {

					try {
						JSONObject obj = new JSONObject();
						obj.put("datetime",
								CalendarUtil.formatDateTime(Calendar.getInstance()
										.getTimeInMillis()));
						// Menstrual records always use category 2.
						obj.put("category", 2);

						JSONObject data = new JSONObject();
						// Each field is written only when set: empty strings and counts of 0 or
						// less are left out, so data may be an empty object.
						if (!TextUtils.isEmpty(latestMenstruation))
							data.put("latest_menstruation", latestMenstruation);
						if (durationOfMenstruation > 0)
							data.put("duration_of_menstruation",
									durationOfMenstruation);
						if (menstrualCycle > 0)
							data.put("menstrual_cycle", menstrualCycle);
						if (!TextUtils.isEmpty(edc))
							data.put("edc", edc);
						if (!TextUtils.isEmpty(babyBirthday))
							data.put("baby_birthday", babyBirthday);
						obj.put("data", data);
						appendEventToList(context, obj.toString(), currentUserID);

					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}).start();
		}
	}

	@SuppressWarnings("unchecked")
	private ArrayList<String> loadEventList(Context context,
			long currentUserID) {
		// Returns whatever FileUtil.readObject gives back, cast to a list of strings;
		// appendEventToList treats null as no list yet.
		return (ArrayList<String>) FileUtil.readObject(context, eventsFileName
				+ currentUserID);
	}

	private void appendEventToList(Context context, String event,
			long currentUserID) {
		// Without this lock two threads could both load the same old list, and the later save
		// would overwrite the event added by the other.
		synchronized (EventsUtils.class) {
			ArrayList<String> eventList = loadEventList(context, currentUserID);
			if (eventList == null)
				eventList = new ArrayList<String>();
			eventList.add(event);
			FileUtil.saveObject(context, eventList, eventsFileName + currentUserID);
		}
	}

	public void onActivityEvent(Activity mActivity, int view) {
	}

	public void logActivityEvent(Activity mActivity, String eventType, int view) {
		new JSONObject();
	}

}
