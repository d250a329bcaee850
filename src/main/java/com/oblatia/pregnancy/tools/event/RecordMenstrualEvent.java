/*
 * Carries a menstrual-time record change tagged by one of the four TYPE_ codes, with either a
 * single MenstrualTimeDO or a list of them.
 */
package com.oblatia.pregnancy.tools.event;

import com.oblatia.pregnancy.data.MenstrualTimeDO;

import java.util.List;

public class RecordMenstrualEvent {

	public static final int TYPE_CREATE = 0;
	public static final int TYPE_UPDATE = 1;
	public static final int TYPE_DELETE = 2;
	public static final int TYPE_QUERY = 3;

	/**
	 * Both constructors overwrite the TYPE_CREATE default, and the payload field the chosen
	 * constructor does not take stays null.
	 */
	public int type = TYPE_CREATE;

	public MenstrualTimeDO menstrualTime;

	public List<MenstrualTimeDO> menstrualTimes;

	public RecordMenstrualEvent(int type, MenstrualTimeDO MenstrualTimeDO) {
		this.menstrualTime = MenstrualTimeDO;
		this.type = type;
	}

	public RecordMenstrualEvent(int type, List<MenstrualTimeDO> menstrualTimes) {
		this.menstrualTimes = menstrualTimes;
		this.type = type;
	}

}
