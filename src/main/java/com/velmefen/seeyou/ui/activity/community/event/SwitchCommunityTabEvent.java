/*
 * Carries one Tab value, TAB_MY or TAB_MORE, in a public field. The field is null if null is
 * passed in.
 */
package com.velmefen.seeyou.ui.activity.community.event;

public class SwitchCommunityTabEvent {
    public enum Tab {
        TAB_MY, TAB_MORE
    }

    public Tab tab;

    public SwitchCommunityTabEvent(Tab currentTab) {
        this.tab = currentTab;
    }
}
