package com.quavolix.news.ui.news_home.hobby_tag;

import java.io.Serializable;

/**
 * 一个兴趣标签；同一 id 的标签视为同一个
 */
public class HobbyTagModel implements Serializable {
    private int id;
    private String name;
    private boolean selected;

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

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof HobbyTagModel && ((HobbyTagModel) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
