package com.oblatia.pregnancy.tools.manager;

import com.oblatia.pregnancy.data.VoteLinkDO;
import com.oblatia.pregnancy.tools.base.PregnancyToolBaseManager;
import com.oblatia.sdk.common.database.sqlite.Selector;
import com.oblatia.sdk.common.database.sqlite.WhereBuilder;

import javax.inject.Inject;

/**
 * 投票结果页的链接，每个用户一条
 */
public class VoteLinkManager extends PregnancyToolBaseManager {

    @Inject
    public VoteLinkManager() {
    }

    public VoteLinkDO getVoteLink(long userId) {
        return baseDAO.get().queryFirst(VoteLinkDO.class, Selector.from(VoteLinkDO.class).where("userId", "=", userId));
    }

    public void saveVoteLink(VoteLinkDO link, long userId) {
        baseDAO.get().delete(VoteLinkDO.class, WhereBuilder.create("userId", "=", userId)); // 清空现有数据
        baseDAO.get().insert(link);
    }
}
