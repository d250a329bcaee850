/*
 * Keeps one VoteInfoDO per user in the local database. saveVoteInfo removes that user's rows
 * before inserting, and getVoteInfo reads the first match.
 */
package com.oblatia.pregnancy.manager.tools;

import com.oblatia.pregnancy.data.VoteInfoDO;
import com.oblatia.pregnancy.manager.PregnancyManager;
import com.oblatia.sdk.common.database.sqlite.Selector;
import com.oblatia.sdk.common.database.sqlite.WhereBuilder;

import javax.inject.Inject;

public class VoteInfoManager extends PregnancyManager {

    @Inject
    public VoteInfoManager() {
    }

    public VoteInfoDO getVoteInfo(long userId) {
        // Takes the first row whose userId matches.
        VoteInfoDO vote = baseDAO.queryFirst(VoteInfoDO.class, Selector.from(VoteInfoDO.class).where("userId", "=", userId));
        return vote;
    }

    public void saveVoteInfo(VoteInfoDO vote, long userId) {
        baseDAO.delete(VoteInfoDO.class, WhereBuilder.create("userId", "=", userId)); // 清空现有数据
        // userId only picks which rows are deleted; the inserted object's own fields are stored as
        // given.
        baseDAO.insert(vote);
    }
}
