package com.velmefen.baby.data;

import com.oblatia.sdk.common.database.BaseDO;

/**
 * 自制相册草稿中某一页照片的裁剪参数：位置、大小、缩放和变换矩阵（文本）。
 */
public class CropParamModel extends BaseDO {
    private long draft_id;
    public Integer position;
    public int x;
    public int y;
    public int width;
    public int height;
    public float scale;
    public String matrixValue;

    public Integer getPosition() {
        return position;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    public long getDraft_id() {
        return draft_id;
    }

    public void setDraft_id(long draft_id) {
        this.draft_id = draft_id;
    }

}
