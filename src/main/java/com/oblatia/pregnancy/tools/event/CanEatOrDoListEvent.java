/*
 * Carries either a CanDoCategoryDO or a CanEatCategoryDO, with the tab index it belongs to.
 */
package com.oblatia.pregnancy.tools.event;

import com.oblatia.pregnancy.data.CanDoCategoryDO;
import com.oblatia.pregnancy.data.CanEatCategoryDO;

/**
 *
 * @addDescription 能吃/能做分类列表
 *
 */
public class CanEatOrDoListEvent {
    //能做分类列表
    public CanDoCategoryDO doCategory;
    //能吃分类列表
    public CanEatCategoryDO eatCategory;
    //分类
    public final int tabIndex;

    /**
     * The overload chosen sets one category and leaves the other null. A bare null as the first
     * argument will not compile, since both overloads match.
     */
    public CanEatOrDoListEvent(CanDoCategoryDO category, int tabIndex){
        this.doCategory = category;
        this.tabIndex = tabIndex;
    }

    public CanEatOrDoListEvent(CanEatCategoryDO category, int tabIndex){
        this.eatCategory = category;
        this.tabIndex = tabIndex;
    }
}
