/*
 * Fetches the vote for the current user, pregnancy month, day and role mode over HTTP. It then
 * marks the option the user chose and the option with the most votes, and gives each option a
 * one-decimal percentage rate. The result is posted as a VoteEvent on the default EventBus. A
 * failed call or a null result posts an event holding null, so subscribers must handle that case.
 * The task reads the controller's injected managers, so it only works after the controller has
 * been injected.
 */
package com.oblatia.pregnancy.controller.tools;

import com.oblatia.pregnancy.data.VoteDO;
import com.oblatia.pregnancy.data.VoteInfoDO;
import com.oblatia.pregnancy.data.VoteOptionsDO;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.task.task.HttpRunnable;

import de.greenrobot.event.EventBus;

import java.util.List;

//请求投票信息，并计算各选项的百分比
class VoteController$1 extends HttpRunnable {
    
    final VoteController controller;

   VoteController$1(VoteController vote) {
        super();
        controller = vote;
    }

    /* (non-Javadoc)
     * @see com.oblatia.sdk.common.task.task.HttpRunnable#run()
     */
    @Override
    public void run() {
        HttpResult result = controller.manager.fetchVote(getHttpHelper(), controller.accountManager.getUserIdentity(), controller.getMonthIndex(), controller.getDayIndex(), controller.userBizManager.getRoleMode());
        // A null HttpResult and an unsuccessful one both lead to a null voteDO.
        VoteDO voteDO = result != null && result.isSuccess() ?  (VoteDO) result.getResult() : null;
        // Percentages are computed only when options are non-empty and info is present; otherwise the vote
        // is posted unchanged.
        if (voteDO != null && voteDO.getEv_options() != null && !voteDO.getEv_options().isEmpty() && voteDO.getEv_info() != null) {
            long userID = controller.accountManager.getUserId();
            VoteInfoDO info = voteDO.getEv_info();
            info.setUserId(userID);
            List<VoteOptionsDO> options = voteDO.getEv_options();
            // The option list is non-empty here; the first option is the starting maximum, so
            // ties keep the earliest option.
            VoteOptionsDO maxVoteOption = options.get(0);
            int sumVoteCount = 0;
            for (VoteOptionsDO option : options) {
                // An option counts as the user's own vote when its evo_id equals the evo_id stored
                // in the vote info.
                if (option.getEvo_id() == info.getEvo_id()) option.setIsSelected(true);
                if (option.getVote_count() > maxVoteOption.getVote_count()) maxVoteOption = option;
                option.setUserId(userID);
                sumVoteCount += option.getVote_count();
            }

            maxVoteOption.setIsMaxPercenet(true);
            // 除最后一项外四舍五入到一位小数，最后一项取 100 减去前面各项之和
            int optionCount = options.size();
            double totalVoteCount = 100;
            for (int i = 0; i < optionCount - 1; i++) {
                VoteOptionsDO lastVote = options.get(i);
                // Example with counts 1, 1 and 1: the sum is 3, 1*100/3*10 = 333.33, which rounds
                // to 333 and gives 33.3 for each of the first two options. If every count is 0,
                // the float division gives NaN, Math.round returns 0, the leading options get 0.0
                // and the last one gets 100.0.
                double percent = Math.round((float) lastVote.getVote_count() * 100 / (float) sumVoteCount * 10) / 10D;
                lastVote.setVote_rate(percent);
                totalVoteCount -= percent;
            }

            VoteOptionsDO lastVote = options.get(optionCount - 1);
            // totalVoteCount is rounded again because the repeated double subtractions can leave
            // long binary tails, such as 100 - 33.3 - 33.3 giving about 33.4000000001. Rounding it
            // yields 33.4.
            double percent = (double) Math.round(totalVoteCount * 10) / 10D;
            lastVote.setVote_rate(percent);
        }
        // The event is posted on every path, including when voteDO is null or when its percentages
        // were not computed.
        EventBus.getDefault().post(new com.oblatia.pregnancy.controller.tools.VoteController.VoteEvent(voteDO));
    }
}
