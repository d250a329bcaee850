/*
 * Carries a long event id with an int tag type and a tag name.
 */
package com.velmefen.baby.event;

public class SetEventTagEvent {
    public long eventId;
    public String tagName;
    public int tagType;
    /**
     * Takes tagType before tagName, the reverse of the field order.
     */
    public SetEventTagEvent(long eventId,int tagType,String tagName){
        this.eventId = eventId;
        this.tagName = tagName;
        this.tagType = tagType;
    }
}
