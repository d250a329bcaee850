package com.oblatia.pregnancy.home.statistics;

import com.oblatia.pregnancy.middleware.base.PregnancyBaseStatistics;

/**
 * 首页统计事件入口
 */
public class PregnancyHomeStatistics extends PregnancyBaseStatistics {

    public static final PregnancyHomeStatistics create() {
        return new PregnancyHomeStatistics();
    }

    private PregnancyHomeStatistics() {
    }

    /**
     * 点击tab
     */
    public void recordTabClick(int tabType) {
        // Tab types 1 to 3 all count as the home tab. The tool tab also records an "fxym" event
        // with from=tab. Unknown types record nothing.
        switch (tabType) {
            case 1:
            case 2:
            case 3:
                // Each chain builds and sends one event, so the call order matters.
                a("home-sf").b().c();//首页
                break;
            case 7:
                a("home-tj").b().c();//推荐
                break;
            case 8:
                a("home-gj").b().c();//工具
                a("fxym").b().a("from", "tab").c();
                break;
            case 6:
                a("home-sp").b().c();//视频
                break;
            default:
                break;
        }
    }

}
