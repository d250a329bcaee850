/*
 * Serializable data holder for an ad entry with an image, a link URL, attribute text, and integer
 * type and ids.
 */
package com.velmefen.seeyou.ui.activity.community.model;

import java.io.Serializable;

public class BlockAdModel implements Serializable {
	/** serialVersionUID */
	public static final long serialVersionUID = 12106L;
	public int id;
	public String image;
	public String url;
	public String attr_text;
	public int type;
	public int attr_id;
	public int topic_id;
	public int forum_id;
}
