/*
 * Carries a list of MenstrualTimeDO, stored by reference as passed.
 */
package com.oblatia.pregnancy.tools.event;

import com.oblatia.pregnancy.data.MenstrualTimeDO;

import java.util.List;

/**
 *
 * @addDescription 经期大姨妈
 *
 */
public class OvulatePagerForMenstrualTimeEvent {

    public List<MenstrualTimeDO> times;
    public OvulatePagerForMenstrualTimeEvent(List<MenstrualTimeDO> times) {
        this.times = times;
    }
}
