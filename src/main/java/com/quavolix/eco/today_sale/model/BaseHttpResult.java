/*
 * Carries the status flag, numeric code and message common to an HTTP response. Typed results such
 * as EcoCatelogItemResult extend it and add their own payload. The setters do no validation.
 */
package com.quavolix.eco.today_sale.model;

import java.io.Serializable;

public class BaseHttpResult implements Serializable {
    private boolean status;
    private int code;
    private String msg;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
