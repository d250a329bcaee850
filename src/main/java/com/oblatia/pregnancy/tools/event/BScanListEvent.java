/*
 * Reports a B-scan list load in one of two shapes: loaded lists with a total, or a status with an
 * error message.
 */
package com.oblatia.pregnancy.tools.event;

import com.oblatia.pregnancy.data.BScanDO;

import java.util.List;

/**
 *
 * @addDescription B超单列表
 *
 */
public class BScanListEvent {
    public static final int TYPE_FIRST = 2;
    public static final int TYPE_SECOND = 3;

    //B超单列表
    public List<BScanDO> scans;
    //待完成B超单
    public List<BScanDO> pendingScans;
    //状态
    public int status = 0;
    //错误信息
    public String message;
    //总数
    public int total;

    /**
     * Success form, in which message stays null. Note that total comes before status in the
     * parameters.
     */
    public BScanListEvent(int total,int status, List<BScanDO> scans,   List<BScanDO> pendingScans){
        this.scans = scans;
        this.pendingScans = pendingScans;
        this.status = status;
        this.total = total;
    }

    /**
     * Failure form, in which scans and pendingScans stay null, so receivers check status before
     * reading them.
     */
    public BScanListEvent(int status, String message, int total){
        this.message = message;
        this.status = status;
        this.total = total;
    }
}
