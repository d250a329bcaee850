/*
 * Loads every stored row of the given entity class through the inherited baseDAO provider, with an
 * unchecked cast to the caller's element type.
 */
package com.oblatia.pregnancy.manager.tools;

import com.oblatia.pregnancy.manager.PregnancyManager;

import java.util.List;

import javax.inject.Inject;

public class LookUpSqlManager extends PregnancyManager {

	@Inject
	public LookUpSqlManager() {

	}

	public <T> List<T> loadAll(Class<?> calss) {
		return (List<T>) baseDAO.get().queryAll(calss);
	}
}
