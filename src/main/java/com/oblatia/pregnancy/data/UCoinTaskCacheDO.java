/*
 * Stored record of a user's coin balance together with a list of coin tasks. The balance lives in
 * user_currency and is reachable through both getMoney/setMoney and
 * getUser_currency/setUser_currency. The task list is tagged @Transient and likewise has two
 * accessor pairs that read and write the same field.
 */
package com.oblatia.pregnancy.data;

import com.oblatia.sdk.common.database.BaseDO;
import com.oblatia.sdk.common.database.annotation.Transient;

import java.util.List;

public class UCoinTaskCacheDO extends BaseDO {


	public int user_currency;

	@Transient
	public List<UCoinTaskDO> tasks;

	public int getMoney() {
		return user_currency;
	}

	public void setMoney(int money) {
		this.user_currency = money;
	}


	public List<UCoinTaskDO> getUCoinTasks() {
		return tasks;
	}

	public void setUCoinTaskDOList(List<UCoinTaskDO> tasks) {
		this.tasks = tasks;
	}

	public int getUser_currency() {
		return user_currency;
	}

	public void setUser_currency(int user_currency) {
		this.user_currency = user_currency;
	}

	public List<UCoinTaskDO> getTasks() {
		return tasks;
	}

	public void setTasks(List<UCoinTaskDO> tasks) {
		this.tasks = tasks;
	}
}
