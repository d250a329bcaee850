/*
 * Holds scheme prefixes that OldWebViewProtocol checks URLs against, filled once by init according
 * to which App flavor checks are true. Each matching flavor adds one entry to APP_IN_SCHEME and
 * three to APP_OUT_SCHEME. If either list is still empty afterwards, a default set is added.
 * OldWebViewProtocol calls init in its constructor and then reads APP_OUT_SCHEME.
 */
package com.oblatia.framework.ui.webview.protocol;

import android.annotation.TargetApi;
import android.content.Context;

import com.oblatia.framework.common.App;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Schema {

	public static final String APP_SCHEME = "oblatia";
	/* 内部scheme */
	public static List<String> APP_IN_SCHEME = new ArrayList<String>();
	/* 外部scheme */
	public static List<String> APP_OUT_SCHEME = new ArrayList<String>();

	private static final String TAG = "Schema";

	public static String ENCODING = "UTF-8";
	public static final String PARAMS_KEY = "params"; // 参数key
	public static final String OTHER_KEY = "info"; // 其它key

	protected Context context;

	protected Map<String, String> actionsMap;

	/**
	 * The body runs only on the first call. The lists are filled in place, so if several App
	 * checks are true their entries accumulate, and the final default applies only when a list is
	 * still empty.
	 */
	public static void init() {
		if (!isInit) {
			isInit = true;
			if (App.isPeriodApp()) {
				APP_IN_SCHEME.add("quavolix.linggan");
				APP_OUT_SCHEME.add("quavolix.yunqi");
				APP_OUT_SCHEME.add("quavolix.youzijie");
				APP_OUT_SCHEME.add("quavolix.yuer");
			}

			if (App.isYunqiApp() || App.isYunyuApp()) {
				APP_IN_SCHEME.add("quavolix.yunqi");
				APP_OUT_SCHEME.add("quavolix.linggan");
				APP_OUT_SCHEME.add("quavolix.youzijie");
				APP_OUT_SCHEME.add("quavolix.yuer");
			}

			if (App.isBabyApp()) {
				APP_IN_SCHEME.add("quavolix.yuer");
				APP_OUT_SCHEME.add("quavolix.linggan");
				APP_OUT_SCHEME.add("quavolix.youzijie");
				APP_OUT_SCHEME.add("quavolix.yunqi");
			}

			if (App.isFanhuanApp()) {
				APP_IN_SCHEME.add("quavolix.youzijie");
				APP_OUT_SCHEME.add("quavolix.linggan");
				APP_OUT_SCHEME.add("quavolix.yuer");
				APP_OUT_SCHEME.add("quavolix.yunqi");
			}

			if (APP_IN_SCHEME.size() == 0 || APP_OUT_SCHEME.size() == 0) { // 默认走灵感的
				APP_IN_SCHEME.add("quavolix.linggan");
				APP_OUT_SCHEME.add("quavolix.yunqi");
				APP_OUT_SCHEME.add("quavolix.youzijie");
				APP_OUT_SCHEME.add("quavolix.yuer");
			}
		}

	}

	private static boolean isInit = false;

	@TargetApi(8)
	public Map<String, String> getActionsMap() {
		return actionsMap;
	}

}
