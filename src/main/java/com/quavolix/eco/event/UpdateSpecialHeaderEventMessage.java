/*
 * Event carrying one flag, fixed at construction; toString labels it UpdateSpecialHeader, not by
 * the class name.
 */
package com.quavolix.eco.event;

public class UpdateSpecialHeaderEventMessage {

    private boolean isNeedUpdate = false;

    public UpdateSpecialHeaderEventMessage(boolean isNeedUpdate) {
        this.isNeedUpdate = isNeedUpdate;
    }

    public boolean isNeedUpdate() {
        return isNeedUpdate;
    }

    @Override
    public String toString() {
        return "UpdateSpecialHeader{" +
                "isNeedUpdate=" + isNeedUpdate +
                '}';
    }
}
