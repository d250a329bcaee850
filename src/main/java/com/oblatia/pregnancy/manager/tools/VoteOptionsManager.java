/*
 * Keeps each user's vote options in the local database. Saving always replaces that user's rows,
 * deleting by userId and then inserting the given list, and getVoteOptions reads them back by
 * userId.
 */
package com.oblatia.pregnancy.manager.tools;

import com.oblatia.pregnancy.data.VoteOptionsDO;
import com.oblatia.pregnancy.manager.PregnancyManager;
import com.oblatia.sdk.common.database.sqlite.Selector;
import com.oblatia.sdk.common.database.sqlite.WhereBuilder;

import java.util.List;

import javax.inject.Inject;

public class VoteOptionsManager extends PregnancyManager {

    @Inject
    public VoteOptionsManager() {
    }

    public void saveVoteOptions(List<VoteOptionsDO> voteOptions, long userId) {
        // Delegates to replaceVoteOptions, whose parameter order is swapped.
        replaceVoteOptions(voteOptions, userId);
    }

    public List<VoteOptionsDO> getVoteOptions(long userId) {
        List<VoteOptionsDO> list = baseDAO.query(VoteOptionsDO.class, Selector.from(VoteOptionsDO.class).where("userId", "=", userId));
        return list;
    }

    public void replaceVoteOptions(List<VoteOptionsDO> list, long userId) {
        // The user's rows are deleted whatever the list holds, even when it is empty.
        baseDAO.delete(VoteOptionsDO.class, WhereBuilder.create("userId", "=", userId)); // 清空现有数据
        baseDAO.insertAll(list);
    }

}
