package com.oblatia.ecomain.event;

public class RefreshCollectionItemEvent {
}
