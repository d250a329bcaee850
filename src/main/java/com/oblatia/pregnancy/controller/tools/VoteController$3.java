/*
 * Rebuilds a VoteDO from the locally stored vote info, link and options for the current user id,
 * and posts it as a VoteEvent on the default EventBus. The stored info decides the outcome: when
 * it is missing, the link and options are not read and the event carries null.
 */
package com.oblatia.pregnancy.controller.tools;

import com.oblatia.pregnancy.data.VoteDO;
import com.oblatia.pregnancy.data.VoteInfoDO;

import de.greenrobot.event.EventBus;

//读取本地缓存的投票信息
class VoteController$3 implements Runnable {
    
    final VoteController controller;

    VoteController$3(VoteController vote) {
        super();
        controller = vote;
    }

    /* (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        VoteDO voteDO = null;
        VoteInfoDO info = controller.voteInfoManager.getVoteInfo(controller.accountManager.getUserId());
        if (info != null) {
            voteDO = new VoteDO();
            voteDO.setEv_info(info);
            voteDO.setEv_link(controller.voteLinkManager.getVoteLink(controller.accountManager.getUserId()));
            voteDO.setEv_options(controller.voteOptionsManager.getVoteOptions(controller.accountManager.getUserId()));
        }
        EventBus.getDefault().post(new com.oblatia.pregnancy.controller.tools.VoteController.VoteEvent(voteDO));
    }
}
