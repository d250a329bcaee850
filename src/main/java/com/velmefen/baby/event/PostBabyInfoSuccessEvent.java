/*
 * Carries a success flag, a BabyInfoDO and an HttpResult, stored as passed.
 */
package com.velmefen.baby.event;

import com.velmefen.baby.data.BabyInfoDO;
import com.velmefen.baby.common.data.EncryptDO;
import com.oblatia.sdk.common.http.HttpResult;

public class PostBabyInfoSuccessEvent {

	public boolean success;
	public BabyInfoDO babyInfo;
	public HttpResult<EncryptDO> result;
	
	/**
	 * The raw HttpResult parameter is assigned to the EncryptDO-typed field as an unchecked
	 * conversion; generics are erased, so nothing here verifies the payload type.
	 */
	public PostBabyInfoSuccessEvent(boolean success,BabyInfoDO babyInfo,HttpResult result){
		this.success = success;
		this.babyInfo = babyInfo;
		this.result = result;
	}
	
}
