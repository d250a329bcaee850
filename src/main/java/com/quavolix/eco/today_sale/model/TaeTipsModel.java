/*
 * Holds a list of tip texts and, in the object form, one tip image URL. getRefreshingLabel picks
 * one text at random each time it is called.
 */
package com.quavolix.eco.today_sale.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提示文字Model
 */
public class TaeTipsModel implements Serializable{
	private String imageTips;
	private List<String> textTips;

	public TaeTipsModel(JSONObject jsonObject) {
		try {
			// getJSONArray throws when "image_tips" is missing. That skips the "text_tips" read as
			// well and leaves textTips null, so the label is then "".
			JSONArray jsonArray = jsonObject.getJSONArray("image_tips");
			if(jsonArray != null && jsonArray.length() > 0){
				// Only the first image entry is kept, and any later ones are ignored.
				imageTips = (String) jsonArray.get(0);
			}
			
			jsonArray = jsonObject.getJSONArray("text_tips");
			textTips = new ArrayList<String>();
			for(int i = 0;i < jsonArray.length();i++){
				textTips.add((String) jsonArray.get(i));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The array form sets only the texts, so getImage_tips returns null for objects built this
	 * way.
	 */
	public TaeTipsModel(JSONArray jsonArray) {
		try {
			textTips = new ArrayList<String>();
			for(int i = 0;i < jsonArray.length();i++){
				textTips.add((String) jsonArray.get(i));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public String getRefreshingLabel(){
		String label = "";
		try {
			// With null or empty textTips the label stays "". Otherwise each text is equally
			// likely: for example, three texts give index 0, 1 or 2.
			if (textTips != null && textTips.size()>0) {
				Random random = new Random();
				int index = random.nextInt(textTips.size());
				label = textTips.get(index);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return label;
	}
	
	public String getImage_tips() {
		return imageTips;
	}
}
