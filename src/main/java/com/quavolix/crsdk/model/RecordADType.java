package com.quavolix.crsdk.model;

/**
 * 记录页（经期、爱爱、流量、痛经）各插屏广告位，及其广告位 id（返回数据的 position）
 */
public enum RecordADType {
    /**
     * 经期
     */
    PERIOD(2201),
    /**
     * 记录大姨妈来了
     */
    PERIOD_COME_Y(2202),
    /**
     * 取消大姨妈来了
     */
    PERIOD_COME_N(2203),
    /**
     * 记录大姨妈走了
     */
    PERIOD_GO_Y(2204),
    /**
     * 取消大姨妈走了
     */
    PERIOD_GO_N(2205),
    /**
     * 记录爱爱
     */
    LOVE_Y(2206),
    /**
     * 取消爱爱
     */
    LOVE_N(2207),
    /**
     * 流量
     */
    PERIOD_FLOW(2208),
    /**
     * 痛经
     */
    ALGOMENORRHEA(2209),
    /**
     * 卯酉灯
     */
    DING_KUN_DAN(CR_ID.DING_KUN_DAN.value());

    private final int postionID;

    RecordADType(int postionID) {
        this.postionID = postionID;
    }

    public int getPostionID() {
        return postionID;
    }
}
