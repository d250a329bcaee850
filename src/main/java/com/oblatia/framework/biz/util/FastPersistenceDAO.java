package com.oblatia.framework.biz.util;

/**
 * The older name of {@link com.oblatia.framework.io.FastPersistenceDAO}.
 */
public class FastPersistenceDAO extends com.oblatia.framework.io.FastPersistenceDAO {
}
