package com.velmefen.seeyou.ui.activity.community.model;

import java.io.Serializable;
import java.util.List;

/**
 * One recommended entry, either a topic or a product; type picks which product fields apply.
 */
public class TopicRecommendModel implements Serializable {

	public String id; //	推荐帖子id
	public String total_review; //跟帖数
	public TopicUserModel publisher;
	public String title; //	标题
	public List<String> images;
	public boolean is_hot; //	是否热点
	public String reviewed_date; //回复时间戳

	public String name; // 推荐商品名称
	public String picture; // 推荐商品模块的图片
	public String promotion_text; // 促销文字
	public String redirect_url; // 跳转的链接
	public int type; // 类型
	public String vip_price; //VIP价格
	public String original_price;//原价
	public String purchase_btn; //购买按钮

}
