package com.oblatia.pregnancy.data;

import java.util.List;

public class MineRemoteDO {
    private List<MineSectionItemDO[]> items;
    private List<MineSectionDO> sections;

    public List<MineSectionItemDO[]> getItems() {
        return items;
    }

    public List<MineSectionDO> getSections() {
        return sections;
    }
}
