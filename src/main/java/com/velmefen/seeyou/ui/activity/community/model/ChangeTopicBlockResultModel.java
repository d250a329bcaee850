/*
 * Carries the forum id and name from a topic's change-of-block result.
 */
package com.velmefen.seeyou.ui.activity.community.model;

import java.io.Serializable;

public class ChangeTopicBlockResultModel implements Serializable {

    public int forum_id;
    public String forum_name;
}
