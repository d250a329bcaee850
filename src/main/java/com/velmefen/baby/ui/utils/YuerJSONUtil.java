/*
 * Turns JSON text into objects or lists through one shared instance, and unwraps HTTP results
 * whose body is an encrypted envelope. parseResult runs the chain: the body of a successful result
 * is parsed into an EncryptDO, its data is decrypted when mode is 1, and the plain string is then
 * parsed into the requested class. Parse failures are printed and give null instead of throwing.
 */
package com.velmefen.baby.ui.utils;

import com.velmefen.baby.common.data.EncryptDO;
import com.oblatia.framework.http.LingganJsonArrayParser;
import com.oblatia.framework.http.LingganJsonParser;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.exception.ParseException;
import com.oblatia.sdk.core.StringUtils;

import java.util.List;

public class YuerJSONUtil {
	private static YuerJSONUtil instance;

	public static YuerJSONUtil getInstance() {
		if (instance == null) {
			instance = new YuerJSONUtil();
		}
		return instance;
	}

	/**
	 * Returns null when the parser throws ParseException, so callers must check for null as well
	 * as for an empty list.
	 */
	public <T> List<T> parseList(Class<T> clazz, String result) {
		List<T> list = null;
		try {
			LingganJsonArrayParser<T> jsonArrayParser = new LingganJsonArrayParser<T>(clazz);
			list = jsonArrayParser.parseList(result);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	public <T>Object parseObject(Class<T> clazz, String result) {
		Object obj = null;
		try {
			LingganJsonParser<T> jsonParser = new LingganJsonParser<T>(clazz);
			obj = jsonParser.parse(result);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return obj;
	}

	public <T>Object parseResult(Class<T> clazz, HttpResult result) {
		String strData = extractResultString(result);
		return parseObject(clazz, strData);
	}
	
	private String extractResultString(HttpResult result) {
		String strData = null;
		// A null or unsuccessful result gives null, which parseObject then receives as its input.
		if (result == null || !result.isSuccess()) {
			return strData;
		}
		// Any exception while parsing the envelope or decrypting it is caught, and strData keeps
		// its last assigned value, which is null if either step failed.
		try {
			EncryptDO encryptDO = parseEncryptDO(result.getResult().toString());
			strData = decryptData(encryptDO);
			if (StringUtils.isNull(strData)) {
				strData = null;
			}
		} catch (Exception e) {
		}
		return strData;
	}
	
	/**
	 * 得到加密的实体对象
	 */
	public EncryptDO parseEncryptDO(String value) {
		return (EncryptDO) parseObject(EncryptDO.class, value);
	}
	
	public String decryptData(EncryptDO encry) {
		String currentData = null;
		if (encry == null) {
			return currentData;
		}
		int mode = encry.mode;
		String strData = encry.data;
		currentData = strData;
		// 如果需要解密
		if (mode == 1) {
			if (StringUtils.isEmpty(strData)) {
				currentData = "";
			} else {
				currentData = BabyHttpUtils.decrypt(strData);
			}
		}
		return currentData;
	}
}
