/*
 * Holds one BabyInfoDO in the public baby_data field, which may be null.
 */
package com.velmefen.baby.common.data;

public class InviteIdentityDO extends BabyBaseDO {
    public BabyInfoDO baby_data;
}
