package com.oblatia.globalsearch.proxy;

import com.oblatia.framework.summer.ProtocolShadow;

import java.util.List;

/**
 * 搜索模块向首页要的：搜索记录和默认搜索词，搜索结果的曝光和点击统计
 */
@ProtocolShadow("GlobalSearch2Home")
public interface GlobalSearch2HomeStub {

    void saveLastKeyWord(String keyWord);

    List<String> getSearchKeyList();

    String getSearchKeyTitle();

    void exposureHomeSearchResult(int id, String url, int sourceId, int groupId, int position, String type, long sourceType);

    void statisticSearchResultClick(int id, String url, int sourceId, int groupId, int position, String type, int sourceType, long isVideo);
}
