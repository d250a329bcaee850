package com.oblatia.ecomain.model;

import java.io.Serializable;
import java.util.List;

/**
 * The filters of a category: groups of tags (each under its name) the list can be narrowed by.
 */
public class SecondClassifyFilterModel implements Serializable {

    public List<TagsModel> filter_list;

    /** A group of tags under its name. */
    public static class TagsModel implements Serializable {
        public long tagsId;
        public String tagsName;
        public List<TagInfo> tagInfoList;
    }

    /** A tag of a group, selected or not. */
    public static class TagInfo implements Serializable {
        public long tagId;
        public String tagName;
        public boolean isSelected;
    }
}
