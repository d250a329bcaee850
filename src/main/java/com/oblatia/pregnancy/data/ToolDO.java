package com.oblatia.pregnancy.data;

import java.util.List;

/**
 * 工具
 */
public class ToolDO {
    private List<ToolForCateDO> cate;
    private List<ToolForLocalDO> local;
    private List<ToolForRecommendDO> recommend;

    public List<ToolForCateDO> getCate() {
        return cate;
    }

    public void setCate(List<ToolForCateDO> cate) {
        this.cate = cate;
    }

    public List<ToolForLocalDO> getLocal() {
        return local;
    }

    public void setLocal(List<ToolForLocalDO> local) {
        this.local = local;
    }

    public List<ToolForRecommendDO> getRecommend() {
        return recommend;
    }

    public void setRecommend(List<ToolForRecommendDO> recommend) {
        this.recommend = recommend;
    }
}
