/*
 * Baichuan page that opens a given URL unchanged. Tracking reports it as a show-page event, and
 * taoke handling is requested whenever taoke parameters are supplied. The pid variant of
 * genOpenUrl and the page-type getters defer to the base class.
 */
package com.oblatia.eco.tae.page;

import com.alibaba.baichuan.android.trade.page.AlibcBasePage;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeTaokeParam;
import com.alibaba.baichuan.trade.biz.core.usertracker.UserTrackerConstants;

public class AlibcPage extends AlibcBasePage {
    /**
     * Set by the constructor and returned unchanged by genOpenUrl().
     */
    public String url;
    public AlibcPage(String url) {
        this.url = url;
    }

    @Override
    public String genOpenUrl() {
        return url;
    }

    @Override
    public String genOpenUrl(String pid) {
        return super.genOpenUrl(pid);
    }

    @Override
    public String getApi() {
        return UserTrackerConstants.E_SHOWPAGE;
    }

    @Override
    public boolean needTaoke(AlibcTradeTaokeParam taokeParam) {
        // Taoke handling depends only on whether a parameter object was supplied, not on its
        // contents.
        if(taokeParam != null){
            return true;
        }
        return false;
    }

    @Override
    public String getUsabilityPageType() {
        return super.getUsabilityPageType();
    }

    @Override
    public String getPerformancePageType() {
        return super.getPerformancePageType();

    }
}
