package com.oblatia.pregnancy.event;

import com.oblatia.pregnancy.data.MineSectionDO;

import java.util.List;

/**
 * 我的页面栏目加载结果
 */
public class MineFragmentEvent {
    public List<MineSectionDO> sections;
    public boolean loaded;

    public MineFragmentEvent(List<MineSectionDO> sections, boolean loaded) {
        this.sections = sections;
        this.loaded = loaded;
    }
}
