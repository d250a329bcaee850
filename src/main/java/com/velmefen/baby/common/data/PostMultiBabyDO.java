/*
 * Pairs a baby_sn string with a long baby_order and the inherited columnId.
 */
package com.velmefen.baby.common.data;

public class PostMultiBabyDO extends BabyBaseDO {
    public String baby_sn;
    public long baby_order;
}
