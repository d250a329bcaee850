/*
 * Serializable holder of two int display mode codes: normal and location.
 */
package com.velmefen.seeyou.ui.activity.community.topicdetail;

import java.io.Serializable;

public class TopicDetailDisplayMode implements Serializable {
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_LOCATION = 2;
}
