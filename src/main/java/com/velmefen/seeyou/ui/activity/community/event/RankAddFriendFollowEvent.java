/*
 * Carries an HttpResult and a RankModel together with the TextView and ImageView references passed
 * in, so a receiver can work on those widgets directly.
 */
package com.velmefen.seeyou.ui.activity.community.event;

import android.widget.ImageView;
import android.widget.TextView;

import com.velmefen.seeyou.ui.activity.community.rank.RankModel;
import com.oblatia.sdk.common.http.HttpResult;

public class RankAddFriendFollowEvent {
	public final static int TYPE_ADD_FRIEND = 1;
	public HttpResult result;
	public RankModel rankModel;
	/**
	 * The widgets are held by reference, so a receiver changes the same instances the sender
	 * supplied.
	 */
	public TextView followTextView;
	public ImageView followImageView;

	public RankAddFriendFollowEvent(HttpResult result,RankModel rankModel,TextView followTextView,ImageView followImageView){
		this.result = result;
		this.rankModel = rankModel;
		this.followTextView = followTextView;
		this.followImageView = followImageView;
	}
}
