/*
 * Contract for items whose selected state can be set and read back.
 */
package com.velmefen.seeyou.ui.activity.community.model;

public interface Selectable {
    void setSelected(boolean select);
    boolean getSelected();
}
