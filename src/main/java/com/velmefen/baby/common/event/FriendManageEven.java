/*
 * Event bundling an identity with a type code, an agreement flag, a reason and a status, all
 * public and set together by one constructor.
 */
package com.velmefen.baby.common.event;

import com.velmefen.baby.common.data.IdentityDO;

/**
 * FriendManageActivity通知ManageListAdapter刷新UI
 */
public class FriendManageEven {
    /**
     * Role code constants; nothing in this class checks type or status against them.
     */
    public static final int ROLE_OWNER = 3;
    public static final int ROLE_MEMBER = 2;
    public static final int ROLE_ADMIN = 5;
	public IdentityDO identity;
	public int type;
	public boolean agreed;
	public String reason;
	public int status;

	public FriendManageEven(IdentityDO identity, int type, boolean agreed,
			String reason, int status) {
		super();
		this.identity = identity;
		this.type = type;
		this.agreed = agreed;
		this.reason = reason;
		this.status = status;

	}
}
