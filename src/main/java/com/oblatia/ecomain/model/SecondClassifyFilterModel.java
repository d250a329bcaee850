package com.oblatia.ecomain.model;

import java.io.Serializable;
import java.util.List;

/**
 * The filters of a category: groups of tags the list can be narrowed by.
 */
public class SecondClassifyFilterModel implements Serializable {

    public List<FilterGroup> filter_list;

    /** A group of tags under its title. */
    public static class FilterGroup implements Serializable {
        public String title;
        public List<TagsModel> tags;
    }

    /** A tag of a group, selected or not. */
    public static class TagsModel implements Serializable {
        public long id;
        public String name;
        public boolean isSelected;
    }
}
