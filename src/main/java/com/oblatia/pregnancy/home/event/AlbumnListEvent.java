/*
 * Event holding either a raw list or one album at a position; the type value, TYPE_LIST or
 * TYPE_ALBUM, tells receivers which fields were set.
 */
package com.oblatia.pregnancy.home.event;

import com.oblatia.pregnancy.data.MediaAlbumModel;

import java.util.List;

/**
 * 点击左右切换时触发
 */
public class AlbumnListEvent {

	public static final int TYPE_LIST = 1;
	public static final int TYPE_ALBUM = 2;
	public int type;
	public List list;

	public int position;
	public MediaAlbumModel album;

	public AlbumnListEvent(int type,List list) {
		this.type = type;
		this.list = list;
	}

	/**
	 * Album form: list stays null, while the list form leaves album null and position zero.
	 */
	public AlbumnListEvent(int type, int position, MediaAlbumModel album) {
		this.type = type;
		this.position = position;
		this.album = album;
	}
}
