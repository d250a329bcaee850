/*
 * Carries a list of strings as detail items, stored without copying.
 */
package com.oblatia.pregnancy.tools.event;

import java.util.List;

/**
 *
 * @addDescription 详细
 *
 */
public class ExpectantPackDetailEvent {
    public List<String> items;

    public ExpectantPackDetailEvent(List<String> items){
        this.items = items;
    }
}
