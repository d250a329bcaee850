/*
 * Reads and writes ReminderDO rows through baseDAO and turns them into ReminderItemModel list
 * items. getReminderItems builds one item per requested type through buildReminderItem, which uses
 * the stored reminder for that type when there is one and default values when there is not. Every
 * lookup that returns ReminderDO objects calls computeCalendar on each one before handing it out,
 * so callers get reminders with their calendar fields already filled.
 */
package com.oblatia.pregnancy.manager.my;

import com.oblatia.pregnancy.data.ReminderDO;
import com.oblatia.pregnancy.data.ReminderItemModel;
import com.oblatia.pregnancy.manager.PregnancyManager;
import com.oblatia.sdk.common.database.sqlite.Selector;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * 备忘Manager
 */
public class ReminderManager extends PregnancyManager {
	@Inject
	public ReminderManager() {
		super();
	}

	/**
	 * 保存备忘
	 */
	public boolean saveReminder(ReminderDO reminderDo) {
		long result = this.baseDAO.get().insertOrUpdate(reminderDo);
		// A zero result from insertOrUpdate counts as failure; any other value counts as saved.
		return result != 0;
	}

	/**
	 * 获取备忘item列表
	 * 
	 * @param types
	 *            备忘type
	 * @param lunarDay
	 *            农历日期
	 * @param weekPos
	 *            星期
	 */
	public List<ReminderItemModel> getReminderItems(int[] types, int lunarDay,
			int weekPos) {
		// Items keep the order of types, and an empty array gives an empty list.
		List<ReminderItemModel> models = new ArrayList<ReminderItemModel>();
		for (int type : types) {
			models.add(this.buildReminderItem(type, lunarDay, weekPos));
		}
		return models;
	}

	/**
	 * 根据type构造备忘
	 * 
	 * @param day
	 *            农历
	 * @param date
	 *            星期
	 */
	public ReminderItemModel buildReminderItem(int type, int day, int date) {
		ReminderItemModel model = new ReminderItemModel();
		ReminderDO reminderDo = this.getReminderByType(type);
		if (reminderDo != null) {
			// Only the stored-reminder path receives the weekday; the default path gets the lunar
			// day alone.
			model.initData_reminderDO(reminderDo, day, date);
		} else {
			model.initData_default(type, day);
		}
		// This runs after either initialiser, so the time selection reflects whichever data was
		// loaded.
		model.setTimeSelectPos();
		return model;
	}

	/**
	 * 根据类型获取备忘
	 */
	public ReminderDO getReminderByType(int type) {
		ReminderDO reminderDo = this.baseDAO.get().queryEntity(ReminderDO.class,
				Selector.from(ReminderDO.class).where("type", "=", type));
		// There is no row for this type when this is null, and null is returned unchanged.
		if (reminderDo != null) {
			reminderDo.computeCalendar();
		}
		return reminderDo;
	}

	/**
	 * 根据是否开启获取备忘
	 */
	public List<ReminderDO> getRemindersByEnabled(boolean isOpen) {
		List<ReminderDO> reminderDos = this.baseDAO.get().query(ReminderDO.class,
				Selector.from(ReminderDO.class).where("enable", "=", isOpen));
		// A null result from the DAO is returned as is, so callers must check for it.
		if (reminderDos != null) {
			for (ReminderDO reminderDO : reminderDos) {
				reminderDO.computeCalendar();
			}
		}
		return reminderDos;
	}

	/**
	 * 备忘是否选中
	 */
	public boolean isReminderEnabled(int type) {
		// Only the enable flag is read here, so computeCalendar is not needed; a missing row
		// counts as disabled.
		ReminderDO reminderDo = this.baseDAO.get().queryEntity(ReminderDO.class,
				Selector.from(ReminderDO.class).where("type", "=", type));
		if (reminderDo != null)
			return reminderDo.enable;
		return false;
	}
}
