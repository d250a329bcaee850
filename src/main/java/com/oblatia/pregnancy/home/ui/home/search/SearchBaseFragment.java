/*
 * Base for search fragments. On every resume while autoSearch is true, it runs performSearch with
 * the "keyword" and "CategoryId" arguments. searchKeyword lets the activity start a search
 * directly and marks keywordSearched. Subclasses supply performSearch.
 */
package com.oblatia.pregnancy.home.ui.home.search;

import android.os.Bundle;

import com.oblatia.pregnancy.home.base.PregnancyHomeBaseFragment;

public abstract class SearchBaseFragment extends PregnancyHomeBaseFragment {

    public boolean autoSearch = true;
    /**
     * Set to true only by searchKeyword; searches started from the arguments leave it unchanged.
     */
    protected boolean keywordSearched = false;

    abstract public void performSearch(String key, boolean canReview, int categoryId);

    public void setAutoSearch(boolean auto) {
        autoSearch = auto;
    }

    public void searchKeyword(String key, boolean canReview, int categoryId) {
        keywordSearched = true;
        performSearch(key, canReview, categoryId);
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, so coming back to the fragment repeats the argument search
        // unless setAutoSearch(false) was called.
        if (autoSearch) {
            loadArgumentKeyword();
        }
    }

    protected void loadArgumentKeyword() {
        Bundle data = getArguments();
        if (data != null) {
            String key = data.getString("keyword");
            // A missing CategoryId defaults to 0. A missing keyword, or missing arguments, skips
            // the search.
            int categoryId = data.getInt("CategoryId", 0);
            if (key != null) {
                performSearch(key, false, categoryId);
            }
        }
    }

    public static enum LOAD_MORE_STATE {
        NODATA, LOADING, COMPLETE, ERROR, GONE
    }
    public interface SearchFragmentCallbacks {
        /**
         * 返回此列表fragment的type
         */
        public int getType();

        public void onItemClickStatistics();

        public void onItemClick(Object data);

        public boolean isNeedCache();

    }
}
