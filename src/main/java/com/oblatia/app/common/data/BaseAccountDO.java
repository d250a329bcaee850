package com.oblatia.app.common.data;

/**
 * The common parent of the account records of the apps; a login event carries one.
 */
public class BaseAccountDO {
}
