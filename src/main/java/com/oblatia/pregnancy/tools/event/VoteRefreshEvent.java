/*
 * Pairs a VoteDO with an int refreshType. The constructor takes the type first and stores both
 * values unchecked.
 */
package com.oblatia.pregnancy.tools.event;

import com.oblatia.pregnancy.data.VoteDO;

public class VoteRefreshEvent {

	public VoteDO vote;
	public int refreshType;
	public VoteRefreshEvent(int refreshType,VoteDO vote){
		this.vote = vote;
		this.refreshType = refreshType;
	}
}
