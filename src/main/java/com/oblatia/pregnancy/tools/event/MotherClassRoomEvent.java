/*
 * Carries the MotherClassRoomDO list, stored by reference as passed.
 */
package com.oblatia.pregnancy.tools.event;

import com.oblatia.pregnancy.data.classroom.MotherClassRoomDO;

import java.util.List;

/**
 *
 * @addDescription 孕妈课堂
 *
 */
public class MotherClassRoomEvent {

    //妈妈课堂
    public List<MotherClassRoomDO> rooms;

    public MotherClassRoomEvent(List<MotherClassRoomDO> rooms){
        this.rooms = rooms;
    }
}
