/*
 * Sends the chosen option id and vote type to the server through VoteManager.uploadVote, using
 * this task's HTTP helper. The result is discarded and no event is posted, so callers get no
 * confirmation.
 */
package com.oblatia.pregnancy.controller.tools;

import com.oblatia.sdk.common.task.task.HttpRunnable;

//提交投票
class VoteController$2 extends HttpRunnable {
    
    final VoteController controller;
    
    /** The option id. */
    final int optionId;
    
    final int voteType;

    VoteController$2(VoteController vote, int optionId, int voteType) {
        super();
        controller = vote;
        this.optionId = optionId;
        this.voteType = voteType;
    }

    /* (non-Javadoc)
     * @see com.oblatia.sdk.common.task.task.HttpRunnable#run()
     */
    @Override
    public void run() {
        controller.manager.uploadVote(getHttpHelper(), optionId, voteType);
    }


}
