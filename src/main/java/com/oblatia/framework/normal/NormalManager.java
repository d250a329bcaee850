package com.oblatia.framework.normal;

import android.content.Context;

import com.oblatia.framework.common.BizResult;
import com.oblatia.sdk.core.LogUtils;

/** 环境检测
 */
public class NormalManager {
	private final static String logTag = "NormalManager";
	/**
	 * Created eagerly when the class loads; the result object is shared by every caller.
	 */
	static NormalManager instance = new NormalManager();
	volatile BizResult<String> result = null;
	volatile boolean started = false;

	private NormalManager() {
		result = new BizResult<String>();
	}

	public static NormalManager getInstance() {
		return instance;
	}

	/**
	 * 判断系统是否异常
	 */
	public synchronized BizResult<String> checkAbnormal(final Context context) {
		// The first call only starts the check and returns an empty result; later calls get the
		// shared result, which stays empty until the check finishes.
		BizResult<String> out = null;
		if (started) {
			out = result;
		} else {
			// Set before the thread starts, so the check runs at most once per process.
			started = true;
			Thread thread = new Thread(new Runnable() {
				@Override
				public void run() {
					final BizResult<String> result = new BizResult<String>();
					try {
						// Checks run in order and each hit overwrites the data, so the last
						// matching type is what remains.
						if (FindNotNormalUtil.hasAbnormalType2(context)) {
							result.setSuccess(true);
							result.setData("2");
						}

						if (FindNotNormalUtil.hasAbnormalType3(context)) {
							result.setSuccess(true);
							result.setData("3");
						}

						if (FindNotNormalUtil.hasAbnormalType5(context)) {
							result.setSuccess(true);
							result.setData("5");
						}
						if (FindNotNormalUtil.hasAbnormalType6()) {
							result.setSuccess(true);
							result.setData("6");
						}

						if (FindNotNormalUtil.hasAbnormalType8()) {
							result.setSuccess(true);
							result.setData("8");
						}

						if (FindNotNormalUtil.hasAbnormalType10()) {
							result.setSuccess(true);
							result.setData("10");
						}

						LogUtils.debug(logTag, result.getData());
					} catch (Exception ex) {
						// A failure stops the remaining checks but keeps any earlier results.
						LogUtils.error("normal", ex.getLocalizedMessage());
					} finally {
						NormalManager.this.result = result;
					}
				}
			});
			thread.start();
			out = new BizResult<String>();
		}
		return out;
	}

	/**
	 * The emulator check of the requests' "is-em" header: the same result as checkAbnormal.
	 */
	public BizResult<String> checkEm(final Context context) {
		return checkAbnormal(context);
	}
}
