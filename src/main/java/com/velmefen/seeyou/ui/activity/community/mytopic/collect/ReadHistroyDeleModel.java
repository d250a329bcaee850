/*
 * A Serializable holder for a history delete request. It carries a count, two JSON arrays, the
 * affected models and an int flag for deleting everything. getDelete_all and setDelete_all expose
 * that flag under a snake_case property name.
 */
package com.velmefen.seeyou.ui.activity.community.mytopic.collect;

import java.io.Serializable;
import java.util.List;

import org.json.JSONArray;

public class ReadHistroyDeleModel implements Serializable {

    int deleCount;
    JSONArray arrayGroup;
    JSONArray arrayId;
    List<ReadHistoyModel> list;
    int deleteAll;

    public int getDelete_all() {
        return deleteAll;
    }

    public void setDelete_all(int delete_all) {
        this.deleteAll = delete_all;
    }

    public JSONArray getArrayId() {
        return arrayId;
    }

    public void setArrayId(JSONArray arrayId) {
        this.arrayId = arrayId;
    }

    public JSONArray getArrayGroup() {
        return arrayGroup;
    }

    public void setArrayGroup(JSONArray arrayGroup) {
        this.arrayGroup = arrayGroup;
    }

    public List<ReadHistoyModel> getList() {
        return list;
    }

    public void setList(List<ReadHistoyModel> list) {
        this.list = list;
    }

    public int getDeleCount() {
        return deleCount;
    }

    public void setDeleCount(int deleCount) {
        this.deleCount = deleCount;
    }
}
