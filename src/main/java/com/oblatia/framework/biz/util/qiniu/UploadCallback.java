/*
 * Handles the result of one uploadFile call. It writes the model's state back when bOperateDB is
 * set and forwards success, progress and failure to the listener. On an authorization or token
 * error it also starts TokenRefreshRunnable to store a new token for this model.
 */
package com.oblatia.framework.biz.util.qiniu;

import android.text.TextUtils;

import com.oblatia.framework.biz.util.qiniu.QiniuController.OnUploadImageListener;
import com.oblatia.framework.biz.util.qiniu.auth.JSONObjectRet;
import com.oblatia.sdk.core.LogUtils;

import org.json.JSONObject;

class UploadCallback extends JSONObjectRet {
	final QiniuController controller;
	final UnUploadPicModel model;
	final OnUploadImageListener listener;
	final boolean bOperateDB;

	UploadCallback(QiniuController controller, UnUploadPicModel model, boolean bOperateDB, OnUploadImageListener listener) {
		this.controller = controller;
		this.model = model;
		this.bOperateDB = bOperateDB;
		this.listener = listener;
	}

	@Override
	public void onSuccess(JSONObject resp) {
		// 更新数据库
		LogUtils.d(QiniuController.TAG, "上传图片成功：" + model.strFilePathName);
		if (bOperateDB)
			controller.baseDAO.insertOrUpdate(model);
		if (listener != null)
			listener.onSuccess(model.strFilePathName);

	}

	@Override
	public void onProcess(long current, long total) {
		super.onProcess(current, total);
		if (listener != null && total != 0) {
			// The percent uses long arithmetic before the cast, e.g. 512 of 2048 bytes gives 25; a
			// total of 0 is skipped to avoid dividing by zero.
			int nPrecent = (int) (current * 100 / total);
			listener.onProcess(model.strFilePathName, nPrecent);
		}
	}

	@Override
	public void onFailure(Exception ex) {
		// 更新数据库
		model.status = 0;
		model.strToken = "";
		// Status 0 and an empty token are saved, so the next task over the table fetches a token
		// and uploads this picture again.
		if (bOperateDB)
			controller.baseDAO.update(model, "status", "strToken");
		if (listener != null)
			listener.onFail(model.strFilePathName, ex.getMessage());

		String strErrorMsg = ex.getMessage();
		LogUtils.d(QiniuController.TAG, "上传图片失败：" + strErrorMsg);
		// Any message containing unauthorized or token triggers the refresh, which only stores a
		// new token and does not restart the upload.
		if (!TextUtils.isEmpty(strErrorMsg) && (strErrorMsg.contains("unauthorized") || strErrorMsg.equals("unauthorized!") || strErrorMsg.contains("token"))) {// 授权失败，需要重新获取
			// 再次网络请求，获取token
			LogUtils.d(QiniuController.TAG, "授权失败，重新获取图片token");
			new Thread(new TokenRefreshRunnable(this)).start();
		}
	}
}
