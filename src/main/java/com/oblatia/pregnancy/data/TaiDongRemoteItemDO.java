package com.oblatia.pregnancy.data;

/**
 * 同步到服务器的一条胎动记录
 */
public class TaiDongRemoteItemDO {
    private int click_times;
    private int fetal_times;
    private int id;
    private long start_time;

    public int getClick_times() {
        return click_times;
    }

    public void setClick_times(int click_times) {
        this.click_times = click_times;
    }

    public int getFetal_times() {
        return fetal_times;
    }

    public void setFetal_times(int fetal_times) {
        this.fetal_times = fetal_times;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getStart_time() {
        return start_time;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }
}
