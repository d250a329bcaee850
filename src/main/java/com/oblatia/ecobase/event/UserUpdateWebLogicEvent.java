package com.oblatia.ecobase.event;

/**
 * The user's state changed in a way the web pages must reload for.
 */
public class UserUpdateWebLogicEvent {
}
