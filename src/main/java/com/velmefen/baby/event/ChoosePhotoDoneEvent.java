/*
 * Carries a success flag and a HashSet of selected long ids; the set is kept by reference, not
 * copied.
 */
package com.velmefen.baby.event;

import java.util.HashSet;

public class ChoosePhotoDoneEvent {
    public boolean success;
    public HashSet<Long> selectedIds;
    public ChoosePhotoDoneEvent(boolean success, HashSet<Long> selectedIds){
        this.success = success;
        this.selectedIds = selectedIds;
    }
}
