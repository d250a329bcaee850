/*
 * Serializable entry for a guide list: id, title, summary, image, introduction and URL.
 */
package com.velmefen.seeyou.ui.activity.community.model;

import java.io.Serializable;

/**
 * 指南列表数据
 */
public class ToolsTipModel implements Serializable{
	private static final long serialVersionUID = 151121851212L;
	public int id;
	public String title;
	public String summary;
	public String image;
	public String introduction;
	public String url;

}
