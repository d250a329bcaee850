/*
 * Carries one tab name string, stored as passed.
 */
package com.velmefen.baby.event;

public class SwitchMainActivityTabEvent {
    public String tab;
    public SwitchMainActivityTabEvent(String tab){
        this.tab = tab;
    }
}
