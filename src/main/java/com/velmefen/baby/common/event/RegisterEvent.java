/*
 * LoginEvent subtype for registration; both constructors forward to LoginEvent, and the account
 * field stays null until a caller assigns it.
 */
package com.velmefen.baby.common.event;

import com.velmefen.baby.common.data.AccountDO;
import com.oblatia.app.common.data.BaseAccountDO;
import com.oblatia.app.common.event.LoginEvent;

/**
 * 在线注册模式
 */
public class RegisterEvent extends LoginEvent {

	public AccountDO account;
	
	public RegisterEvent(boolean result, BaseAccountDO error) {
		super(result, error);
	}
	public RegisterEvent(boolean result, String data) {
		super(result, data);
	}

}
