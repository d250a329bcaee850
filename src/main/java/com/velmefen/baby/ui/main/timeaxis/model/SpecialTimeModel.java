package com.velmefen.baby.ui.main.timeaxis.model;

/**
 * 时光轴中插入的特殊时刻（满月、百天、周岁等）：类型、细分类型、优先级和宝宝当时的年龄文字。
 */
public class SpecialTimeModel {
    private int type;
    private int miniType;
    private int priority;
    private String baby_info;
    private String baby_taken_time;
    private long taken_at;

    /**
     * 每类特殊时刻的细分编号互不相同：出生 1000、满月 2000、百天 3000、第 n 个周岁 4000+n、
     * 孕期第 n 天 5000+n。
     */
    public static int getMiniTypeByType(int type, int miniType) {
        return type * 1000 + miniType;
    }

    /**
     * 特殊时刻在时光轴上显示的文字；孕期（类型 5）的文字由调用方给出。
     */
    public static String getStringByType(int type, int miniType) {
        switch (type) {
            case 1:
                return "宝宝出生啦";
            case 2:
                return "宝宝满月啦";
            case 3:
                return "宝宝一百天啦";
            case 4:
                return "宝宝" + miniType + "周岁啦";
            default:
                return "";
        }
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getMiniType() {
        return miniType;
    }

    public void setMiniType(int miniType) {
        this.miniType = miniType;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getBaby_info() {
        return baby_info;
    }

    public void setBaby_info(String baby_info) {
        this.baby_info = baby_info;
    }

    public String getBaby_taken_time() {
        return baby_taken_time;
    }

    public void setBaby_taken_time(String baby_taken_time) {
        this.baby_taken_time = baby_taken_time;
    }

    public long getTaken_at() {
        return taken_at;
    }

    public void setTaken_at(long taken_at) {
        this.taken_at = taken_at;
    }

}
