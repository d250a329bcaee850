/*
 * LoginEvent subtype for account retrieval; the constructors forward either an error account or a
 * data string to LoginEvent, and account stays null until assigned.
 */
package com.velmefen.baby.common.event;

import com.velmefen.baby.common.data.AccountDO;
import com.oblatia.app.common.data.BaseAccountDO;
import com.oblatia.app.common.event.LoginEvent;

/**
 * 找回账号
 */
public class RetrieveAccountEvent extends LoginEvent {

	public AccountDO account;
	
	public RetrieveAccountEvent(boolean result, BaseAccountDO error) {
		super(result, error);
	}
	public RetrieveAccountEvent(boolean result, String data) {
		super(result, data);
	}

}
