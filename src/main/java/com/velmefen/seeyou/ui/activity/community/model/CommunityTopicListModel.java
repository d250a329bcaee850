/*
 * Holds a topic list response: pinned topics as TopicModel and regular entries as
 * CommunityFeedModel.
 */
package com.velmefen.seeyou.ui.activity.community.model;

import java.io.Serializable;
import java.util.List;

public class CommunityTopicListModel implements Serializable {
    public List<TopicModel>             top_topics;
    public List<CommunityFeedModel>     topics;

}
