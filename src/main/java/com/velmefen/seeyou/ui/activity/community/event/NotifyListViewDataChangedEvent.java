/*
 * Wraps a single int position that is fixed at construction and read only through getPosition.
 */
package com.velmefen.seeyou.ui.activity.community.event;

public class NotifyListViewDataChangedEvent {

    private int position;

    public NotifyListViewDataChangedEvent(int position) {
        super();
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

}
