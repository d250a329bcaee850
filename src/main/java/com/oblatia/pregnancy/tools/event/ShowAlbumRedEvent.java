/*
 * Carries one boolean, show, which the constructor sets.
 */
package com.oblatia.pregnancy.tools.event;

public class ShowAlbumRedEvent {


    public boolean show;

    public ShowAlbumRedEvent(boolean show) {
        this.show = show;
    }
}
