/*
 * Holds an int index and a CommunityFeedModel in public fields that the constructor sets.
 */
package com.velmefen.seeyou.ui.activity.community.event;

import com.velmefen.seeyou.ui.activity.community.model.CommunityFeedModel;

public class PublishTopicSuccessEvent {

    public int index;
    public CommunityFeedModel feedModel;

    public PublishTopicSuccessEvent(int index, CommunityFeedModel feedModel) {
        super();
        this.index = index;
        this.feedModel = feedModel;
    }

}
