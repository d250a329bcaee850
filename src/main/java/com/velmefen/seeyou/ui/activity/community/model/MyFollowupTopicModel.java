/*
 * A topic the user has followed, carrying selection state and an id through its two interfaces.
 */
package com.velmefen.seeyou.ui.activity.community.model;

import java.io.Serializable;
import java.util.List;

public class MyFollowupTopicModel implements Recognizable , Selectable, Serializable {
    public int topic_id;
    public int forum_id;
    public int is_deleted;
    public String published_date;
    public int total_review;
    public String title;
    public String user_screen_name;
    public boolean is_new;
    public List<String> images;
    /**
     * Selection state is stored in the object itself and read and written through getSelected and
     * setSelected.
     */
    public boolean isSelected;

    @Override
    public boolean getSelected() {
        return isSelected;
    }

    @Override
    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    @Override
    public int getRecognizedId() {
        return topic_id;
    }
}
