package com.quavolix.news.ui.news_home.controler;

import android.content.Context;

import com.quavolix.news.ui.news_home.model.TalkModel;

import java.util.List;

public class NewsHomeCommendController extends NewsHomeBaseController {

    protected NewsHomeCommendController() {
    }

    /**
     * Returns the single lazily created instance, built on first access by the holder class.
     */
    public static NewsHomeCommendController getHttpHelper2() {
        return NewsHomeCommendControllerHodler.instance;
    }

    private static class NewsHomeCommendControllerHodler {
        public static final NewsHomeCommendController instance = new NewsHomeCommendController();
    }

    /**
     * Passes the call to newsHomeManager, which is inherited from the base class.
     */
    public boolean canShowSection(Context context, int sectionId) {
        return newsHomeManager.canShowSection(context, sectionId);
    }

    public String buildRecommendKeywords(List<TalkModel> recomsData) {
        return newsHomeManager.buildRecommendKeywords(recomsData);
    }

}
