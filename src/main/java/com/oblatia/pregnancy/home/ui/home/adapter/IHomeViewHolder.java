/*
 * Base holder that keeps the row view subclasses look their child views up in.
 */
package com.oblatia.pregnancy.home.ui.home.adapter;

import android.view.View;

/**
 * ViewHodler基类
 * 
 */
public abstract class IHomeViewHolder {

	public IHomeViewHolder(View convertView) {
		this.itemView = convertView;
	}

	public View itemView;
}
