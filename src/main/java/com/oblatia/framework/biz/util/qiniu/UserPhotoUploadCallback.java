/*
 * Handles the result of an uploadUserPhotoFile call, forwarding success or failure to the listener
 * without writing to the database.
 */
package com.oblatia.framework.biz.util.qiniu;

import com.oblatia.framework.biz.util.qiniu.QiniuController.OnUploadImageListener;
import com.oblatia.framework.biz.util.qiniu.auth.JSONObjectRet;
import com.oblatia.sdk.core.LogUtils;

import org.json.JSONObject;

class UserPhotoUploadCallback extends JSONObjectRet {
	final QiniuController controller;
	final UnUploadPicModel model;
	final OnUploadImageListener listener;

	UserPhotoUploadCallback(QiniuController controller, UnUploadPicModel model, OnUploadImageListener listener) {
		this.controller = controller;
		this.model = model;
		this.listener = listener;
	}

	@Override
	public void onSuccess(JSONObject resp) {
		LogUtils.d(QiniuController.TAG, "上传图片成功：" + model.strFilePathName);
		if (listener != null)
			listener.onSuccess(model.strFilePathName);
	}

	@Override
	public void onFailure(Exception ex) {
		LogUtils.d(QiniuController.TAG, "上传图片失败：" + model.strFilePathName);
		// Status and token are cleared only on this in-memory model, so reusing it through
		// TaskUploadPic fetches a new token first.
		model.status = 0;
		model.strToken = "";
		if (listener != null)
			listener.onFail(model.strFilePathName, ex.getMessage());
	}
}
