/*
 * Holds an invite code and its secret answer as two public strings.
 */
package com.velmefen.baby.common.data;

public class InviteCodeDO extends BabyBaseDO {
    public String invite_code;
    public String secret_answer;
}
