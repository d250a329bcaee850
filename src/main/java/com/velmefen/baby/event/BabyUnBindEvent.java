/*
 * Empty marker class with no fields, so only its type carries meaning.
 */
package com.velmefen.baby.event;

public class BabyUnBindEvent {
}
