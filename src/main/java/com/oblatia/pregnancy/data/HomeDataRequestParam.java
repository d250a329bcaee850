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

    public void setInfo(String info) {
        this.info = info;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public int[] getAge() {
        return age;
    }

    public void setAge(int[] age) {
        this.age = age;
    }
}
