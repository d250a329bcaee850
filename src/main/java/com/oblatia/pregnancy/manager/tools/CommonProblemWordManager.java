/*
 * Lists, deletes and saves locally stored common-problem words by category id through the
 * inherited baseDAO.
 */
package com.oblatia.pregnancy.manager.tools;

import com.oblatia.pregnancy.data.CommonProblemWordDO;
import com.oblatia.pregnancy.manager.PregnancyManager;
import com.oblatia.sdk.common.database.sqlite.Selector;
import com.oblatia.sdk.common.database.sqlite.WhereBuilder;

import java.util.List;

import javax.inject.Inject;

/**
 * 
 * 常见问题管理类
 * 
 */
public class CommonProblemWordManager extends PregnancyManager {
	@Inject
	public CommonProblemWordManager() {
	}

	/**
	 * 根据分类查找本地常见问题列表
	 */
	public List<CommonProblemWordDO> findWordsByCateId(int categoryId) {
		// Matches rows by the commonProblemCateDOId column.
		return baseDAO.findList(
				CommonProblemWordDO.class,
				Selector.from(CommonProblemWordDO.class).where(
						"commonProblemCateDOId", "=",
						categoryId));
	}

	/**
	 * 删除指定分类下的本地常见问题列表
	 */
	public void deleteWordsByCateId(String categoryId) {
		// Takes the category id as a String, where the lookup takes an int, and deletes every
		// matching row.
		baseDAO.delete(CommonProblemWordDO.class, WhereBuilder.create(
				"commonProblemCateDOId", "=", categoryId));
	}

	/**
	 * 保存常见问题列表
	 */
	public void saveWords(List<CommonProblemWordDO> words) {
		// Stores the whole list in one saveAll call.
		baseDAO.saveAll(words);
	}
}
