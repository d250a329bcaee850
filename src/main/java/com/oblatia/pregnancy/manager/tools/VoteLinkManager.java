/*
 * Keeps one VoteLinkDO per user in the local database. saveVoteLink deletes that user's rows and
 * then inserts, and getVoteLink reads the first matching row.
 */
package com.oblatia.pregnancy.manager.tools;

import com.oblatia.pregnancy.data.VoteLinkDO;
import com.oblatia.pregnancy.manager.PregnancyManager;
import com.oblatia.sdk.common.database.sqlite.Selector;
import com.oblatia.sdk.common.database.sqlite.WhereBuilder;

import javax.inject.Inject;

public class VoteLinkManager extends PregnancyManager {

    @Inject
    public VoteLinkManager() {
    }

    public VoteLinkDO getVoteLink(long userId) {
        // Returns the first row whose userId matches.
        VoteLinkDO link = baseDAO.queryFirst(VoteLinkDO.class, Selector.from(VoteLinkDO.class).where("userId", "=", userId));
        return link;
    }

    public void saveVoteLink(VoteLinkDO link, long userId) {
        baseDAO.delete(VoteLinkDO.class, WhereBuilder.create("userId", "=", userId)); // 清空现有数据
        // The userId argument only selects the rows to clear; the link object is inserted with its
        // own fields.
        baseDAO.insert(link);
    }
}
