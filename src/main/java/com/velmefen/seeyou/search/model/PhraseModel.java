/*
 * Holds a word and the typed entries for it, parsed from a JSON object.
 */
package com.velmefen.seeyou.search.model;

import com.velmefen.seeyou.ui.activity.community.search.model.PhreaseTypeModel;

import com.oblatia.sdk.core.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhraseModel implements Serializable {
	
	public PhraseModel(JSONObject json) {

		word=StringUtils.getJsonString(json, "word");
		try {
			// getJSONArray throws when body is missing, so body keeps its initial empty list; an
			// empty array keeps it too. A non-empty array replaces it, and a bad element stops the
			// loop with a partial list.
			JSONArray bodyJson =json.getJSONArray("body");
			if (bodyJson!=null&&bodyJson.length()>0){
			   body=new ArrayList<PhreaseTypeModel>();
				for (int i=0;i<bodyJson.length();i++){
					PhreaseTypeModel model=new PhreaseTypeModel(bodyJson.getJSONObject(i));
					body.add(model);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	//词语
   public String word;
   //词语类型
   public List<PhreaseTypeModel> body=new ArrayList<PhreaseTypeModel>();
}
