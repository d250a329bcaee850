/*
 * Holds two int constants for the normal and waterfall display modes, and no instance state.
 */
package com.velmefen.seeyou.ui.activity.community.model;

import java.io.Serializable;

public class BlockDisplayMode implements Serializable{
	public static final int TYPE_NORMAL = 1;
	public static final int TYPE_WATER_FALL = 2;
	/** serialVersionUID */
	public static final long serialVersionUID = 121006L;
}
