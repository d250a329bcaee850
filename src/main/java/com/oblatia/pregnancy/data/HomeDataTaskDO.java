package com.oblatia.pregnancy.data;

/**
 * 首页孕期任务
 */
public class HomeDataTaskDO extends HomeModuleBaseDO {
    private String content;
    private long id;
    private int is_finish;
    private String title;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getIs_finish() {
        return is_finish;
    }

    public void setIs_finish(int is_finish) {
        this.is_finish = is_finish;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
