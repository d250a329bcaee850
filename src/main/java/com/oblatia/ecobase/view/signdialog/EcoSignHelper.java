/*
 * Flags and counters for daily sign-in, kept in shared preferences through SharedPreferencesUtil
 * on the framework context. Most keys join a prefix, a user id and CalendarUtil's date string for
 * the current day, so each value belongs to one user on one day, and a new date simply reads the
 * default (false or 0). The one exception is the coin count, which is keyed by user id alone and
 * so carries over from day to day. Callers must build the writing key and the reading key from the
 * same prefix and id.
 */
package com.oblatia.ecobase.view.signdialog;

import android.content.Context;

import com.oblatia.app.common.util.CalendarUtil;
import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.framework.io.SharedPreferencesUtil;
import com.oblatia.framework.ui.biz.BizHelper;

import java.util.Calendar;

public class EcoSignHelper {
	public static final String KEY_CHECK = "check";
	public static final String KEY_RED_ENVELOPE = "RedEnvelope";
	public static final String KEY_CHECK_DATA_MODEL = "CheckDataModel";
	public static final String KEY_RED_ENVELOPE_DO = "Red_Envelope_Do";

	/**
	 * 签到---存储  Eco或者Ucoin签到状态
	 */
	public static void saveSignState(boolean isUcoin, String sign) {
		Context context = QuavolixFramework.getContext();
		String prefix = isUcoin ? "ucoin" : "eco";
		// The key is the prefix, then sign, then today's date string, with no separator. Because
		// of that, isNotSignedToday must get the same isUcoin and id to find this flag.
		SharedPreferencesUtil.saveBoolean(context, prefix + sign + CalendarUtil.getDateString(Calendar.getInstance()), true);
	}

	/**
	 * 签到--检查本地状态
	 *
	 * @return true可以签到
	 */
	public static boolean isNotSignedToday(boolean isUcoin, String signature) {
		Context context = QuavolixFramework.getContext();
		String prefix = isUcoin ? "ucoin" : "eco";
		// Nothing stored for today reads as false, so this returns true and signing is allowed.
		return !SharedPreferencesUtil.getBoolean(context, prefix + signature + CalendarUtil.getDateString(Calendar.getInstance()), false);
	}

	/**
	 * 优币数量---存储 同时存储签到状态
	 *
	 * @param isSignedIn 是否已经签到
	 * @param ucoinCount 优币数目
	 */
	public static void saveUcoinCoins(boolean isSignedIn, int ucoinCount) {
		Context mContext = QuavolixFramework.getContext();
		long uid = BizHelper.getInstance().getUserId();
		// The coin count key has no date, so it keeps its value across days. The check flag below
		// is scoped to the day and is read by isCheckedToday.
		SharedPreferencesUtil.saveInt(uid + "coin", ucoinCount, mContext);
		// The KEY_CHECK keys are separate from the saveSignState keys, so setting one does not
		// affect the other check.
		SharedPreferencesUtil.saveBoolean(mContext, KEY_CHECK + uid + CalendarUtil.getDateString(Calendar.getInstance()), isSignedIn);
	}

	/**
	 * 优币数量---获取
	 *
	 * @return 优币数目
	 */
	public static int getCoinCount() {
		Context context = QuavolixFramework.getContext();
		long uid = BizHelper.getInstance().getUserId();
		// Returns 0 when no count has been saved for this user.
		return SharedPreferencesUtil.getInt(uid + "coin", context, 0);
	}

	/**
	 * 优币签到---检查本地状态
	 *
	 * @return true ---已经签到
	 */
	public static boolean isCheckedToday() {
		Context mContext = QuavolixFramework.getContext();
		long uid = BizHelper.getInstance().getUserId();
		return SharedPreferencesUtil.getBoolean(mContext, KEY_CHECK + uid + CalendarUtil.getDateString(Calendar.getInstance()), false);
	}

	public static void markRedEnvelopeToday() {
		Context context = QuavolixFramework.getContext();
		long uid = BizHelper.getInstance().getUserId();
		// The opened flag lasts only for today, so the next day it reads false again.
		SharedPreferencesUtil.saveBoolean(context, KEY_RED_ENVELOPE + uid + CalendarUtil.getDateString(Calendar.getInstance()), true);

	}

	public static boolean isRedEnvelopeOpened() {
		Context context = QuavolixFramework.getContext();
		long uid = BizHelper.getInstance().getUserId();
		return SharedPreferencesUtil.getBoolean(context, KEY_RED_ENVELOPE + uid + CalendarUtil.getDateString(Calendar.getInstance()),
				false);
	}

	public static void saveRedEnvelopeCount(int count) {
		Context context = QuavolixFramework.getContext();
		long uid = BizHelper.getInstance().getUserId();
		// The count is per user per day, so getRedEnvelopeCount gives 0 on a new day.
		SharedPreferencesUtil.saveInt(KEY_RED_ENVELOPE_DO + uid + CalendarUtil.getDateString(Calendar.getInstance()), count, context);
	}

	public static int getRedEnvelopeCount() {
		Context context = QuavolixFramework.getContext();
		long uid = BizHelper.getInstance().getUserId();
		return SharedPreferencesUtil.getInt(KEY_RED_ENVELOPE_DO + uid + CalendarUtil.getDateString(Calendar.getInstance()), context, 0);
	}
}
