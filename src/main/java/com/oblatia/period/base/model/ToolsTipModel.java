package com.oblatia.period.base.model;

/**
 * A tip (or a news item shared as a tip) with the kind of news it is; the community's
 * ToolsTipModel with the news type.
 */
public class ToolsTipModel extends com.velmefen.seeyou.ui.activity.community.model.ToolsTipModel {
    private static final long serialVersionUID = 151121851213L;

    public int news_type;
}
