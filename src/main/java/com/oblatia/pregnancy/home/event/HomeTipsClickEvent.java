/*
 * Marker event with no fields; its type alone is the message.
 */
package com.oblatia.pregnancy.home.event;

public class HomeTipsClickEvent {

}
