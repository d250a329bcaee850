/*
 * Data source for the sign-in dialogs. It reads and writes the CheckDataModel cache through
 * DataManager and runs three HTTP loads as ThreadUtil IO tasks. Each load does its HTTP work in
 * onExcute and reports through ReLoadCallBack in onFinish, always with an empty listId. A null
 * result gives no callback at all, and loadUcoinSignData also drops any result that is not an
 * HttpResult.
 */
package com.oblatia.ecobase.view.signdialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.oblatia.ecobase.data.CheckDataModel;
import com.oblatia.ecobase.data.DataManager;
import com.oblatia.ecobase.data.ReLoadCallBack;
import com.oblatia.ecobase.data.SignModel;
import com.oblatia.ecobase.http.EcoHttpManager;
import com.oblatia.ecobase.http.EcoHttpModelHelper;
import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.framework.io.FileStoreProxy;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.taskold.ThreadUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class EcoSignModel implements ISignModel {

	DataManager dataManager = new DataManager();

	@Override
	public Object getData(Context context, String filePath) {
		return loadCheckData(context, filePath);
	}

	@Override
	public boolean saveData(Context context, Object t, String filePath) {
		// t must be a CheckDataModel, because any other type throws ClassCastException at this
		// cast.
		return saveCheckData(context, (CheckDataModel) t, filePath);
	}

	@Override
	public String saveFileName(String loadFileName) {
		String filePath = "";
		// A null or empty name falls back to "EcoSignModel".
		if (TextUtils.isEmpty(loadFileName)) {
			filePath = EcoSignModel.class.getSimpleName();
		} else {
			filePath = loadFileName;
		}
		return filePath;
	}

	/**
	 * 获取cache data
	 */
	public CheckDataModel loadCheckData(Context context, String filename) {
		return dataManager.getCache(context, filename, CheckDataModel.class);
	}

	/**
	 * 保存cache data
	 */
	public boolean saveCheckData(Context context, CheckDataModel checkData, String filename) {
		return dataManager.saveCache(context, checkData, filename);
	}


	/**
	 * 保存签到成功的日期
	 */
	public void saveSignDate() {
		// The date is formatted as yyyy-MM-dd with the default locale and overwrites the last
		// value stored under "isUserSign".
		String nowTime = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));
		FileStoreProxy.setValue("isUserSign", nowTime);
	}


	/**
	 * 获取签到信息
	 */
	@Override
	public void loadSignModel(final ReLoadCallBack<SignModel> callBack) {
		final Context appContext = QuavolixFramework.getContext();
		ThreadUtil.addTaskIoMsg(
				appContext,
				false,
				"",
				new ThreadUtil.ITasker() {

					@Override
					public Object onExcute() {
						return EcoHttpModelHelper.getSignModel(appContext);
					}

					@Override
					public void onFinish(Object result) {
						// The result is cast to SignModel, and no fail callback exists for this
						// load, so the caller hears only about success.
						if (result != null) {
							callBack.loadSyccess("", (SignModel) result);
						}
					}
				});
	}

	/**
	 * 请求优币签到
	 */
	@Override
	public void loadUcoinSignData(final ReLoadCallBack<String> callBack) {
		final Context appContext = QuavolixFramework.getContext();
		ThreadUtil.addTaskIoMsg(
				appContext,
				false,
				"",
				new ThreadUtil.ITasker() {

					@Override
					public Object onExcute() {
						return EcoHttpManager.getInstance().loadSaleList(new HttpHelper(), appContext);
					}

					@SuppressLint("ResourceAsColor")
					@Override
					public void onFinish(Object result) {
						// This returns with no callback at all, so the caller is left waiting
						// without an answer.
						if (result == null || !(result instanceof HttpResult)) {
							return;
						}
						HttpResult httpResult = (HttpResult) result;
						if (httpResult.isSuccess()) {
							// On success the raw body is passed on as a String, and the caller
							// does the parsing.
							String list = (String) httpResult.getResult();
							callBack.loadSyccess("", list);
						} else {
							callBack.loadFail(httpResult.getCode(), httpResult.getErrorMessage());
						}
					}

				});
	}


	/**
	 * 获取签到信息
	 */
	@Override
	public void loadSignData(final ReLoadCallBack<String> callBack) {
		final Context appContext = QuavolixFramework.getContext();
		ThreadUtil.addTaskIoMsg(
				appContext,
				true,
				"",
				new ThreadUtil.ITasker() {

					@Override
					public Object onExcute() {
						return EcoHttpManager.getInstance().loadSignPopupWindow(new HttpHelper(), appContext);
					}

					@Override
					public void onFinish(Object result) {
						// A null result gives no callback. Anything else is cast straight to
						// HttpResult.
						if (result != null) {

							HttpResult httpResult = (HttpResult) result;
							if (httpResult.isSuccess()) {
								String list = (String) httpResult.getResult();
								callBack.loadSyccess("", list);
							} else {
								callBack.loadFail(httpResult.getCode(), httpResult.getErrorMessage());
							}
						}
					}
				});
	}
}
