/*
 * A serializable holder with two calendars set to the current time, a block id defaulting to "0",
 * and a shown flag.
 */
package com.velmefen.seeyou.ui.activity.community.rank;

import java.io.Serializable;
import java.util.Calendar;

public class RankShowModel implements Serializable {
	public Calendar calendarToday = Calendar.getInstance();
	public Calendar calendarTomorrow = Calendar.getInstance();
	
	public String strBlockId = "0";
	/** 标记是否展示过 */
	public boolean bShowed = false;
}
