package com.oblatia.pregnancy.data;

/**
 * 待产包物品详情中的话题列表
 */
public class ExpectantPackageDetailTopicListDO {
    private String topicDescrible;
    private String topicTitle;

    public String getTopicDescrible() {
        return topicDescrible;
    }

    public void setTopicDescrible(String topicDescrible) {
        this.topicDescrible = topicDescrible;
    }

    public String getTopicTitle() {
        return topicTitle;
    }

    public void setTopicTitle(String topicTitle) {
        this.topicTitle = topicTitle;
    }
}
