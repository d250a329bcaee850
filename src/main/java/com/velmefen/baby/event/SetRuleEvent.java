/*
 * Carries a long baby id, an enabled flag and an int rule type, taken in that order.
 */
package com.velmefen.baby.event;

public class SetRuleEvent {
    public long babyId;
    public boolean enabled;
    public int ruleType;
    public SetRuleEvent(long babyId,boolean enabled,int ruleType){
        this.babyId = babyId;
        this.enabled = enabled;
        this.ruleType = ruleType;
    }
}
