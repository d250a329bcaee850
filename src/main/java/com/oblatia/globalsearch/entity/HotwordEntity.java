package com.oblatia.globalsearch.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 搜索页的热搜词
 */
public class HotwordEntity implements Serializable {
    private List<String> hotwords;

    public List<String> getHotwords() {
        return hotwords;
    }

    public void setHotwords(List<String> hotwords) {
        this.hotwords = hotwords;
    }
}
