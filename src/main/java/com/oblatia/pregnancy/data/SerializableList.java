package com.oblatia.pregnancy.data;

import java.io.Serializable;
import java.util.List;

/**
 * 把一个列表包装成 Serializable，以便放入 Intent
 */
public class SerializableList<T> implements Serializable {
    private List<T> list;
    /**
     * 附带的标记，如当前选中的位置
     */
    private String tag;

    public SerializableList() {
    }

    public SerializableList(List<T> list) {
        this.list = list;
    }

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
