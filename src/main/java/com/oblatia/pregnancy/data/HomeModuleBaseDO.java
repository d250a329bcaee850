package com.oblatia.pregnancy.data;

import java.io.Serializable;

/**
 * 首页模块数据的公共部分：模块类型、标题和排列方式、天数位置
 */
public class HomeModuleBaseDO implements IHomeData, Serializable {
    private String moduleKey;

    /**
     * 模块类型（首页各模块的 data type）
     */
    private int dataType;
    /**
     * 0：显示模块标题，其他：不显示
     */
    private int is_title;
    /**
     * 0：横排，其他：竖排
     */
    private int is_row;
    /**
     * 模块名称
     */
    private String name;
    /**
     * 所属的天数位置（孕期天数或宝宝天数）
     */
    private int position;
    /**
     * 宝宝年龄：年、月、天
     */
    private int[] age;
    /**
     * 同类型模块的区分 key，type >= 100 的模块以它作缓存 id
     */
    private String module_key;

    @Override
    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    @Override
    public int getIs_title() {
        return is_title;
    }

    public void setIs_title(int is_title) {
        this.is_title = is_title;
    }

    @Override
    public int getIs_row() {
        return is_row;
    }

    public void setIs_row(int is_row) {
        this.is_row = is_row;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public int[] getAge() {
        return age;
    }

    public void setAge(int[] age) {
        this.age = age;
    }

    public String getModule_key() {
        return module_key;
    }

    public void setModule_key(String module_key) {
        this.module_key = module_key;
    }

    public String getModuleKey() {
        return module_key;
    }

    public void setModuleKey(String moduleKey) {
        this.module_key = moduleKey;
    }
}
