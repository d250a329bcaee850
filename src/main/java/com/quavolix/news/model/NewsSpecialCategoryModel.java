package com.quavolix.news.model;

import java.io.Serializable;

/**
 * 专题的一个分类
 */
public class NewsSpecialCategoryModel implements Serializable {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
