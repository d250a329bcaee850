/*
 * Implements the baby-module callback interface for this app. Only isLoggedIn and getUserId read
 * live data, both from the injected AccountManager; the other methods return fixed values (null,
 * false or 0) or have empty bodies.
 */
package com.oblatia.pregnancy.proxy;

import android.content.Context;

import com.velmefen.baby.common.data.AccountDO;
import com.velmefen.baby.common.data.BabyInfoDO;
import com.velmefen.baby.common.data.IdentityDO;
import com.velmefen.baby.ui.main.IBabyTimeJumpListener;
import com.oblatia.pregnancy.manager.AccountManager;
import com.oblatia.sdk.common.image.LoaderImageView;

import java.util.ArrayList;

import javax.inject.Inject;

/**
 * 孕育相关功能的实现
 */
public class BabyTimeJumpListener implements IBabyTimeJumpListener {
	
	/**
	 * Set by BabyTimeJumpListener$$InjectAdapter; the two delegating methods need it injected
	 * before they are called, because construction with new alone leaves it null.
	 */
	@Inject
	AccountManager accountManager;
	
	@Override
	public void jumpToUri(Context context, String uri) {
	    }

	@Override
	public boolean isLoggedIn() {
		return accountManager.isLoggedIn();
	}

	@Override
	public BabyInfoDO getBabyInfo() {
		return null;
	}

	@Override
	public AccountDO getAccount() {
		return null;
	}

	@Override
	public boolean isBabyMode() {
		return false;
	}

	@Override
	public long getUserId() {
		return accountManager.getUserId();
	}

	@Override
	public void showUserAvatar(Context context, LoaderImageView imageView) {
	}

	@Override
	public void updateBabyInfo(long babyId, BabyInfoDO babyInfoDO) {
	}

	@Override
	public void jumpToIdentitySelect(Context context, ArrayList<IdentityDO> list,
			IdentityDO identityDO) {
	}

	@Override
	public int getBabyStatus(BabyInfoDO babyInfoDO, int type) {
		return 0;
	}
}
