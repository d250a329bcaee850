/*
 * Wraps a block's data with an optional recommended subject and a list of mark tags.
 */
package com.velmefen.seeyou.ui.activity.community.model;

import com.oblatia.framework.ui.views.mark.BlockMarkModel;

import java.io.Serializable;
import java.util.List;

public class BlockWrapperModel implements Serializable {
    public Subject subject_recommend;
    public BlockModel data;
    public List<BlockMarkModel> tags;

    /**
     * Creating data here means isEmpty depends on data's own contents and not on whether the field
     * was ever set.
     */
    public BlockWrapperModel() {
        data = new BlockModel();
    }

    public boolean isEmpty() {
        boolean isEmpty = false;
        try {
            // Any exception in data.isEmpty() is printed, and the method then reports false (not
            // empty).
            isEmpty = data == null || data.isEmpty();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isEmpty;
    }

    public static class Subject implements Serializable {
        public int id;
        public String name;
    }
}
