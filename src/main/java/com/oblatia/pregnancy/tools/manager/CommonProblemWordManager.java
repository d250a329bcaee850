/*
 * Reads, deletes and stores CommonProblemWordDO rows in the local SQLite store reached through the
 * inherited baseDAO, linking words to a category by equality on the commonProblemCateDOId column.
 */
package com.oblatia.pregnancy.tools.manager;

import com.oblatia.pregnancy.data.CommonProblemWordDO;
import com.oblatia.pregnancy.tools.base.PregnancyToolBaseManager;
import com.oblatia.sdk.common.database.sqlite.Selector;
import com.oblatia.sdk.common.database.sqlite.WhereBuilder;

import java.util.List;

import javax.inject.Inject;

/**
 * 常见问题-知识词语业务层.
 */
public class CommonProblemWordManager extends PregnancyToolBaseManager {

    @Inject
    public CommonProblemWordManager() {
    }

    /**
     * 根据CID查询词语.
     *
     * @param cid 分类ID
     */
    public List<CommonProblemWordDO> queryWordsByCateId(int cid) {
        // Returns only rows whose commonProblemCateDOId equals cid; for example, cid 3 selects the
        // words stored under category 3.
        return baseDAO.get().query(CommonProblemWordDO.class,
                Selector.from(CommonProblemWordDO.class).where("commonProblemCateDOId", "=", cid));
    }

    /**
     * 根据CID删除词语.
     *
     * @param cid 分类ID
     */
    public void deleteWordsByCateId(String cid) {
        // Removes every row whose commonProblemCateDOId equals cid, using the same column and
        // operator as queryWordsByCateId but receiving the id as a String.
        baseDAO.get().delete(CommonProblemWordDO.class, WhereBuilder.create("commonProblemCateDOId", "=", cid));
    }

    /**
     * 保存词语.
     *
     * @param words 词语列表
     */
    public void save(List<CommonProblemWordDO> words) {
        this.baseDAO.get().insertAll(words);
    }

}
