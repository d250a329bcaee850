/*
 * Holds one time-axis upload record for the database layer: baby serial, taken time, photo count,
 * names, user id and date, kept as plain fields behind getters and setters with no checks. babySn,
 * userId and date carry MultiUnique, and photoCount starts at 0 until set.
 */
package com.velmefen.baby.ui.main.timeaxis;

import com.velmefen.baby.common.data.BabyBaseDO;
import com.oblatia.sdk.common.database.annotation.MultiUnique;

public class TimeAxisUploadInfoModel extends BabyBaseDO {
    private @MultiUnique
    String babySn;
    private String babyTakenTime;
    private int photoCount = 0;
    private String names;
    private @MultiUnique
    long userId;
    private @MultiUnique
    long date;

    /**
     * Accessors use underscore names while the fields are camelCase, so renaming one side does not
     * rename the other.
     */
    public String getBaby_taken_time() {
        return babyTakenTime;
    }

    public void setBaby_taken_time(String baby_taken_time) {
        this.babyTakenTime = baby_taken_time;
    }

    @Override
    public int getColumnId() {
        return columnId;
    }

    @Override
    public void setColumnId(int columnId) {
        this.columnId = columnId;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public String getNames() {
        return names;
    }

    public void setNames(String names) {
        this.names = names;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public int getPhoto_count() {
        return photoCount;
    }

    public void setPhoto_count(int photo_count) {
        this.photoCount = photo_count;
    }

    public String getBaby_sn() {
        return babySn;
    }

    public void setBaby_sn(String baby_sn) {
        this.babySn = baby_sn;
    }
}
