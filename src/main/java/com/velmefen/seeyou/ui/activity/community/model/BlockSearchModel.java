/*
 * Plain holder of a forum id, an icon URL and fcount, all kept as strings.
 */
package com.velmefen.seeyou.ui.activity.community.model;

public class BlockSearchModel {
    public String	forum_id; 		//论坛id
    public String 	icon;  			//(URL)  论坛icon图片地址
    public String 	fcount; 
}
