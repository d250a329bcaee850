package com.velmefen.seeyou.ui.activity.community.itao;

import com.oblatia.sdk.core.StringUtils;

import org.json.JSONObject;

/**
 * One product entry; the adapter treats an empty title as a "watch" entry.
 */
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
     * Reads fields from the server JSON by key; link_type chooses how the adapter opens clickUrl.
     */
    public ITaoProductModel(JSONObject json){
        this.numIid = StringUtils.a(json, "num_iid");
        this.aitaoId = StringUtils.a(json, "aitao_id");
        this.title = StringUtils.a(json, "title");
        this.price = StringUtils.a(json, "price");
        this.picUrl = StringUtils.a(json, "pic_url");
        this.clickUrl = StringUtils.a(json, "click_url");
        this.linkType = StringUtils.d(json, "link_type");
    }
}
