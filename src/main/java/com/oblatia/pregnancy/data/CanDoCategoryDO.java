package com.oblatia.pregnancy.data;

import java.util.List;

/**
 * “能不能做”的一个分类
 */
public class CanDoCategoryDO {
    private List<CanEatOrDoDO> category_list;
    private List<CanDoListDO> recommend_list;

    public List<CanEatOrDoDO> getCategory_list() {
        return category_list;
    }

    public void setCategory_list(List<CanEatOrDoDO> category_list) {
        this.category_list = category_list;
    }

    public List<CanDoListDO> getRecommend_list() {
        return recommend_list;
    }

    public void setRecommend_list(List<CanDoListDO> recommend_list) {
        this.recommend_list = recommend_list;
    }
}
