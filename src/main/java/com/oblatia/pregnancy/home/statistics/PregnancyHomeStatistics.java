/*
 * Reports home-screen analytics events through the base class's createEvent builder, always adding
 * the common parameters. Instances come only from create, because the constructor is private.
 */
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
        // Types 1 to 3 share one event. Type 8 reports two events, the second tagged from=tab. Any
        // other type, such as 4 or 5, reports nothing.
        switch (tabType) {
            case 1:
            case 2:
            case 3:
                createEvent("home-sf").addCommonParams().report();//首页
                break;
            case 7:
                createEvent("home-tj").addCommonParams().report();//推荐
                break;
            case 8:
                createEvent("home-gj").addCommonParams().report();//工具
                createEvent("fxym").addCommonParams().addParam("from", "tab").report();
                break;
            case 6:
                createEvent("home-sp").addCommonParams().report();//视频
                break;
            default:
                break;
        }
    }

}
