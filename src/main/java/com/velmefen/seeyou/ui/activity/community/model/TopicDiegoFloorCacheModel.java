/*
 * Serializable pair of a review id and a list position, both defaulting to 0.
 */
package com.velmefen.seeyou.ui.activity.community.model;

import java.io.Serializable;

public class TopicDiegoFloorCacheModel implements Serializable {
    static final long serialVersionUID = 669344554836170L;

    public int review_id = 0;
    public int mPosition = 0;
}
