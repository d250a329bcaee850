/*
 * Serializable holder for one circle category with id, name, content, child count and image URL as
 * strings, plus a new flag. The id and count default to "0", so they still parse as numbers when
 * converted.
 */
package com.velmefen.seeyou.ui.activity.community.model;

import java.io.Serializable;

/**
 * 各个小圈子的模型 论坛分类ID,论坛分类名字,概述内容,所包含的小圈子个数,图标地址, 标志位,显示new
 * 
 */
public class CircilecategoryModel implements Serializable {

	private static final long serialVersionUID = -7245819517783943965L;
	public String circleCategoryId = "0";// 论坛ID
	public String circleCategoryName = "";// 论坛名字
	public String circleCategoryContent = "";// 论坛内容
	public String circleCategorychildNum = "0";// 子论坛个数
	public String circleCategoryImageUrl = "";// 论坛图片地址
	public boolean circleIsnew = false;// 论坛标志位

}
