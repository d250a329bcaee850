/*
 * Holds one payment option read from a JSON object's id and name fields; id 1 is Alipay and 2 is
 * WeChat, matching PayController's mode constants.
 */
package com.oblatia.framework.biz.pay;

import com.oblatia.sdk.core.StringUtils;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 支付方式
 */
public class PayModeModel implements Serializable{

	public static final long serialVersionUID = 121565211552211122L;
	/** 支付方式ID  1:支付宝 2:微信*/
	public int payId;
	/** 支付方式名称*/
	public String payName;

	public PayModeModel(JSONObject object) {
		try {
			// On a parse failure the trace is printed and the remaining fields stay at their
			// defaults (0 or null).
			this.payId = StringUtils.getInt(object, "id");
			this.payName = StringUtils.getString(object, "name");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
