/*
 * Describes one product entry with public string fields plus a position and an int linkType. The
 * JSON constructor fills every field except position from snake_case keys. The no-argument
 * constructor leaves every field at its default.
 */
package com.velmefen.seeyou.ui.activity.community.itao;

import com.oblatia.sdk.core.StringUtils;

import org.json.JSONObject;

public class ITaoProductModel {

    /** 分组 **/
    public int position;
    /** 商品id **/
    public String numIid;
    /** 商品信息id **/
    public String aitaoId;
    /** 商品名 **/
    public String title;
    /** 商品价格 **/
    public String price;
    /** 商品图片 **/
    public String picUrl;
    /** 商品详细信息链接 **/
    public String clickUrl;
    //点击方式
    public int linkType;

    public ITaoProductModel(){

    }

    /**
     * Each key is read through a StringUtils helper, so how a missing key is handled depends on
     * those helpers; position keeps its default of 0.
     */
    public ITaoProductModel(JSONObject json){
        this.numIid = StringUtils.getJsonString(json, "num_iid");
        this.aitaoId = StringUtils.getJsonString(json, "aitao_id");
        this.title = StringUtils.getJsonString(json, "title");
        this.price = StringUtils.getJsonString(json, "price");
        this.picUrl = StringUtils.getJsonString(json, "pic_url");
        this.clickUrl = StringUtils.getJsonString(json, "click_url");
        this.linkType = StringUtils.getJsonInt(json, "link_type");
    }
}
