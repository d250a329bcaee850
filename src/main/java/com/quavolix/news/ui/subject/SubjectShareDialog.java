/*
 * Share dialog for a topic page; it always offers WeChat moments and friends, QQ friends and zone,
 * and Sina, and adds SHARE_TALK at the end only when the controller says it is enabled.
 */
package com.quavolix.news.ui.subject;

import android.app.Activity;

import com.quavolix.news.controller.SubjectController;
import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.ShareTypeChoseListener;
import com.oblatia.framework.share.data.BaseShareInfo;
import com.oblatia.framework.share.ui.ShareListDialog;

public class SubjectShareDialog extends ShareListDialog {


	public SubjectShareDialog(Activity activity, BaseShareInfo shareInfo, ShareTypeChoseListener shareTypeChoseListener) {
		super(activity, shareInfo, shareTypeChoseListener);
	}

	@Override
	protected ShareType[] createShareTypes() {
		// The channel list is rebuilt from the controller flag each time the base dialog asks for
		// it.
		boolean isOnlyQuanX = SubjectController.getRequester().isShareTalkEnabled();
		if (isOnlyQuanX) {
			ShareType[] shareTypes = {ShareType.WX_CIRCLES, ShareType.WX_FRIENDS, ShareType.QQ_FRIENDS, ShareType.QQ_ZONE, ShareType.SINA, ShareType.SHARE_TALK };
			return shareTypes;
		} else {
			ShareType[] shareTypes = {ShareType.WX_CIRCLES, ShareType.WX_FRIENDS, ShareType.QQ_FRIENDS, ShareType.QQ_ZONE, ShareType.SINA };
			return shareTypes;
		}
	}
}
