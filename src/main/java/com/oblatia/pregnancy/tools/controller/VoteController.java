/*
 * Controller for the vote tool, reporting results only through EventBus posts rather than return
 * values. requestVoteData fetches the current vote on a background network task and stamps the
 * user id on the info and on each option. It then flags the user's chosen option and the
 * most-voted option, turns vote counts into one-decimal percentages, and posts a VoteEvent.
 * submitVote uploads the chosen option and may refresh a locally cached copy of the vote,
 * announcing that with a VoteRefreshEvent.
 */
package com.oblatia.pregnancy.tools.controller;

import com.alibaba.fastjson.JSON;
import com.oblatia.framework.util.DateUtils;
import com.oblatia.pregnancy.data.VoteDO;
import com.oblatia.pregnancy.data.VoteInfoDO;
import com.oblatia.pregnancy.data.VoteOptionsDO;
import com.oblatia.pregnancy.middleware.utils.PregnancyUtil;
import com.oblatia.pregnancy.tools.base.PregnancyToolBaseController;
import com.oblatia.pregnancy.tools.event.VoteEvent;
import com.oblatia.pregnancy.tools.event.VoteRefreshEvent;
import com.oblatia.pregnancy.tools.manager.VoteInfoManager;
import com.oblatia.pregnancy.tools.manager.VoteLinkManager;
import com.oblatia.pregnancy.tools.manager.VoteManager;
import com.oblatia.pregnancy.tools.manager.VoteOptionsManager;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.wrapper.task.HttpRunnable;

import dagger.Lazy;

import de.greenrobot.event.EventBus;

import java.util.Calendar;
import java.util.List;

import javax.inject.Inject;

public class VoteController extends PregnancyToolBaseController {
    @Inject
    Lazy<VoteInfoManager> voteInfoManager;
    @Inject
    Lazy<VoteLinkManager> voteLinkManager;
    @Inject
    Lazy<VoteOptionsManager> voteOptionsManager;
    @Inject
    Lazy<VoteManager> manager;

    public VoteController() {
    }

    public int getYuChanQiDayIndex() {
        return PregnancyUtil.getPregnancyWeeksAndDays(getYuChanQi())[2];
    }

    public int getBabyAgeDays() {
        // One is added to the day difference, so a difference of 0 gives day 1 rather than 0.
        return DateUtils.getDaysBetween(getBabyBirthday(), Calendar.getInstance()) + 1;
    }

    public void requestVoteData() {
        submitNetworkTask("voteRequest", new HttpRunnable() {
            public void run() {
                VoteDO vote = null;
                HttpResult httpResult = manager.get().requestVoteData(getHttpHelper(), getRoleMode(), getYuChanQiDayIndex(), getBabyAgeDays(), getInfo());
                // On a null or failed result vote stays null, and the VoteEvent below is still
                // posted with null so listeners learn the request ended.
                if (httpResult != null && httpResult.isSuccess()) {
                    vote = (VoteDO) httpResult.getResult();
                }
                // Percentages are only computed when the options are non-empty and the info is
                // present; otherwise the vote is posted as received.
                if (vote != null && vote.getEv_options() != null && !vote.getEv_options().isEmpty() && vote.getEv_info() != null) {
                    long userId = getUserId();
                    VoteInfoDO info = vote.getEv_info();
                    info.setUserId(userId);
                    List<VoteOptionsDO> ev_options = vote.getEv_options();
                    // Starts from the first option so ties keep the earliest one as the max; the
                    // option list is non-empty here.
                    VoteOptionsDO maxCountDO = ev_options.get(0);
                    int sumCount = 0;
                    for (VoteOptionsDO option : ev_options) {
                        if (option.getEvo_id() == info.getEvo_id()) {
                            option.setIsSelected(true);
                        }
                        if (option.getVote_count() > maxCountDO.getVote_count())
                            maxCountDO = option;
                        option.setUserId(userId);
                        sumCount += option.getVote_count();
                    }
                    maxCountDO.setIsMaxPercenet(true);
                    int count = ev_options.size();
                    double not100Percent = 100;
                    for (int i = 0; i < count - 1; i++) {
                        VoteOptionsDO option = ev_options.get(i);
                        // Each rate is rounded to one decimal. Example with counts 1, 1, 1 (sum
                        // 3): 1*100/3 = 33.33, times 10 is 333.3, which rounds to 333, giving
                        // 33.3. The second option also gets 33.3, so the last one gets 100 - 66.6
                        // = 33.4.
                        double rate = Math.round((float) option.getVote_count() * 100 / (float) sumCount * 10) / 10.0;
                        option.setVote_rate(rate);
                        not100Percent -= option.getVote_rate();
                    }
                    // 最后一项取剩余比例, 保证总和为 100
                    ev_options.get(count - 1).setVote_rate(Math.round(not100Percent * 10) / 10.0);
                }
                // Posted on every run, whether or not the vote was parsed and rated.
                EventBus.getDefault().post(new VoteEvent(vote));
            }
        });
    }

    public void submitVote(final VoteDO vote) {
        submitNetworkTask("voteRequest", new HttpRunnable() {
            public void run() {
                manager.get().uploadVoteResult(getHttpHelper(), vote.getEv_info().getEv_id(), vote.getEv_info().getEvo_id());
                // The cached copy under today's key is overwritten only when one already exists.
                // With no cached value the vote is uploaded, but nothing is stored and no refresh
                // event is posted.
                String paramToday = manager.get().getString(manager.get().getTodayParam());
                if (!StringUtils.isNull(paramToday)) {
                    manager.get().saveString(manager.get().getTodayParam(), JSON.toJSONString(vote));
                    EventBus.getDefault().post(new VoteRefreshEvent(-1, vote));
                }
            }
        });
    }

    public void saveVoteOptions(List<VoteOptionsDO> options) {
        // Options are saved under the current user's id.
        voteOptionsManager.get().saveOptions(options, getUserId());
    }
}
