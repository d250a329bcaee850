/*
 * Decides when to ask the user to rate the app, keeping all state under FileStoreProxy keys:
 * evaluation type, recorded version, ignore count, can-show day, show flag, last check time and
 * cached content. checkEvaluation resets the type to 0 when the version rules allow it and
 * recomputes the can-show day. tryEnableEvaluation then turns on the show flag if that day is at
 * most 14 days old, and startEvaluation opens the prompt and clears the flag and day.
 * shouldCheckEvaluation limits checks to one per day, and stored content is read only once.
 */
package com.oblatia.pregnancy.manager;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.oblatia.framework.io.FileStoreProxy;
import com.oblatia.framework.util.DateUtils;
import com.oblatia.pregnancy.app.API;
import com.oblatia.pregnancy.data.EvaluationContentDO;
import com.oblatia.pregnancy.ui.main.EvaluationActivity;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.RequestParams;
import com.oblatia.sdk.common.http.exception.HttpException;
import com.oblatia.sdk.common.http.exception.ParseException;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.NetWorkStatusUtils;
import com.oblatia.sdk.core.StringUtils;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

public class EvaluationManager extends PregnancyManager {

	// 版本更新，提示你好评
	public static final int TYPE_VERSION_CHANGED = 1;
	// 版本升级
	public static final int TYPE_VERSION_UPGRADE = 2;
	// 评论后版本更新，提示再次评论
	public static final int TYPE_IGNORED_VERSION = 3;

	private static final String TAG = "EvaluationManager";
	/**
	 * Type 0 is the state with no prompt recorded, and it is what getEvaluationType returns when
	 * nothing is stored.
	 */
	private final int defaultType = 0;

	@Inject
	public EvaluationManager() {
	}

	/**
	 * Any type other than 0 to 3 matches no case and changes nothing. For example, with type 2
	 * stored, recorded version "5.3" and current "5.4", the type is reset to 0 and the show day is
	 * recomputed.
	 */
	public void checkEvaluation(String version, long upgradeDate, int registDay) {
		int lastType = getEvaluationType();
		switch (lastType) {
		case 0:
			updateShowDay(upgradeDate, registDay);
			break;
		case TYPE_VERSION_UPGRADE:
		case TYPE_VERSION_CHANGED:
			// 主版本号或次版本号变大时重置类型
			if (isVersionNewer(getEvaluationVersionName(), version)) {
				setEvaluationType(0);
				updateShowDay(upgradeDate, registDay);
			}
			break;
		case TYPE_IGNORED_VERSION:
			// 对比记录的版本号，结合忽略次数判断是否重置类型
			if (isVersionUpdated(getEvaluationVersionName(), version, registDay)) {
				setEvaluationType(0);
				updateShowDay(upgradeDate, registDay);
			}
			break;
		}
	}

