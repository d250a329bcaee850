/*
 * Carries no data; its type alone signals a saved hospital.
 */
package com.velmefen.seeyou.ui.activity.my.myprofile.myhospital;

import com.oblatia.app.common.event.BaseEvent;

public class HospitalSetEvent extends BaseEvent {
    public HospitalSetEvent() {
    }
}
