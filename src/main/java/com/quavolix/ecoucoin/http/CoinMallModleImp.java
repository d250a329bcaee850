/*
 * Loads the coin mall's tips, page data and coin total and reports each result through an
 * OnLoadFinishedListener. Each method queues a ThreadUtil task whose onExcute return value comes
 * back as v in onFinish. The two cache methods report any cached value first and then always chain
 * to their network counterpart. So the same listener callback can fire twice, first with cached
 * and then with fresh data.
 */
package com.quavolix.ecoucoin.http;

import android.content.Context;

import com.quavolix.ecoucoin.controller.TodaySaleController;
import com.quavolix.ecoucoin.listener.OnLoadFinishedListener;
import com.quavolix.ecoucoin.model.CoinMallModel;
import com.quavolix.ecoucoin.model.abs.CoinMallHttpModle;
import com.oblatia.ecobase.http.EcoHttpManager;
import com.oblatia.ecobase.http.EcoHttpModelHelper;
import com.oblatia.ecobase.manager.EcoCacheManager;
import com.oblatia.ecobase.model.TaeTipsModel;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.taskold.ThreadUtil;

import org.json.JSONObject;

public class CoinMallModleImp implements CoinMallHttpModle {

	/**
	 * 获取优币商城得提示方案（先读缓存，再请求网络）
	 * 
	 * @param context
	 * @param listener 加载完成回调
	 */
	@Override
	public void loadtipsCacheData(final Context context, final OnLoadFinishedListener listener) {
		ThreadUtil.addTaskIoMsg(context, true, "", new ThreadUtil.ITasker() {

			@Override
			public Object onExcute() {
				return EcoCacheManager.getInstance().loadTipsCache(context);
			}

			@Override
			public void onFinish(Object v) {
				if (v != null) {
					listener.onTipsLoaded((TaeTipsModel) v);
				}
				// Called whether or not the cache held anything, so a cache miss still reaches the
				// network. A null from the network is dropped, so tips never get a failure
				// callback.
				loadTipsDate(context,listener);
			}
		});
	}

	/**
	 * 获取优币商城得提示方案
	 * 
	 * @param context
	 * @param listener 加载完成回调
	 */
	@Override
	public void loadTipsDate(final Context context, final OnLoadFinishedListener listener) {
		ThreadUtil.addTaskIoMsg(context, true, "", new ThreadUtil.ITasker() {

			@Override
			public Object onExcute() {

				return EcoHttpModelHelper.requestTips(context);
			}

			@Override
			public void onFinish(Object v) {
				if (v != null) {
					listener.onTipsLoaded((TaeTipsModel) v);
				}
			}
		});
	}

	@Override
	public void loadCoinMallCacheData(final Context context, final OnLoadFinishedListener listener) {
		ThreadUtil.addTaskIoMsg(context, true, "", new ThreadUtil.ITasker() {

			@Override
			public Object onExcute() {
				return TodaySaleController.getInstance().loadCoinMall(context);
			}

			@Override
			public void onFinish(Object v) {
				if (v != null) {
					listener.onCoinMallLoaded((CoinMallModel) v);
				}
				// The network result follows any cached page through the same listener; in this
				// file only this network step calls onLoadFailed.
				loadCoinMallData(context, listener);
			}
		});
	}

	@Override
	public void loadCoinMallData(final Context context, final OnLoadFinishedListener listener) {
		ThreadUtil.addTaskIoMsg(context, true, "", new ThreadUtil.ITasker() {

			@Override
			public Object onExcute() {
				return TodaySaleController.getInstance().fetchCoinMall(context);
			}

			@Override
			public void onFinish(Object v) {
				if (v != null) {
					listener.onCoinMallLoaded((CoinMallModel) v);
				}
				else {
					// A null from fetchCoinMall is the one case reported as failure. If the cache
					// path already delivered a model, the listener gets that model first and then
					// this failure.
					listener.onLoadFailed();
				}
			}
		});
	}

	@Override
	public void getCoinNumber(final Context context, final OnLoadFinishedListener listener) {
		ThreadUtil.addTaskIoMsg(context, true, "", new ThreadUtil.ITasker() {

			@Override
			public Object onExcute() {
				HttpResult result = EcoHttpManager.getInstance().requestCoinTotal(new HttpHelper(), context);
				// Any request failure, missing body or bad JSON falls through to null below.
				if (result.isSuccess() && result.getResult() != null) {
					try {
						JSONObject object = new JSONObject((String) result.getResult());
						// optInt returns 0 when total_currency is missing or not numeric, so such
						// a reply reports zero coins rather than nothing.
						return object.optInt("total_currency");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				return null;
			}

			@Override
			public void onFinish(Object v) {
				// A failed request gives null, so nothing is reported and the cached coins stay.
				if(v!=null&&(!"".equals(v))){
					listener.onCoinNumberLoaded((Integer)v);
				}
			}
		});

	}
}
