/*
 * Serializable forum detail bundle of mark tags, a BlockModel and a ForumSummaryModel, each
 * starting empty. isEmpty is true only when there are no tags and blockModel is null or empty by
 * its own isEmpty.
 */
package com.velmefen.seeyou.ui.activity.community.model;

import com.oblatia.framework.ui.views.mark.BlockMarkModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 精品版社区——圈子信息详情
 */
public class ForumDetailModel implements Serializable {
    /** serialVersionUID */
    public static final  long serialVersionUID = 12806L;
    public List<BlockMarkModel> tags = new ArrayList<BlockMarkModel>();
    public BlockModel blockModel=new BlockModel();
    public ForumSummaryModel data=new ForumSummaryModel();

    /**
     * 是否有数据
     *
     * @return
     */
    public boolean isEmpty() {
        // Any exception during the check is printed and the result stays false.
        boolean isEmpty = false;
        try {
            if ((tags == null || tags.size() <= 0)
                    && (blockModel == null || blockModel.isEmpty())) {
                isEmpty = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isEmpty;
    }

    /**
     * Afterwards isEmpty returns true because tags is empty and blockModel is null. data is left
     * as it was.
     */
    public void clear() {
        tags.clear();
        blockModel = null;
    }
}
