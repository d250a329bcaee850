/*
 * Orders GoodHabitDO objects by ascending getSort value, returning -1, 0 or 1.
 * findGoodHabitsForDay sorts its list with it. Both arguments are cast, so any other element type
 * throws ClassCastException.
 */
package com.oblatia.pregnancy.plugin.manager;

import com.oblatia.pregnancy.data.GoodHabitDO;

import java.util.Comparator;

class HomeFragmentManager$1 implements Comparator {
    final HomeFragmentManager manager;

    HomeFragmentManager$1(HomeFragmentManager manager) {
        this.manager = manager;
    }

    // 按sort升序排列
    @Override
    public int compare(Object o1, Object o2) {
        int i = ((GoodHabitDO)o1).getSort();
        int j = ((GoodHabitDO)o2).getSort();
        byte result;
        if (i > j)
            result = 1;
        else if (i < j)
            result = -1;
        else
            result = 0;
        return result;
    }
}
