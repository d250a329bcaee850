package com.oblatia.pregnancy.data;

/**
 * 上传的已完成孕期任务
 */
public class PregnancyTaskPostDO {
    /**
     * 任务 id
     */
    private long id;
    /**
     * 完成时间，秒
     */
    private long finish_date;

    public PregnancyTaskPostDO() {
    }

    public PregnancyTaskPostDO(long id, long finish_date) {
        this.id = id;
        this.finish_date = finish_date;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getFinish_date() {
        return finish_date;
    }

    public void setFinish_date(long finish_date) {
        this.finish_date = finish_date;
    }
}
