/*
 * Fetches encrypted responses and turns them into plain strings. requestEncryptData builds the
 * params by type and parses the JSON into EncryptDO. getDecodedData then checks for success,
 * error_code and mode before it returns the data. Each failure along this path ends in null rather
 * than an exception.
 */
package com.velmefen.baby.manager;

import com.velmefen.baby.app.API;
import com.velmefen.baby.common.data.EncryptDO;
import com.velmefen.baby.ui.utils.BabyHttpUtils;
import com.oblatia.pregnancy.baby.base.PregnancyBabyHttpProtocol;
import com.oblatia.pregnancy.middleware.base.PregnancyBaseHttpProtocol;
import com.oblatia.pregnancy.middleware.base.PregnancyBaseManager;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.RequestParams;
import com.oblatia.sdk.common.http.exception.HttpException;
import com.oblatia.sdk.common.http.exception.ParseException;
import com.oblatia.sdk.core.LogUtils;

import java.io.IOException;
import java.util.Map;

import javax.inject.Inject;

public class BabyManager extends PregnancyBaseManager {

	@Inject
	public BabyManager() {
	}

	@Override
	public PregnancyBaseHttpProtocol createHttpProtocol() {
		return new PregnancyBabyHttpProtocol();
	}

	/**
	 * Returns null if any of the three caught exceptions is thrown; type picks the params format
	 * through RequestParamsFactory.
	 */
	public HttpResult<EncryptDO> requestEncryptData(int type, HttpHelper httpHelper, API api, Map<String, String> params) {
		RequestParams requestParams = RequestParamsFactory.createParams(type, params);
		HttpResult<EncryptDO> jsonR = null;
		try {
			jsonR = requestWithinParseJson(httpHelper, api.getUrl(), api.getMethod(), requestParams, EncryptDO.class);
		} catch (HttpException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return jsonR;
	}

	/**
	 * 获取解密的数据
	 *
	 * @param result
	 * @return
	 */
	public String getDecodedData(HttpResult<EncryptDO> result) {
		return result != null && result.isSuccess() ? parseEncryptResult(result) : null;
	}

	private String parseEncryptResult(HttpResult<EncryptDO> result) {
		try {
			EncryptDO data = result.getResult();
			// An error_code other than 0 logs the server message and falls through to return null.
			if (data.error_code == 0) {
				return decryptData(data);
			} else {
				showErrorMsg(result);
			}
		} catch (Exception e) {
			// A null result, for example, throws at data.error_code inside the try and is caught
			// here, so the caller still gets null.
			e.printStackTrace();
		}
		return null;
	}

	private String decryptData(EncryptDO data) {
		// Mode 1 sends the data field through BabyHttpUtils.decrypt; any other mode returns it
		// unchanged.
		return data.mode == 1 ? BabyHttpUtils.decrypt(data.data) : data.data;
	}

	private void showErrorMsg(HttpResult<EncryptDO> result) {
		if (result.getResult() != null) {
			LogUtils.d("showErrorMsgToast", result.getResult().message);
		}
	}

	/*----------- protobuf ------------ */

	/**
	 * protobuf header
	 */
	public void addProtobufHeader() {
		// Adds an Encoding: protobuf entry to the map returned by the protocol's generate call.
		getHttpBizProtocol().generate().put("Encoding","protobuf");
	}
}
