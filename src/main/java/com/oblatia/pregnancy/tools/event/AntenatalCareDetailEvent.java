/*
 * Wraps one AntenatalCareUserDataDO for receivers; the public field can be replaced after
 * construction.
 */
package com.oblatia.pregnancy.tools.event;

import com.oblatia.pregnancy.data.AntenatalCareUserDataDO;

/**
 *
 * @addDescription 产检单细节
 *
 */
public class AntenatalCareDetailEvent {
    public AntenatalCareUserDataDO userData;

    public AntenatalCareDetailEvent(AntenatalCareUserDataDO userData){
        this.userData = userData;
    }
}
