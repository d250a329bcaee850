package com.oblatia.pregnancy.data;

import java.util.ArrayList;

/**
 * 待产包物品的增删结果
 */
public class ExpectantPackageAddOrDeleteDO {
    private ArrayList<String> show_image;
    private String add_time;
    private String brand_id;
    private String brand_name;
    private String buyfrom_id;
    private String buyfrom_name;
    private String del_time;
    private String is_prep;
    private String item_type;
    private String name;
    private String num;
    private int package_id;
    private String package_user_id;
    private String price;

    public ArrayList<String> getShow_image() {
        return show_image;
    }

    public void setShow_image(ArrayList<String> show_image) {
        this.show_image = show_image;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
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

    public String getDel_time() {
        return del_time;
    }

    public void setDel_time(String del_time) {
        this.del_time = del_time;
    }

    public String getIs_prep() {
        return is_prep;
    }

    public void setIs_prep(String is_prep) {
        this.is_prep = is_prep;
    }

    public String getItem_type() {
        return item_type;
    }

    public void setItem_type(String item_type) {
        this.item_type = item_type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public int getPackage_id() {
        return package_id;
    }

    public void setPackage_id(int package_id) {
        this.package_id = package_id;
    }

    public String getPackage_user_id() {
        return package_user_id;
    }

    public void setPackage_user_id(String package_user_id) {
        this.package_user_id = package_user_id;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
