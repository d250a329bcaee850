/*
 * Base for fragments that run a keyword search. Subclasses implement search, and startSearch sets
 * the searching flag before passing the call on. On each resume with autoSearch on,
 * searchWithArguments takes the keyword and category id from the fragment's arguments and calls
 * search directly, so that path does not set the flag. A callbacks interface and a load-more state
 * enum are declared alongside.
 */
package com.oblatia.pregnancy.tools.ui.tools;

import android.os.Bundle;

import com.oblatia.pregnancy.tools.base.PregnancyToolsBaseFragment;

public abstract class SearchBaseFragment extends PregnancyToolsBaseFragment {

    /**
     * 是否正处于搜索过程
     */
    protected boolean searching = false;

    /**
     * fragment是否自动进行搜索
     */
    public boolean autoSearch = true;

    /**
     * 开始搜索
     *
     * @param mKeyword       搜索关键词
     * @param categoryLength 判断是根据标签跳过来搜索
     * @param categoryId     标签跳转时所需Id
     */
    public void startSearch(String mKeyword, boolean categoryLength, int categoryId) {
        // The flag is set before search runs, so the subclass's search can already see it as true.
        searching = true;
        search(mKeyword, categoryLength, categoryId);
    }

    public abstract void search(String mKeyword, boolean categoryLength, int categoryId);

    public interface SearchFragmentCallbacks {
        void onItemClickStatistics();

        void onItemClick(Object item);

        int getType();

        boolean isNeedCache();
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, so coming back to the fragment repeats the argument search
        // unless setAutoSearch(false) was called first.
        if (autoSearch) {
            searchWithArguments();
        }
    }

    /**
     * 是否自动执行搜索
     *
     * @param autoSearch
     */
    public void setAutoSearch(boolean autoSearch) {
        this.autoSearch = autoSearch;
    }

    /**
     * 查询启动的Fragment
     */
    protected void searchWithArguments() {
        Bundle args = getArguments();
        // 查询
        if (args != null) {
            String mKeyword = args.getString("keyword");
            // A missing CategoryId falls back to 0, and a null keyword skips the search even when
            // a category id is present.
            int categoryId = args.getInt("CategoryId", 0);
            if (mKeyword != null) {
                search(mKeyword, false, categoryId);
            }
        }
    }

    public enum LOAD_MORE_STATE {
        NODATA, LOADING, COMPLETE, ERROR, GONE
    }
}
