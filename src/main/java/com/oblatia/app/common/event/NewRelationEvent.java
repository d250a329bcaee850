package com.oblatia.app.common.event;

/**
 * Posted when a new relation (follower, friend) arrives, so message counts are reloaded.
 */
public class NewRelationEvent {
    public NewRelationEvent() {
    }
}
