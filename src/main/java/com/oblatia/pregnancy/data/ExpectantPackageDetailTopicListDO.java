package com.oblatia.pregnancy.data;

public class ExpectantPackageDetailTopicListDO {
    private String topicDescrible;
    private String topicTitle;

    public String getTopicDescrible() {
        return topicDescrible;
    }

    public String getTopicTitle() {
        return topicTitle;
    }

    public void setTopicDescrible(String topicDescrible) {
        this.topicDescrible = topicDescrible;
    }

    public void setTopicTitle(String topicTitle) {
        this.topicTitle = topicTitle;
    }
}
