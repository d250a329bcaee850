/*
 * Builds and sends the friend-invite HTTP requests for a baby and hands back the replies. Each
 * method reads its endpoint URL and HTTP method from an API entry, encodes its arguments as query
 * parameters or a JSON body, and calls an inherited request helper. Four of the five methods ask
 * for the reply parsed into EncryptDO. The checked exceptions each method catches are printed and
 * lead to a null return, so callers must check for null.
 */
package com.velmefen.baby.ui.main.timeaxis.babyinfo;

import com.alibaba.fastjson.JSON;
import com.velmefen.baby.app.API;
import com.velmefen.baby.common.data.EncryptDO;
import com.velmefen.baby.common.data.IdentityDO;
import com.velmefen.baby.ui.main.timeaxis.common.BabyTimeManager;
import com.velmefen.baby.ui.utils.BabyHttpUtils;
import com.oblatia.sdk.common.http.exception.HttpException;
import com.oblatia.sdk.common.http.exception.ParseException;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.JsonRequestParams;
import com.oblatia.sdk.common.http.RequestParams;
import com.oblatia.sdk.core.StringUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class FriendInviteManager extends BabyTimeManager {

	@Inject
	public FriendInviteManager() {
	}

	/**
	 * 获取身份点数据
	 *
	 * @param helper
	 *            Http请求帮助类
	 * @param identity_id  身份点，为0时不传
	 * @return 身份点数据
	 */
	public FriendInviteMsgModel getFriendInviteMsg(HttpHelper helper, String baby_sn, String token, int identity_id) {
		String url = API.METHOD_FRIEND_INVITE_IDENTITY.getUrl();
		Map<String, String> params = new HashMap<String, String>();
		params.put("baby_sn", baby_sn);
		// The token is added only when non-null and non-empty; the controller passes null, so it
		// is left out there.
		if (token != null && !token.equals("")){
			params.put("token",token);
		}
		// Zero means no identity_id parameter is sent; for identity_id 3 the query gets
		// identity_id=3.
		if (identity_id != 0){
			params.put("identity_id",""+identity_id);
		}
		FriendInviteMsgModel msgModel = null;
		try {
			HttpResult result = (HttpResult) (requestWithinParseJson(helper, url, API.METHOD_FRIEND_INVITE_IDENTITY
					.getMethod(), new RequestParams(params),EncryptDO.class));
			// Any non-zero error_code leaves msgModel null, as do all caught exceptions.
			if (result!=null && ((EncryptDO)result.getResult()).error_code==0){
				EncryptDO encryptDO = (EncryptDO) result.getResult();
				// Mode 1 means the data field must be decrypted before parsing; any other mode is
				// parsed as plain JSON.
				if(((EncryptDO) result.getResult()).mode == 1)//加密
				{
					String unEncrypt;
					unEncrypt = BabyHttpUtils.decrypt(encryptDO.data);
					msgModel = JSON.parseObject(unEncrypt, FriendInviteMsgModel.class);
				}
				else//不加密
				{
					msgModel = JSON.parseObject(encryptDO.data, FriendInviteMsgModel.class);
                }
			}
		} catch (HttpException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return msgModel;
	}
	/**
	 * 发送请求，创建一个身份点
	 * @param identity_name
	 */
	public HttpResult<EncryptDO> addIdentity(HttpHelper httpHelper,String baby_sn,
											 String identity_name) {
		String url = API.METHOD_INVITE_ADD_IDENTITY.getUrl();
		JSONObject jsonObject = new JSONObject();
		try {
			// An empty serial or name is left out of the body rather than sent as an empty string,
			// while is_follow is always sent as 0.
			if (!StringUtils.isEmpty(baby_sn)) {
				jsonObject.put("baby_sn", baby_sn);
			}
			if (!StringUtils.isEmpty(identity_name)) {
				jsonObject.put("identity_name", identity_name);
			}

			jsonObject.put("is_follow", 0);

			HttpResult<EncryptDO> result = requestWithinParseJson(httpHelper,
					url, API.METHOD_INVITE_ADD_IDENTITY.getMethod(),
					new JsonRequestParams(jsonObject.toString(), null),
					EncryptDO.class);
			return result;
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (HttpException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * 用邀请码请求邀请H5接口
	 */
	public HttpResult<EncryptDO> fetchInviteH5Page(HttpHelper httpHelper, String invite_code){
		String url = API.METHOD_INVITE_H5.getUrl();
		JSONObject jsonObject = new JSONObject();
		try {
			if (!StringUtils.isEmpty(invite_code)) {
				jsonObject.put("invite_code", invite_code);
			}
			// Unlike the other calls, this one asks for the reply without parsing it into
			// EncryptDO.
			HttpResult result = requestWithoutParse(httpHelper,
					url, API.METHOD_INVITE_H5.getMethod(),
					new JsonRequestParams(jsonObject.toString(), null));
			return result;
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (HttpException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}


	public HttpResult requestInviteCode(HttpHelper helper,String baby_sn) {
		String url = API.GET_GENERATE_CODE.getUrl();
		Map<String, String> params = new HashMap<String, String>();
		params.put("baby_sn", baby_sn);
		HttpResult result = null;
		try {
			// The result is returned unchecked; the caller reads its error_code, mode and data
			// itself.
			result = requestWithinParseJson(helper, url,
					API.GET_GENERATE_CODE.getMethod(),
					new RequestParams(params),
					EncryptDO.class
			);
		} catch (HttpException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}
	/**
	 * 管理身份、修改身份
	 */
	public HttpResult manageIdentity(HttpHelper httpHelper,IdentityDO identityDO) {
		String url = API.BABY_IDENTITY_MANAGE.getUrl();
		HttpResult result = null;
		// A null identity returns null without sending any request.
		if (identityDO != null){
			// The whole IdentityDO is serialized with fastjson and then re-read as a JSONObject to
			// form the request body, so every field that fastjson writes is sent.
			String data = JSON.toJSONString(identityDO);
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(data);
				result = requestWithinParseJson(httpHelper,
						url, API.BABY_IDENTITY_MANAGE.getMethod(),
						new JsonRequestParams(jsonObject.toString(), null),EncryptDO.class);

			} catch (JSONException e) {
				e.printStackTrace();
			} catch (HttpException e) {
				e.printStackTrace();
			} catch (ParseException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
}
