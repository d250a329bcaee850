package com.quavolix.crsdk.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One ad entry. Serializable, so every field must stay serializable.
 */
public class CrsModel implements Serializable{
	public String ad_id;
	public int ordinal;
	public int pos_id;
	public int is_sdk;

	/**
	 * Returns null instead of throwing if building the JSON fails. A null ad_id leaves that key
	 * out, because JSONObject.put removes a key when the value is null.
	 */
	public JSONObject toJson() {
		JSONObject jsonObject =null;
		try {
			jsonObject = new JSONObject();
			jsonObject.put("ad_id",ad_id);
			jsonObject.put("ordinal",ordinal);
			jsonObject.put("pos_id",pos_id);
			jsonObject.put("is_sdk",is_sdk);
		} catch (Exception e) {
			e.printStackTrace();
			jsonObject = null;
		}
		return  jsonObject;
	}
}
