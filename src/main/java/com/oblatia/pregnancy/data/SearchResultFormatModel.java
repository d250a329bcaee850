package com.oblatia.pregnancy.data;

/**
 * 全局搜索结果中的一项（旧版），统一了各分类的显示字段，rawModel 为原始数据
 */
public class SearchResultFormatModel {
    public SEARCH_RESULT type;
    public long id;
    public String title;
    public String content;
    public String icon;
    public String forum_name;
    public String published_date;
    public String total_review;
    /**
     * 原始数据：TipsDetailDO、CanEatListDO、CanDoListDO、TopicDO 或 ToolForRecommendDO
     */
    public Object rawModel;

    /**
     * 把一项搜索结果整理成统一的显示格式；已经是 SearchResultFormatModel 时原样返回，不认识的类型返回 null
     */
    public static SearchResultFormatModel format(Object raw) {
        if (raw instanceof SearchResultFormatModel) {
            return (SearchResultFormatModel) raw;
        }
        SearchResultFormatModel model = new SearchResultFormatModel();
        model.rawModel = raw;
        if (raw instanceof TopicDO) {
            TopicDO topic = (TopicDO) raw;
            model.type = SEARCH_RESULT.TYPE_TOPIC;
            model.id = topic.id;
            model.title = topic.title;
            model.content = topic.content;
            model.forum_name = topic.forum_name;
            model.published_date = topic.published_date;
            model.total_review = topic.total_review;
        } else if (raw instanceof TipsDetailDO) {
            TipsDetailDO tips = (TipsDetailDO) raw;
            model.type = SEARCH_RESULT.TYPE_TIPS;
            model.id = tips.getId();
            model.title = tips.getTitle();
            model.content = tips.getIntroduction();
            model.icon = tips.getThumbnails();
        } else if (raw instanceof CanEatListDO) {
            CanEatListDO canEat = (CanEatListDO) raw;
            model.type = SEARCH_RESULT.TYPE_CANEAT;
            model.id = canEat.getId();
            model.title = canEat.getTitle();
            model.content = canEat.getTitle_alias();
            model.icon = canEat.getIcon();
        } else if (raw instanceof CanDoListDO) {
            CanDoListDO canDo = (CanDoListDO) raw;
            model.type = SEARCH_RESULT.TYPE_CANDO;
            model.id = canDo.getId();
            model.title = canDo.getTitle();
            model.content = canDo.getAct_explain();
            model.icon = canDo.getIcon();
        } else if (raw instanceof ToolForRecommendDO) {
            ToolForRecommendDO tool = (ToolForRecommendDO) raw;
            model.type = SEARCH_RESULT.TYPE_TOOL;
            model.id = tool.getId();
            model.title = tool.getTitle();
            model.icon = tool.getIcon();
        } else {
            return null;
        }
        return model;
    }
}
