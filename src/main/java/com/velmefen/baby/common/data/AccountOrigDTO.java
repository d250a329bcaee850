/*
 * Wraps a single AccountDO in a public field, alongside the inherited columnId.
 */
package com.velmefen.baby.common.data;

public class AccountOrigDTO extends BabyBaseDO {
    public AccountDO accountDO;
}
