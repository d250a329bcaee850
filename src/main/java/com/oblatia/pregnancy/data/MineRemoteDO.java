package com.oblatia.pregnancy.data;

import java.util.List;

/**
 * “我的”页面的服务端配置
 */
public class MineRemoteDO {
    private List<MineSectionItemDO[]> items;
    private List<MineSectionDO> sections;

    public List<MineSectionItemDO[]> getItems() {
        return items;
    }

    public void setItems(List<MineSectionItemDO[]> items) {
        this.items = items;
    }

    public List<MineSectionDO> getSections() {
        return sections;
    }

    public void setSections(List<MineSectionDO> sections) {
        this.sections = sections;
    }
}
