package com.oblatia.pregnancy.data;

import com.oblatia.sdk.common.database.BaseDO;
import java.io.Serializable;
import java.util.List;

/**
 * B 超单上的一项指标
 */
public class BScanDO extends BaseDO implements IHomeData, IAssistantData, Serializable, Comparable<BScanDO> {
    /**
     * 首页模块信息（模块类型、标题与排列、天数位置、宝宝年龄），解析首页时由模块带入，不入库
     */
    private transient int dataType;
    private transient int is_title;
    private transient int is_row;
    private transient String name;
    private transient int position;
    private transient int[] age;
    private String bigger_brief;
    private String bigger_detail;
    private String description;
    private String en_item;
    private int id;
    private List<String> image;
    private String imageListJson;
    private String item;
    private String item_key;
    private String reference_value;
    private String smaller_brief;
    private String smaller_detail;
    private String standardValue;
    private String tool_alias;
    private String unit;
    private String user_value;
    private String value;

    public String getBigger_brief() {
        return bigger_brief;
    }

    public void setBigger_brief(String bigger_brief) {
        this.bigger_brief = bigger_brief;
    }

    public String getBigger_detail() {
        return bigger_detail;
    }

    public void setBigger_detail(String bigger_detail) {
        this.bigger_detail = bigger_detail;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getEn_item() {
        return en_item;
    }

    public void setEn_item(String en_item) {
        this.en_item = en_item;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public List<String> getImage() {
        return image;
    }

    public void setImage(List<String> image) {
        this.image = image;
    }

    public String getImageListJson() {
        return imageListJson;
    }

    public void setImageListJson(String imageListJson) {
        this.imageListJson = imageListJson;
    }

    public String getItem() {
        return item;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public String getItem_key() {
        return item_key;
    }

    public void setItem_key(String item_key) {
        this.item_key = item_key;
    }

    public String getReference_value() {
        return reference_value;
    }

    public void setReference_value(String reference_value) {
        this.reference_value = reference_value;
    }

    public String getSmaller_brief() {
        return smaller_brief;
    }

    public void setSmaller_brief(String smaller_brief) {
        this.smaller_brief = smaller_brief;
    }

    public String getSmaller_detail() {
        return smaller_detail;
    }

    public void setSmaller_detail(String smaller_detail) {
        this.smaller_detail = smaller_detail;
    }

    public String getStandardValue() {
        return standardValue;
    }

    public void setStandardValue(String standardValue) {
        this.standardValue = standardValue;
    }

    public String getTool_alias() {
        return tool_alias;
    }

    public void setTool_alias(String tool_alias) {
        this.tool_alias = tool_alias;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getUser_value() {
        return user_value;
    }

    public void setUser_value(String user_value) {
        this.user_value = user_value;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * 助手模块中的图标
     */
    private String tool_icon;
    /**
     * 助手模块中的排序，升序
     */
    private int tool_sort;

    public String getTool_icon() {
        return tool_icon;
    }

    public void setTool_icon(String tool_icon) {
        this.tool_icon = tool_icon;
    }

    public int getTool_sort() {
        return tool_sort;
    }

    public void setTool_sort(int tool_sort) {
        this.tool_sort = tool_sort;
    }

    @Override
    public String getAssDataIcon() {
        return tool_icon;
    }

    @Override
    public int getAssDataType() {
        return 4;
    }

    @Override
    public Integer getToolSort() {
        return tool_sort;
    }

    /**
     * 按 id 升序
     */
    @Override
    public int compareTo(BScanDO another) {
        return id < another.id ? -1 : (id == another.id ? 0 : 1);
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public int getIs_title() {
        return is_title;
    }

    public void setIs_title(int is_title) {
        this.is_title = is_title;
    }

    public int getIs_row() {
        return is_row;
    }

    public void setIs_row(int is_row) {
        this.is_row = is_row;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int[] getAge() {
        return age;
    }

    public void setAge(int[] age) {
        this.age = age;
    }
}
