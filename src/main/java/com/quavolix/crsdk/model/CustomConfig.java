package com.quavolix.crsdk.model;

import java.io.Serializable;

/**
 * 广告的自定义配置
 */
public class CustomConfig implements Serializable {
    static final long serialVersionUID = 1L;

    /**
     * 是否预加载落地页：1 预加载
     */
    public int pre_load;

    public boolean preLoad() {
        return pre_load == 1;
    }
}
