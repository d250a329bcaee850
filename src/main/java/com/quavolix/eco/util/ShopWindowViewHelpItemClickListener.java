/*
 * Click handler for one shop window entry. It stores the entry's fields from construction, sends
 * two umeng events, then passes the fields to ShopWindowViewHelp.
 */
package com.quavolix.eco.util;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

/**
 * 橱窗条目点击：上报统计后交给ShopWindowViewHelp处理跳转
 *
 */
class ShopWindowViewHelpItemClickListener implements View.OnClickListener {
	
	final int type;
	final String url;
	final int id;
	final String title;
	final int sectionType;
	final int index;
	final int position;
	final ShopWindowViewHelp owner;
    ShopWindowViewHelpItemClickListener(ShopWindowViewHelp owner,int index, int type, String url,int id, String title,int sectionType,int position){
		this.owner = owner;
		this.index = index;
		this.type = type;
		this.url = url;
		this.id = id;
		this.title = title;
		this.sectionType = sectionType;
		this.position = position;
	}
    
	@Override
	public void onClick(View v) {
		
		MobclickAgent.onEvent(owner.context, "zxtm-cc");
		// The second event id has the index appended; for example, index 2 gives "zxtm-cc2".
		MobclickAgent.onEvent(owner.context, "zxtm-cc"+(index));

		// The owner is passed first, followed by all the stored fields.
		ShopWindowViewHelp.access$3900(owner, type ,url, id, title, sectionType, index,position);
	}
}
