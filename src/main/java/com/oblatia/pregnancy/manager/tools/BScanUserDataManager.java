/*
 * Sends a user's B-scan measurements to the server and caches per-week user data locally. Rows are
 * keyed by week and userId. Both submit methods post to the same endpoint: one sends form fields
 * for many items, the other a single JSON body. Either returns null if the request throws. The
 * local helpers find, mark, replace, save and delete rows through the inherited baseDAO.
 */
package com.oblatia.pregnancy.manager.tools;

import com.oblatia.pregnancy.app.API;
import com.oblatia.pregnancy.data.BScanDO;
import com.oblatia.pregnancy.data.BScanUserDataDO;
import com.oblatia.pregnancy.manager.PregnancyManager;
import com.oblatia.pregnancy.utils.StringToolUtils;
import com.oblatia.sdk.common.database.sqlite.Selector;
import com.oblatia.sdk.common.database.sqlite.WhereBuilder;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.JsonRequestParams;
import com.oblatia.sdk.common.http.RequestParams;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONObject;

/**
 * B超数据管理类
 *
 */
public class BScanUserDataManager extends PregnancyManager {
	
	@Inject
	public BScanUserDataManager() {
	}
	
	/**
	 * 提交B超记录
	 * @param idValueMap 用户输入的值：key-->B超项的key,value-->对应的输入值
	 */
	public HttpResult submitScanData(HttpHelper httpHelper, int posIndex, Map<String, String> idValueMap, Map<String, BScanDO> itemDataMap) {
		HttpResult result = null;
		Map<String, String> params = new HashMap<String,String>();
		for(Map.Entry<String, String> idValue : idValueMap.entrySet()){
			// The "week" entry is skipped, so it is never sent as an item.
			if(!"week".equals(idValue.getKey())){				
				// Each other key needs a matching entry in itemDataMap, whose id becomes the form
				// field name.
				int id = itemDataMap.get(idValue.getKey()).getId();
				String value = idValue.getValue();
				// The value is inserted without quotes. For posIndex 3, key "bpd" and value "45",
				// the result is {"day":3,"key":"bpd","value":45}.
				String tmpData = StringToolUtils.buildString("{\"day\":",posIndex,",\"key\":\"",idValue.getKey(),"\",\"value\":",value,"}");
				// If two keys share one id, the one HashMap visits last wins, and that order is
				// not defined.
				params.put(String.valueOf(id), tmpData);
			}
		}
		try {
			result = requestWithoutParse(httpHelper, API.B_SCAN_DATA_SUBMIT.getUrl(), API.B_SCAN_DATA_SUBMIT.getMethod(), new RequestParams(params));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Null when the request threw, because the exception is caught and printed.
		return result;
	}
	
	public HttpResult submitScanValue(HttpHelper httpHelper, int posIndex, String key ,String value ){
		HttpResult result = null;
		try {	
			// Here the value goes in as a JSON string, for example "value":"45", and is sent as
			// the JSON request body.
			JSONObject obj = new JSONObject();
		    obj.put("day", posIndex);
		    obj.put("key", key);
		    obj.put("value", value);
			JsonRequestParams jrp = new JsonRequestParams(obj.toString(), null);
			result = requestWithoutParse(httpHelper, API.B_SCAN_DATA_SUBMIT.getUrl(), API.B_SCAN_DATA_SUBMIT.getMethod(), jrp);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 根据B超周查询用户B超数据
	 */
	public BScanUserDataDO findUserData(int week, long userId){
		// Returns the first row for this week and userId.
		return baseDAO.findFirst(BScanUserDataDO.class, Selector.from(BScanUserDataDO.class).where("week", "=", week).and("userId", "=", userId));
	}
	
	/**
	 * 标记用户数据已提交
	 */
	public void markUploaded(BScanUserDataDO userData, int week, long userId){
		// Only the isUpLoad column is written, taken from userData, on every row matching week and
		// userId.
		baseDAO.update(userData, WhereBuilder.create("week", "=", week).and("userId", "=", userId), "isUpLoad");
	}
	
	/**
	 * 替换用户数据
	 */
	public void replaceUserData(BScanUserDataDO userData, int week, long userId){
		// Deleting first keeps a single row per week and user after the save.
		deleteUserData(week, userId);
		saveUserData(userData);
	}
	
	/**
	 * 保存用户数据信息
	 */
	public void saveUserData(BScanUserDataDO userData){
		baseDAO.save(userData);
	}
	
	/**
	 * 删除指定用户周的数据
	 */
	public void deleteUserData(int week, long userId){
		baseDAO.delete(BScanUserDataDO.class, WhereBuilder.create("week", "=", week).and("userId", "=", userId));
	}

}
