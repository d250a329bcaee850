package com.oblatia.framework.http;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The envelope of the v2 interfaces whose data is a list: {"code": 0, "message": "...",
 * "data": [...]}; code 0 is success.
 */
public class LingganDataListWrapper<T> implements Serializable {
    public int code = -1;
    public String message;
    public List<T> data = new ArrayList<T>();
    /** The same list as {@link #data}, under the name some callers read. */
    public List<T> dataList = data;

    public boolean isSuccess() {
        return code == 0;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<T> getDataList() {
        return getData();
    }

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
        this.dataList = data;
    }
}
