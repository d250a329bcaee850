package com.oblatia.pregnancy.data;

import java.io.Serializable;
import java.util.List;

public class SerializableList<T> implements Serializable {
    private List<TipsDetailDO> list;
    private String tag;

    public List<TipsDetailDO> getList() {
        return list;
    }

    public String getTag() {
        return tag;
    }

    public void setList(List<TipsDetailDO> list) {
        this.list = list;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
