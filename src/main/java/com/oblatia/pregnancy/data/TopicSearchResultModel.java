package com.oblatia.pregnancy.data;

import java.util.List;

/**
 * 话题搜索结果
 */
public class TopicSearchResultModel {
    public List<TopicDO> docs;
}
