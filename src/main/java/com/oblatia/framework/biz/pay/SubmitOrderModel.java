/*
 * Holds the server's order-submission response in the fields each payment route reads. Alipay uses
 * payInfo; WeChat uses the appid, partnerid, prepayid, noncestr, timestamp and sign fields; web
 * payment uses html. PayController fills pay_result later, after an Alipay call.
 */
package com.oblatia.framework.biz.pay;

import com.oblatia.sdk.core.StringUtils;

import java.io.Serializable;

import org.json.JSONObject;

/**
 *
 * 提交订单返回model
 */
public class SubmitOrderModel implements Serializable{

	public static final long serialVersionUID = 323231255L;
	
	
	/** 商户订单号*/
	public int out_trade_no;
	/** 签名*/
	public String sign;
	
	
	
	public String _input_charset;
	public String body;
	/** 通知URL*/
	public String notify_url;
	/** 订单编号*/
	public String order_sn;
	public String partner;
	public String payment_type;
	public String seller_id;
	public String service;
	public String subject;
	/** 价格*/
	public String total_fee;
	
	/** 支付信息*/
	public String order_info;

	/** 微信 */
	public String WeiXin_order_sn;
	public String appId;
	public String partnerId;
	public String prepayId;
	public String nonceStr;
	public String timeStamp;
	public String packageValue;
	public String weixin_sign;

	// 网页支付
	public String wap_order_sn;
	public String html;

	/** 支付结果（支付宝返回的结果串） */
	public String pay_result;

	/**
	 * Leaves every field at its default value.
	 */
	public SubmitOrderModel(){

	}

	public SubmitOrderModel(JSONObject jsonObject) {
		try {
			// The JSON order_sn is copied into three fields, one for each payment route.
			this.order_sn = StringUtils.getString(jsonObject,"order_sn");
			// The Alipay order string comes from the payInfo key, and PayController switches to
			// web payment when it is empty.
			this.order_info = StringUtils.getString(jsonObject, "payInfo");
			this.WeiXin_order_sn=StringUtils.getString(jsonObject, "order_sn");
			this.appId=StringUtils.getString(jsonObject, "appid");
			this.partnerId=StringUtils.getString(jsonObject, "partnerid");
			this.prepayId=StringUtils.getString(jsonObject, "prepayid");
			this.nonceStr=StringUtils.getString(jsonObject, "noncestr");
			this.timeStamp=StringUtils.getString(jsonObject, "timestamp");
			this.packageValue=StringUtils.getString(jsonObject, "package");
			// WeChat's signature is stored in weixin_sign, which PayController reads; the plain
			// sign field is never set by this constructor.
			this.weixin_sign=StringUtils.getString(jsonObject, "sign");
			wap_order_sn=StringUtils.getString(jsonObject,"order_sn");

			html=StringUtils.getString(jsonObject,"html");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}



}
