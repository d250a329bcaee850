/*
 * Home-page data holding two forum lists and a hospital guide block.
 */
package com.velmefen.seeyou.ui.activity.community.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CommunityHomeModel implements Serializable {
    private static final long serialVersionUID = -5618972758593758287L;
    public List<BlockModel> community_forums;
    public List<BlockModel> recommend_forums;
    public HospitalGuideModel hospital;

    /**
     * Both lists start empty, so isEmpty is true for a new instance.
     */
    public CommunityHomeModel() {
        community_forums = new ArrayList<>();
        recommend_forums = new ArrayList<>();
    }

    public boolean isEmpty() {
        boolean isEmpty = false;
        try {
            // The result is true only when both lists are null or empty. For example, an empty
            // community_forums with one recommended forum gives false. The hospital field never
            // affects the result.
            isEmpty = (community_forums == null || community_forums.size() == 0)
                    && (recommend_forums == null || recommend_forums.size() == 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isEmpty;
    }
}
