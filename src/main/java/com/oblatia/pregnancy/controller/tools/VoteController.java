/*
 * Coordinates the vote feature. requestVote and submitVote queue HTTP tasks, and loadCachedVote
 * queues a local read. Results reach callers only as VoteEvent posts on the EventBus, never as
 * return values. The injected managers are package-private because the task classes in this
 * package read them directly, and they must be filled before any task runs.
 */
package com.oblatia.pregnancy.controller.tools;

import com.oblatia.pregnancy.controller.PregnancyController;
import com.oblatia.pregnancy.data.VoteDO;
import com.oblatia.pregnancy.data.VoteInfoDO;
import com.oblatia.pregnancy.data.VoteLinkDO;
import com.oblatia.pregnancy.data.VoteOptionsDO;
import com.oblatia.pregnancy.manager.UserBizManager;
import com.oblatia.pregnancy.manager.tools.VoteInfoManager;
import com.oblatia.pregnancy.manager.tools.VoteLinkManager;
import com.oblatia.pregnancy.manager.tools.VoteManager;
import com.oblatia.pregnancy.manager.tools.VoteOptionsManager;
import com.oblatia.pregnancy.utils.DateUtils;
import com.oblatia.pregnancy.utils.PregnancyUtil;

import java.util.Calendar;
import java.util.List;

import javax.inject.Inject;

public class VoteController extends PregnancyController{

	
    @Inject
    VoteManager manager;
    
    @Inject
    UserBizManager userBizManager;
    
    @Inject
    VoteInfoManager voteInfoManager;
    
    @Inject
    VoteLinkManager voteLinkManager;
    
    @Inject
    VoteOptionsManager voteOptionsManager;
    
    //投票按gestation_week查询
     public int getMonthIndex(){
    	 // The value returned is element 2 of the array that getGestationWeekDay derives from the
    	 // stored pregnancy date.
    	 int[] weekday = PregnancyUtil.getGestationWeekDay(mUserInfoManager.getPregnancyDate());
    	 return weekday[2];
    }
    //投票按days查询
    public int getDayIndex(){
     	 // The count is one-based, so a birthday zero days before today gives day 1.
     	 return DateUtils.daysBetween(babyManager.getBabyBirthday(), Calendar.getInstance())+1;
    }

    //请求投票类，包括投票类信息，选项，
	public void requestVote(){
        submitNetworkTask("voteRequest", new VoteController$1(this));
	}
	
	    
	private void saveVote(VoteInfoDO entity, List<VoteOptionsDO> options, VoteLinkDO link, long userID){
		voteInfoManager.saveVoteInfo(entity, userID);
		voteLinkManager.saveVoteLink(link, userID);
		voteOptionsManager.replaceVoteOptions(options, userID);
	}
	
    //提交投票信息
	public void submitVote(final int optionId,final int evId){
        // The evId argument is passed on as the task's voteType. This task uses the same
        // "voteRequest" tag as requestVote.
        submitNetworkTask("voteRequest", new VoteController$2(this, optionId, evId));
	}
		
	public void loadCachedVote(){   
	    submitLocalTask("getVoteCahceData", new VoteController$3(this));
	}

	public void saveOptions(List<VoteOptionsDO> votes) {
		// The options are saved under the current account's user id, the same key that
		// loadCachedVote later reads them by.
		voteOptionsManager.saveVoteOptions(votes, accountManager.getUserId());
	}
	/**
	 * 数据接口事件
	 */
	public static class VoteEvent {
		/**
		 * vote is null when the fetch failed or when no vote info is cached.
		 */
		public VoteDO vote;

		public VoteEvent(VoteDO vote) {
			this.vote = vote;
		}
	}
}