	/**
	 * 获取评论内容
	 * 
	 * @param httpHelper
	 * @param mode
	 * @return 请求失败时为null
	 */
	public HttpResult fetchEvaluationContent(final HttpHelper httpHelper, int mode) {
		// It is left null when ParseException, IOException or HttpException is caught.
		HttpResult result = null;
		Map<String, String> params = new HashMap<String, String>();
		params.put("mode", String.valueOf(mode));
		try {
			result = requestWithinParseJson(httpHelper, API.GET_EVALUATION_CONTENT.getUrl(), API.GET_EVALUATION_CONTENT.getMethod(),
					new RequestParams(params), EvaluationContentDO.class);
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (HttpException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Sets the can-show day to the current time only when registDay is at least 3, the upgrade
	 * date is known (non-zero) and more than 30 days have passed since it. Otherwise it stores 0,
	 * which tryEnableEvaluation treats as no window. For example, registDay 4 with an upgrade 40
	 * days ago gives now, and registDay 2 gives 0.
	 */
	private void updateShowDay(long upgradeDate, int registDay) {
		if (registDay >= 3) {
			if (upgradeDate != 0) {
				Calendar now = Calendar.getInstance();
				Calendar upDate = Calendar.getInstance();
				upDate.setTimeInMillis(upgradeDate);
				if (DateUtils.daysBetween(upDate, now) > 30) {
					long dayOfShowing = Calendar.getInstance().getTimeInMillis();
					setCanShowDay(dayOfShowing);
					return;
				}
			}
		}
		setCanShowDay(0);
	}

	/**
	 * With at most one ignore it never resets, but when registDay is 5 or more it opens a window
	 * at once. With exactly two ignores, any different version string resets. With three or more,
	 * only a larger first field resets, so "5.9" to "6.0" is true and "5.3" to "5.4" is false.
	 */
	private boolean isVersionUpdated(String formerVersion, String nowVersion, int registDay) {
		boolean result = false;
		int ignoredTimes = getIgnoreTimes();
		if (ignoredTimes <= 1) {
			if (registDay >= 5) {
				setCanShowDay(Calendar.getInstance().getTimeInMillis());
			}
			return false;
		}
		if (StringUtils.isNull(formerVersion) || StringUtils.isNull(nowVersion)) {
			return false;
		}
		try {
			String[] formers = formerVersion.split("\\.");
			String[] nows = nowVersion.split("\\.");
			if (ignoredTimes == 2) {
				return !nowVersion.equals(formerVersion);
			}

			if (nows.length > 0 && StringUtils.toInt(nows[0]) > StringUtils.toInt(formers[0])) {
				return true;
			}
		} catch (Exception e) {
			// A malformed version is only logged, and the method answers false.
			LogUtils.d(TAG, "Version format error!");
		}
		return result;
	}

	private boolean isVersionNewer(String formerVersion, String nowVersion) {
		boolean result = false;
		if (StringUtils.isNull(formerVersion) || StringUtils.isNull(nowVersion)) {
			return false;
		}
		try {
			String[] formers = formerVersion.split("\\.");
			String[] nows = nowVersion.split("\\.");

			// Only the first two dot-separated fields are compared, the minor only under an equal major: "5.3" to
			// "5.4" is newer, "5.3" to "5.3.9" is not, and "6.0" to "5.9" is not either.
			if (nows.length > 0 && formers.length > 0 && StringUtils.toInt(nows[0]) > StringUtils.toInt(formers[0])) {
				return true;
			}

			if (nows.length > 1 && formers.length > 1 && StringUtils.toInt(nows[0]) == StringUtils.toInt(formers[0])
					&& StringUtils.toInt(nows[1]) > StringUtils.toInt(formers[1])) {
				return true;
			}
		} catch (Exception e) {
			LogUtils.d(TAG, "Version format error!");
		}
		return result;
	}

	/**
	 * 是否满足每天只请求一次的要求，满足为true,不满足为false
	 * 
	 * @return
	 */
	public boolean shouldCheckEvaluation() {
		// On the normal path, each true result saves the current time, so a second call on the
		// same day returns false. Any exception returns true.
		boolean result = false;
		try {
			long time = getLastCheckTime();
			if (time == 0) {
				saveLastCheckTime();
				result = true;
			} else {
				// The stored time goes into its own calendar so it can be compared with a fresh
				// now.
				Calendar c = (Calendar) Calendar.getInstance().clone();
				c.setTime(new Date(time));
				if (DateUtils.isSameDay(Calendar.getInstance(), (c))) {
					result = false;
				} else {
					saveLastCheckTime();
					result = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = true;
		}
		return result;
	}

	/**
	 * 开始执行提示评论
	 * 
	 * @param context
	 * @param contentDO
	 */
	public void startEvaluation(Context context, EvaluationContentDO contentDO) {
		// Without a network nothing changes, so the flag and day survive for a later attempt.
		if (NetWorkStatusUtils.isNetworkAvailable(context)) {
			EvaluationActivity.start(context, contentDO);
			setCanShowEvaluation(false);
			setCanShowDay(0);
		}
	}

	/**
	 * <ul>
	 * <li>尝试启用评论</li>
	 * <li>immediately：为true时要求评论类型为默认类型，为false时要求为TYPE_IGNORED_VERSION</li>
	 * </ul>
	 * 
	 * @param immediately
	 */
	public boolean tryEnableEvaluation(boolean immediately) {
		if (immediately) {
			if (getEvaluationType() != defaultType) {
				return false;
			}
		} else {
			if (getEvaluationType() != TYPE_IGNORED_VERSION) {
				return false;
			}
		}
		// The window runs from the can-show day. If it is 14 days old or less, the show flag is
		// set, and past that the day is cleared to 0, so later calls fail until a new day is
		// stored. For example, a day set 10 days ago returns true, and one set 20 days ago returns
		// false and clears it.
		long canShowDay = getCanShowDay();
		if (canShowDay != 0) {
			Calendar upDate = Calendar.getInstance();
			upDate.setTimeInMillis(canShowDay);
			if (DateUtils.daysBetween(upDate, Calendar.getInstance()) <= 14) {
				setCanShowEvaluation(true);
				return true;
			} else {
				setCanShowDay(0);
			}
		}
		return false;
	}

	public void saveEvaluationContent(EvaluationContentDO content) {
		// The content is saved as a JSON string.
		FileStoreProxy.setValue("evaluation_content", JSON.toJSONString(content));
	}

	public EvaluationContentDO getEvaluationContent() {
		EvaluationContentDO result = null;
		// The stored value is emptied after one read, even when parsing fails, so the next call
		// returns null.
		if (!StringUtils.isNull(FileStoreProxy.getValue("evaluation_content"))) {
			try {
				result = JSON.parseObject(FileStoreProxy.getValue("evaluation_content"), EvaluationContentDO.class);
			} catch (JSONException e) {
				LogUtils.d(TAG, "Parse evaluation content error!");
			}
			FileStoreProxy.setValue("evaluation_content", "");
		}
		return result;
	}

	public void setEvaluationType(int type) {
		FileStoreProxy.setValue("evaluation_type", type);
	}

	private int getEvaluationType() {
		return FileStoreProxy.getValue("evaluation_type", defaultType);
	}

	public void setEvaluationVersionName(String version) {
		FileStoreProxy.setValue("evaluation_vertion_name", version);
	}

	private String getEvaluationVersionName() {
		return FileStoreProxy.getValue("evaluation_vertion_name");
	}

	public void setIgnoreTimes(int times) {
		FileStoreProxy.setValue("evaluation_ignore_times", times);
	}

	public int getIgnoreTimes() {
		return FileStoreProxy.getValue("evaluation_ignore_times", 0);
	}

	/**
	 * The day is held in epoch milliseconds, and 0 means no window.
	 */
	private void setCanShowDay(long day) {
		FileStoreProxy.setValue("evaluation_can_show_day", day);
	}

	private long getCanShowDay() {
		return FileStoreProxy.getValue("evaluation_can_show_day", 0L);
	}

	/**
	 * The flag defaults to false; tryEnableEvaluation sets it true and startEvaluation sets it
	 * false.
	 */
	public boolean canShowEvaluation() {
		return FileStoreProxy.getValue("can_show_evaluation", false);
	}

	private void setCanShowEvaluation(boolean can) {
		FileStoreProxy.setValue("can_show_evaluation", can);
	}

	/**
	 * 获取最后一次的检测时间
	 * 
	 * @return
	 */
	private long getLastCheckTime() {
		return FileStoreProxy.getValue("last_check_evaluation_time", 0L);
	}

	private void saveLastCheckTime() {
		// The time is saved in epoch milliseconds, which shouldCheckEvaluation reads back as a
		// Date.
		long time = Calendar.getInstance().getTimeInMillis();
		FileStoreProxy.setValue("last_check_evaluation_time", time);
	}

	public void setUserEvaluationVersionName(String version) {
		// This uses a different key from the version that checkEvaluation compares.
		FileStoreProxy.setValue("user_evaluation_vertion_name", version);
	}

	public String getUserEvaluationVersionName() {
		return FileStoreProxy.getValue("user_evaluation_vertion_name");
	}

}
