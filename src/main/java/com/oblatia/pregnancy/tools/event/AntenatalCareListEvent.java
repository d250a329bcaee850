/*
 * Carries a list of AntenatalCareListItemDO. The reference is stored as given, so a null list
 * reaches receivers unchanged.
 */
package com.oblatia.pregnancy.tools.event;

import com.oblatia.pregnancy.data.AntenatalCareListItemDO;

import java.util.List;

/**
 *
 * @addDescription 用户产检单列表
 *
 */
public class AntenatalCareListEvent {
    //产检单列表
    public List<AntenatalCareListItemDO> items;

    public AntenatalCareListEvent(List<AntenatalCareListItemDO> items){
        this.items = items;
    }
}
