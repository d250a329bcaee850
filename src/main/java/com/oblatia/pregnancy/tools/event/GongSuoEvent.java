/*
 * Carries a list of GongSuoDO with an int type; TYPE_ONE and TYPE_TWO name the values 1 and 2.
 */
package com.oblatia.pregnancy.tools.event;

import com.oblatia.pregnancy.data.GongSuoDO;

import java.util.List;

/**
 *
 * @addDescription 宫缩
 *
 */
public class GongSuoEvent {
    public static int TYPE_TWO = 2;
    public static int TYPE_ONE = 1;

    //宫缩
    public List<GongSuoDO> items;
    //类型
    public int type;

    /**
     * Takes type first, then the list.
     */
    public GongSuoEvent(int type, List<GongSuoDO> items){
        this.items = items;
        this.type = type;
    }
}
