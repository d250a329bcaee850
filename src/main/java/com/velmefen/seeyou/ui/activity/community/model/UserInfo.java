/*
 * Serializable holder for the error code that the muted checks in the detail models compare with
 * 2.
 */
package com.velmefen.seeyou.ui.activity.community.model;

import java.io.Serializable;

public class UserInfo implements Serializable {
	public int error; // error ＝ 2代表被禁言
}
