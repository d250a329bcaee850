/*
 * Carries a feed id and an int type. isDislikeType tests the type against 5.
 */
package com.velmefen.seeyou.ui.activity.community.event;

public class RemoveNoLikeFeedEvent {

    private int feedId;

    private int type;

    public RemoveNoLikeFeedEvent(int feedId, int type) {
        super();
        this.feedId = feedId;
        this.type = type;
    }

    /**
     * This constructor leaves feedId at its default of 0.
     */
    public RemoveNoLikeFeedEvent(int type) {
        super();
        this.type = type;
    }

    public int getFeedId() {
        return feedId;
    }

    public int getType() {
        return type;
    }

    /**
     * Returns true only when type is 5. Every other value returns false.
     */
    public boolean isDislikeType() {
        return type == 5;
    }
}
