package com.oblatia.pregnancy.data;

import com.oblatia.sdk.common.database.BaseDO;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 待产包物品
 */
public class ExpectantPackageDO extends BaseDO implements Serializable {
    private String brand_name;
    private String brief;
    private String buyfrom_name;
    private int id;
    private int isselfadd;
    private List<com.oblatia.framework.ui.photo.model.PhotoModel> listSelected;
    private String name;
    private ArrayList<String> picUrls;
    private String prepnum;
    private String price;
    private int type;
    private String unitname;
    private boolean hasprep;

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

    public String getBuyfrom_name() {
        return buyfrom_name;
    }

    public void setBuyfrom_name(String buyfrom_name) {
        this.buyfrom_name = buyfrom_name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIsselfadd() {
        return isselfadd;
    }

    public void setIsselfadd(int isselfadd) {
        this.isselfadd = isselfadd;
    }

    public List<com.oblatia.framework.ui.photo.model.PhotoModel> getListSelected() {
        return listSelected;
    }

    public void setListSelected(List<com.oblatia.framework.ui.photo.model.PhotoModel> listSelected) {
        this.listSelected = listSelected;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<String> getPicUrls() {
        return picUrls;
    }

    public void setPicUrls(ArrayList<String> picUrls) {
        this.picUrls = picUrls;
    }

    public String getPrepnum() {
        return prepnum;
    }

    public void setPrepnum(String prepnum) {
        this.prepnum = prepnum;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUnitname() {
        return unitname;
    }

    public void setUnitname(String unitname) {
        this.unitname = unitname;
    }

    public boolean isHasprep() {
        return hasprep;
    }

    public void setHasprep(boolean hasprep) {
        this.hasprep = hasprep;
    }
}
