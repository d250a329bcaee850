package com.velmefen.baby.ui.main.timeaxis.babyinfo;

import com.velmefen.baby.common.data.BabyBaseDO;
import com.velmefen.baby.common.data.IdentityDO;

import java.util.List;

/**
 * 好友邀请身份点数据对象
 *
 */
public class FriendInviteMsgModel extends BabyBaseDO{

	/**
	 * 身份点数据
	 */
	public List<IdentityDO> identity_data;

}
