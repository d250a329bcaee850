/*
 * Carries one VoteDO, set by the constructor and possibly null.
 */
package com.oblatia.pregnancy.tools.event;

import com.oblatia.pregnancy.data.VoteDO;

public class VoteEvent {

	public VoteDO vote;

	public VoteEvent(VoteDO vote) {
		this.vote = vote;
	}

}
