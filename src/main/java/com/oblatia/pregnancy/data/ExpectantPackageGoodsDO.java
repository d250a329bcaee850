package com.oblatia.pregnancy.data;

import com.oblatia.sdk.common.database.BaseDO;
import java.util.ArrayList;
import java.util.List;

/**
 * 用户待产包中的物品
 */
public class ExpectantPackageGoodsDO extends BaseDO implements Comparable<ExpectantPackageGoodsDO> {
    private long add_time;
    private String alias_name;
    private String brand_id;
    private String brand_name;
    private String brief;
    private String buyfrom_id;
    private String buyfrom_name;
    private long delete_time;
    private int is_prep;
    private int item_type;
    private String name;
    private int num;
    private int package_id;
    private Integer package_user_id;
    private float price;
    private String showImageListJson;
    private ArrayList<String> show_image;
    private int sort;
    private int state;
    private String unit;
    private long update_at;
    private boolean alreadyAdd;
    private boolean isUse;
    private long userId;

    public long getAdd_time() {
        return add_time;
    }

    public void setAdd_time(long add_time) {
        this.add_time = add_time;
    }

    public String getAlias_name() {
        return alias_name;
    }

    public void setAlias_name(String alias_name) {
        this.alias_name = alias_name;
    }

    public String getBrand_id() {
        return brand_id;
    }

    public void setBrand_id(String brand_id) {
        this.brand_id = brand_id;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getBuyfrom_id() {
        return buyfrom_id;
    }

    public void setBuyfrom_id(String buyfrom_id) {
        this.buyfrom_id = buyfrom_id;
    }

    public String getBuyfrom_name() {
        return buyfrom_name;
    }

    public void setBuyfrom_name(String buyfrom_name) {
        this.buyfrom_name = buyfrom_name;
    }

    public long getDelete_time() {
        return delete_time;
    }

    public void setDelete_time(long delete_time) {
        this.delete_time = delete_time;
    }

    public int getIs_prep() {
        return is_prep;
    }

    public void setIs_prep(int is_prep) {
        this.is_prep = is_prep;
    }

    public int getItem_type() {
        return item_type;
    }

    public void setItem_type(int item_type) {
        this.item_type = item_type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getPackage_id() {
        return package_id;
    }

    public void setPackage_id(int package_id) {
        this.package_id = package_id;
    }

    public Integer getPackage_user_id() {
        return package_user_id;
    }

    public void setPackage_user_id(Integer package_user_id) {
        this.package_user_id = package_user_id;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getShowImageListJson() {
        return showImageListJson;
    }

    public void setShowImageListJson(String showImageListJson) {
        this.showImageListJson = showImageListJson;
    }

    public ArrayList<String> getShow_image() {
        return show_image;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public long getUpdate_at() {
        return update_at;
    }

    public void setUpdate_at(long update_at) {
        this.update_at = update_at;
    }

    public boolean isAlreadyAdd() {
        return alreadyAdd;
    }

    public void setAlreadyAdd(boolean alreadyAdd) {
        this.alreadyAdd = alreadyAdd;
    }

    public boolean getIsUse() {
        return isUse;
    }

    public void setIsUse(boolean isUse) {
        this.isUse = isUse;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setColumnId(long columnId) {
        this.columnId = (int) columnId;
    }

    public void setShow_image(List<String> show_image) {
        this.show_image = show_image == null ? null : new ArrayList<String>(show_image);
    }

    /**
     * 按修改时间倒序：最近修改的排在前面
     */
    @Override
    public int compareTo(ExpectantPackageGoodsDO another) {
        if (update_at == another.update_at) {
            return 0;
        }
        return update_at > another.update_at ? -1 : 1;
    }
}
