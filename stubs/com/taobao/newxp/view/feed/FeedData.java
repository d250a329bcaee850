// Stand-in for FeedData of the Taobao (newxp) ad SDK: the content of one feed answer.
package com.taobao.newxp.view.feed;

import com.taobao.newxp.Promoter;
import com.taobao.newxp.controller.ExchangeDataService;

import java.util.List;

public class FeedData {

    public Feed.STYLE style = Feed.STYLE.UNKNOW;
    public int template;
    public int datatype;
    public ExchangeDataService.Entity entity = new ExchangeDataService.Entity();
    public List<Promoter> promoters;
    public List<Promoter> extraPromoters;
    public List<Object> newStyleItems;
}
