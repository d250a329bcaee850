package com.quavolix.news.ui.news_home.model;

import com.quavolix.news.ui.news_home.hobby_tag.HobbyTagModel;

import java.io.Serializable;
import java.util.List;

/**
 * 兴趣标签卡：标题、说明和可选的标签
 */
public class HobbyModel implements Serializable {
    private int id;
    private String title;
    private String content;
    private List<HobbyTagModel> items;
    /** 是否还有下一张 */
    private boolean has_more;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<HobbyTagModel> getItems() {
        return items;
    }

    public void setItems(List<HobbyTagModel> items) {
        this.items = items;
    }

    public boolean isHas_more() {
        return has_more;
    }

    public void setHas_more(boolean has_more) {
        this.has_more = has_more;
    }

    public boolean hasMoreData() {
        return has_more;
    }
}
