package com.oblatia.pregnancy.tools.manager;

import com.oblatia.pregnancy.data.VoteInfoDO;
import com.oblatia.pregnancy.tools.base.PregnancyToolBaseManager;
import com.oblatia.sdk.common.database.sqlite.Selector;
import com.oblatia.sdk.common.database.sqlite.WhereBuilder;

import javax.inject.Inject;

/**
 * 用户的投票信息，每个用户一条
 */
public class VoteInfoManager extends PregnancyToolBaseManager {

    @Inject
    public VoteInfoManager() {
    }

    public VoteInfoDO getVoteInfo(long userId) {
        return baseDAO.get().queryFirst(VoteInfoDO.class, Selector.from(VoteInfoDO.class).where("userId", "=", userId));
    }

    public void saveVoteInfo(VoteInfoDO vote, long userId) {
        baseDAO.get().delete(VoteInfoDO.class, WhereBuilder.create("userId", "=", userId)); // 清空现有数据
        baseDAO.get().insert(vote);
    }
}
