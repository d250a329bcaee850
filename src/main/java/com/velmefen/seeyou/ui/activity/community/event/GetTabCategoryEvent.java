/*
 * Pairs a success flag with a TabCategoryHomeModel in public fields. Nothing here ties the model
 * to the flag, so a receiver should check success first.
 */
package com.velmefen.seeyou.ui.activity.community.event;

import com.velmefen.seeyou.ui.activity.community.model.TabCategoryHomeModel;

public class GetTabCategoryEvent {

    public boolean success;
    public TabCategoryHomeModel tabCategoryModel;

    public GetTabCategoryEvent(boolean success, TabCategoryHomeModel tabCategoryModel) {
        this.success = success;
        this.tabCategoryModel = tabCategoryModel;
    }
}
