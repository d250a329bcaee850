/*
 * Holds search results of either the eat kind or the do kind, with the keyword and the total.
 */
package com.oblatia.pregnancy.tools.event;

import com.oblatia.pregnancy.data.CanDoListDO;
import com.oblatia.pregnancy.data.CanEatListDO;

import java.util.List;

/**
 *
 * @addDescription 能吃/能做搜索
 *
 */
public class CanEatOrDoSearchEvent {

    //能吃词汇
    public List<CanEatListDO> eatResults;
    //能做词汇
    public List<CanDoListDO> doResults;
    //搜索类型：能吃 能做
    public int searchType = 0;
    //关键字
    public String keyword;
    //总数
    public int total;

    /**
     * Only searchType is set here. eatResults, doResults, keyword and total start as null or 0 and
     * must be assigned on the public fields after construction.
     */
    public CanEatOrDoSearchEvent(int type){
        this.searchType = type;
    }
}
