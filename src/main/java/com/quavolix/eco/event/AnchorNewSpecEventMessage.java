/*
 * Event carrying one anchor flag that is fixed when the object is built and can only be read
 * afterward; toString prints it for logging.
 */
package com.quavolix.eco.event;

public class AnchorNewSpecEventMessage {

    /**
     * 是否需要锚点定位
     */
    private boolean mIsAnchor = false;

    public AnchorNewSpecEventMessage(boolean isAnchor) {
        mIsAnchor = isAnchor;
    }

    public boolean isAnchor() {
        return mIsAnchor;
    }

    @Override
    public String toString() {
        return "AnchorNewSpecEventMessage{" +
                "mIsAnchor=" + mIsAnchor +
                '}';
    }
}
