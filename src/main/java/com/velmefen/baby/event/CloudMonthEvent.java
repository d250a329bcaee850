/*
 * Wraps a list of month strings, stored as the given reference.
 */
package com.velmefen.baby.event;

import java.util.List;

public class CloudMonthEvent {
    public List<String> months;
    public CloudMonthEvent(List<String> months){
        this.months = months;
    }
}
