package com.oblatia.pregnancy.data;

/**
 * 首页数据的请求参数
 */
public class HomeDataRequestParam {
    private String info;
    private int position;
    private int tag;
    private int[] age;

    public String getInfo() {
        return info;
    }

    public int getPosition() {
        return position;
    }

    public int getTag() {
        return tag;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public void setAge(int[] age) {
        this.age = age;
    }

    public int[] getAge() {
        return age;
    }
}
