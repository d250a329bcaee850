/*
 * Carries one MotherClassRoomInfoDO together with its list of MotherClassRoomSeriesDO.
 */
package com.oblatia.pregnancy.tools.event;

import com.oblatia.pregnancy.data.classroom.MotherClassRoomInfoDO;
import com.oblatia.pregnancy.data.classroom.MotherClassRoomSeriesDO;

import java.util.List;

/**
 *
 * @addDescription 孕妈课堂详细
 *
 */
public class MotherClassRoomDetailEvent {
    //妈妈课堂
    public MotherClassRoomInfoDO info;
    //系列
    public List<MotherClassRoomSeriesDO> series;

    /**
     * Neither argument is checked or copied, so null values pass straight to receivers.
     */
    public MotherClassRoomDetailEvent(MotherClassRoomInfoDO info, List<MotherClassRoomSeriesDO> series){
        this.info = info;
        this.series = series;
    }
}
