/*
 * Pairs a type code with either one TaiDongDO or a list of them. Each constructor fills one
 * payload and leaves the other null.
 */
package com.oblatia.pregnancy.tools.event;

import com.oblatia.pregnancy.data.TaiDongDO;

import java.util.List;

public class TaiDongEvent {

    public static int TYPE_FIRST = 1;
    public static int TYPE_SECOND = 2;
    public static int TYPE_THIRD = 3;

    public TaiDongDO taiDong;

    /**
     * Not checked against TYPE_FIRST to TYPE_THIRD, so any int is stored.
     */
    public int type;

    public List<TaiDongDO> taiDongList;

    public TaiDongEvent(TaiDongDO taiDong, int type) {
        this.taiDong = taiDong;
        this.type = type;
    }

    public TaiDongEvent(List<TaiDongDO> taiDongList, int type) {
        this.taiDongList = taiDongList;
        this.type = type;
    }
}
