/*
 * Holds a lazily created shared instance that fetches entry data for an AdOnlyouView and hides the
 * view when the request fails or does not report success. It also sends "entry_show" and
 * "entry_click" statistics. The show statistic goes out at most once per view, because onlyouStat
 * checks the view's shown flag and sets it before it calls out. After loading, loadAdData sends it
 * right away only if the view is already visible.
 */
package com.quavolix.crsdk.manager;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

import com.quavolix.crsdk.http.ApiManager;
import com.quavolix.crsdk.http.NetCallBack;
import com.quavolix.crsdk.http.Response_2;
import com.quavolix.crsdk.model.OnlyouInfo;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.view.AdOnlyouView;
import com.oblatia.framework.entry.QuavolixFramework;

public class OnlyouManager extends BaseManager {
	/**
	 * Created by init or instance. Later init calls keep the first instance and ignore the context
	 * they pass.
	 */
	private static OnlyouManager mOnlyouManager;

	public OnlyouManager(Context context) {
		super(context);
	}

	public static void init(Context context) {
		if (null == mOnlyouManager) {
			mOnlyouManager = new OnlyouManager(context);
		}
	}

	public static OnlyouManager instance() {
		if (null == mOnlyouManager) {
			// Falls back to the framework's application context when init has not been called.
			init(QuavolixFramework.getContext().getApplicationContext());
		}
		return mOnlyouManager;
	}

	public void loadAdData(final Fragment fragment, final AdOnlyouView adOnlyouView) {
		ApiManager.onlyouIndex(new NetCallBack<OnlyouInfo>() {
			@Override
			public void onSuccess(Response_2<OnlyouInfo> response) {
				if (response.isSuccess()) {
					adOnlyouView.initData(response.data);

					// An already shown view is skipped, so reloading data does not resend the show
					// statistic.
					if (!adOnlyouView.showed()) {
						if (ViewUtil.checkIsVisible(OnlyouManager.this.getContext(), adOnlyouView)) {
							OnlyouManager.instance().onlyouStat(fragment, adOnlyouView);
						}
					}
				} else {
					adOnlyouView.setVisibility(View.GONE);
				}
			}

			@Override
			public void onFailure(int statusCode, String responseString) {
				adOnlyouView.setVisibility(View.GONE);
			}
		});
	}

	public void onlyouStat(final Fragment fragment, final AdOnlyouView adOnlyouView) {
		if (adOnlyouView.showed()) {
			return;
		}

		if (adOnlyouView.close()) {
			return;
		}
		// The view is marked before the request, and both callbacks are empty, so a failed send is
		// not retried.
		adOnlyouView.setShowed();
		ApiManager.onlyouStat("entry_show", 1, adOnlyouView.imageIndex(),
				new NetCallBack<String>() {
					@Override
					public void onSuccess(Response_2<String> response) {
					}

					@Override
					public void onFailure(int statusCode, String responseString) {
					}
				});
	}

	public void onlyouStatClick(final Fragment fragment, final AdOnlyouView adOnlyouView) {
		// Unlike onlyouStat, there is no shown or closed guard here, so every call sends a click
		// statistic.
		ApiManager.onlyouStat("entry_click", 1, adOnlyouView.imageIndex(),
				new NetCallBack<String>() {
					@Override
					public void onSuccess(Response_2<String> response) {
					}

					@Override
					public void onFailure(int statusCode, String responseString) {
					}
				});
	}
}
