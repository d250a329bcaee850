/*
 * Serializable holder for a list of MyTopicModel topics.
 */
package com.velmefen.seeyou.ui.activity.community.mytopic;

import java.io.Serializable;
import java.util.List;

public class MyTopicDetailModel implements Serializable {

    public List<MyTopicModel> topics;

}
