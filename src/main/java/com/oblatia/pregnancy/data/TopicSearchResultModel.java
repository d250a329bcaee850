package com.oblatia.pregnancy.data;

import java.util.List;

public class TopicSearchResultModel {
    public List<TopicDO> docs;
}
