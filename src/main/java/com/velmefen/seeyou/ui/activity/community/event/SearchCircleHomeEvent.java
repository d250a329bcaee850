/*
 * Pairs a SearchCircleHomeModel with a refresh flag. Both are public fields that the constructor
 * sets once.
 */
package com.velmefen.seeyou.ui.activity.community.event;

import com.velmefen.seeyou.ui.activity.community.model.SearchCircleHomeModel;

public class SearchCircleHomeEvent {

    public SearchCircleHomeEvent(SearchCircleHomeModel homeModel, boolean refresh) {
        this.homeModel = homeModel;
        this.refresh = refresh;
    }

    public SearchCircleHomeModel homeModel;

    public boolean refresh;

}
