/*
 * Turns a JSON object into a list of suggestion items, each with a title, a count and the search
 * type read once from the outer object. The no-argument constructor only prepares an empty list,
 * for code that fills it by hand.
 */
package com.velmefen.seeyou.ui.activity.community.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchCircleInstantModel {
    public List<AssociateModel> associate;
    public int search_type;

    public SearchCircleInstantModel (){
        associate = new ArrayList<>();
    }
    public SearchCircleInstantModel(JSONObject jsonObject) {
        associate = new ArrayList<>();
        try {
            int searchType=jsonObject.optInt("search_type");
            // getJSONArray throws when associate is missing or not an array, and the catch then
            // leaves the list empty; a bad element partway through keeps the items parsed before
            // it.
            JSONArray jsonArray=jsonObject.getJSONArray("associate");
            for (int j=0;j<jsonArray.length();j++){
                JSONObject jsonObj=jsonArray.getJSONObject(j);
                AssociateModel model=new AssociateModel(jsonObj,searchType);
                associate.add(model);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    public static class AssociateModel{
        public int rcount;
        public int search_type;
        public String title;

        public AssociateModel(){}
        /**
         * optString and optInt give an empty string and 0 when a key is absent.
         */
        public AssociateModel(JSONObject jsonObject,int searchType) {
            search_type=searchType;
            title=jsonObject.optString("title");
            rcount=jsonObject.optInt("rcount");
        }
    }
}
