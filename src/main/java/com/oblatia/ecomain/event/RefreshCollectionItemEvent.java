package com.oblatia.ecomain.event;

/**
 * A goods item was collected or uncollected: the collection list reloads.
 */
public class RefreshCollectionItemEvent {
}
