package com.oblatia.pregnancy.data;

import org.json.JSONObject;

/**
 * 医院（或省、市）
 */
public class HospitalDO {
    private int id;
    private String name;
    private int parent_id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getParent_id() {
        return parent_id;
    }

    public void setParent_id(int parent_id) {
        this.parent_id = parent_id;
    }

    public HospitalDO() {
    }

    /**
     * 解析医院/省/市列表中的一条：id、name、parent_id
     */
    public HospitalDO(JSONObject json) {
        id = json.optInt("id");
        name = json.optString("name");
        parent_id = json.optInt("parent_id");
    }
}
