package com.velmefen.baby.data;

import com.oblatia.sdk.common.database.BaseDO;

/**
 * 冲印订单中的一张照片及其上传状态（0 待传、1 上传中、2 已传）。
 */
public class HuCaiPhotoModel extends BaseDO {
    private long user_id;
    private String baby_id;
    private String order_id;
    private int id;
    private int vid;
    private String local_file_path;
    private String local_thumb_path;
    private String http_file_name;
    private long taken_at;
    private long create_at;
    private int width;
    private int height;
    private int status;

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public String getBaby_id() {
        return baby_id;
    }

    public void setBaby_id(String baby_id) {
        this.baby_id = baby_id;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getVid() {
        return vid;
    }

    public void setVid(int vid) {
        this.vid = vid;
    }

    public String getLocal_file_path() {
        return local_file_path;
    }

    public void setLocal_file_path(String local_file_path) {
        this.local_file_path = local_file_path;
    }

    public String getLocal_thumb_path() {
        return local_thumb_path;
    }

    public void setLocal_thumb_path(String local_thumb_path) {
        this.local_thumb_path = local_thumb_path;
    }

    public String getHttp_file_name() {
        return http_file_name;
    }

    public void setHttp_file_name(String http_file_name) {
        this.http_file_name = http_file_name;
    }

    public long getTaken_at() {
        return taken_at;
    }

    public void setTaken_at(long taken_at) {
        this.taken_at = taken_at;
    }

    public long getCreate_at() {
        return create_at;
    }

    public void setCreate_at(long create_at) {
        this.create_at = create_at;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

}
