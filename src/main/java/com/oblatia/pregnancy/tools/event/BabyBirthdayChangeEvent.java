/*
 * Carries a baby birthday as a Calendar.
 */
package com.oblatia.pregnancy.tools.event;

import java.util.Calendar;

/**
 *
 * @addDescription 宝宝生日改变
 *
 */
public class BabyBirthdayChangeEvent {

    public Calendar birthday;

    public BabyBirthdayChangeEvent(Calendar birthday){
        this.birthday = birthday;
    }
    /**
     * The no-argument form leaves birthday null, so receivers must handle a missing date.
     */
    public BabyBirthdayChangeEvent(){

    }
}
