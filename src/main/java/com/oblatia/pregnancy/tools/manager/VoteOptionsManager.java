/*
 * Keeps one user's vote options in the local database through the inherited baseDAO. Each save
 * replaces the whole set, and getOptions reads it back by userId.
 */
package com.oblatia.pregnancy.tools.manager;

import com.oblatia.pregnancy.data.VoteOptionsDO;
import com.oblatia.pregnancy.tools.base.PregnancyToolBaseManager;
import com.oblatia.sdk.common.database.sqlite.Selector;
import com.oblatia.sdk.common.database.sqlite.WhereBuilder;

import java.util.List;

import javax.inject.Inject;

public class VoteOptionsManager extends PregnancyToolBaseManager{
    @Inject
    public VoteOptionsManager() {

    }

    /**
     * Delegates to replaceOptions, so a save always drops the user's earlier options first.
     */
    public void saveOptions(List<VoteOptionsDO> optionsDOs, long userId) {
        replaceOptions(optionsDOs, userId);
    }

    public List<VoteOptionsDO> getOptions(long userId) {
        return baseDAO.get().query(
                VoteOptionsDO.class,
                Selector.from(VoteOptionsDO.class).where("userId", "=", userId));
    }


    /**
     * 删除该用户的所有投票选项值，然后插入
     */
    public void replaceOptions(List<VoteOptionsDO> doList, long userId) {
        // The delete runs before the insert, so afterwards the user holds only the rows in doList.
        baseDAO.get().delete(VoteOptionsDO.class, WhereBuilder.create("userId", "=", userId));
        baseDAO.get().insertAll(doList);
    }

}
