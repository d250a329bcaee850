/*
 * Carries a vote outcome: a success flag, an int position and the VoteResultModel.
 */
package com.velmefen.seeyou.ui.activity.community.event;

import com.velmefen.seeyou.ui.activity.community.model.VoteResultModel;

public class PostVoteResultEvent {
	public boolean success;
	public int position;
	public VoteResultModel voteResult;

	/**
	 * The parameter isSuccess is stored in the field success.
	 */
	public PostVoteResultEvent (boolean isSuccess, int position, VoteResultModel result) {
		this.success = isSuccess;
		this.position = position;
		this.voteResult = result;
	}
}
