/*
 * Empty marker type with no state, told apart only by its class.
 */
package com.velmefen.baby.event;

public class ClickPhotoTabEvent {
}
