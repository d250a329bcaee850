package com.velmefen.baby.data;

import com.oblatia.sdk.common.database.BaseDO;

/**
 * 一张冲印订单：订单号、产品类型和要上传的照片数。
 */
public class HuCaiBillModel extends BaseDO {
    private long user_id;
    private String baby_id;
    private String order_id;
    private int type;
    private int count;
    private long create_at = System.currentTimeMillis();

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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public long getCreate_at() {
        return create_at;
    }

    public void setCreate_at(long create_at) {
        this.create_at = create_at;
    }

}
