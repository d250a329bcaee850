/*
 * Turns one stored community message record into a display model by Base64-decoding its original
 * data and parsing it as JSON. The top-level "sn" value and the "updated_date" and "items" fields
 * of the nested "message" object are read. The first entry of "items" fills this model's own id,
 * title, icon, uri and sn, and every later entry becomes a MsgCommunityDetailSubModel in
 * subModels. For example, three items give the main fields from item 0 and two sub models from
 * items 1 and 2.
 */
package com.oblatia.message.ui.community;

import com.oblatia.framework.util.Base64Str;
import com.oblatia.message.db.MsgCommunityDetailDo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MsgCommunityDetailModel {
    private int communityId;
    private String updatedDate;
    private String id;
    private String title;
    private String icon;
    private String uri;
    private String sn;
    /**
     * Holds the items after the first, in array order; the constructor always creates it, so it is
     * non-null unless setSubModels is given null.
     */
    private ArrayList<MsgCommunityDetailSubModel> subModels;
    /**
     * True while no item was parsed, so a record whose data fails to parse or has no items reads
     * as empty.
     */
    private boolean empty;

    public MsgCommunityDetailModel(MsgCommunityDetailDo detailDo) {
        this.communityId = detailDo.getCommunity_id();
        subModels = new ArrayList<>();
        try {
            // Set before any parsing so that a JSONException at any step leaves the model marked
            // empty.
            empty = true;
            // new String(byte[]) decodes with the platform default charset.
            String detail = new String(Base64Str.decode(detailDo.getOriginalData()));
            JSONObject detailObj = new JSONObject(detail);
            // sn sits at the top level rather than per item, so the same value is copied into the
            // main fields and into every sub model.
            String sn = detailObj.optString("sn");
            // getJSONObject throws when "message" is absent, which jumps to the catch with
            // updatedDate, id, title, icon, uri and sn all left null.
            JSONObject messageObj = detailObj.getJSONObject("message");
            updatedDate = messageObj.optString("updated_date");
            JSONArray itemsArray = messageObj.optJSONArray("items");
            if (itemsArray != null) {
                int size = itemsArray.length();
                // empty turns false as soon as the array has at least one element, even before
                // that element is read.
                if (size > 0) {
                    empty = false;
                }
                for (int i = 0; i < size; i++) {
                    // optString gives "" for a missing key, whereas getJSONObject throws if an
                    // entry is not an object, leaving the main fields and sub models filled only
                    // up to that entry.
                    JSONObject itemObj = itemsArray.getJSONObject(i);
                    String id = itemObj.optString("id");
                    String title = itemObj.optString("title");
                    String icon = itemObj.optString("icon");
                    String uri = itemObj.optString("uri");
                    if (i == 0) {
                        // the first item fills the main fields, the rest become sub models
                        this.id = id;
                        this.title = title;
                        this.icon = icon;
                        this.uri = uri;
                        this.sn = sn;
                    } else {
                        MsgCommunityDetailSubModel subModel = new MsgCommunityDetailSubModel(id, title, icon, uri, sn);
                        subModels.add(subModel);
                    }
                }
            }
        } catch (JSONException e) {
            // The exception is only printed, so the caller gets a partly filled model rather than
            // an error.
            e.printStackTrace();
        }
    }

    public int getCommunityId() {
        return communityId;
    }

    public void setCommunityId(int communityId) {
        this.communityId = communityId;
    }

    public String getUpdatedDate() {
        return updatedDate;
    }

    public void setUpdatedDate(String updatedDate) {
        this.updatedDate = updatedDate;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public ArrayList<MsgCommunityDetailSubModel> getSubModels() {
        return subModels;
    }

    public void setSubModels(ArrayList<MsgCommunityDetailSubModel> subModels) {
        this.subModels = subModels;
    }

    public boolean isEmpty() {
        return empty;
    }

    public void setEmpty(boolean empty) {
        this.empty = empty;
    }
}
