package com.oblatia.globalsearch.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.oblatia.globalsearch.R;
import com.oblatia.globalsearch.entity.SearchResultEntity;
import com.oblatia.globalsearch.fragment.SearchResultFragment;
import com.oblatia.period.base.activity.PeriodBaseActivity;

/**
 * 搜索结果中某一类（圈子、能不能吃、能不能做）的全部结果
 */
public class SearchResultMoreActivity extends PeriodBaseActivity {
    private static final String KEY_KEYWORD = "keyword";
    private static final String KEY_SEARCH_TYPE = "search_type";

    /**
     * @param keyword    搜索词
     * @param searchType 结果的类别
     */
    public static void entryActivity(Activity activity, String keyword, int searchType) {
        Intent intent = new Intent(activity, SearchResultMoreActivity.class);
        intent.putExtra(KEY_KEYWORD, keyword);
        intent.putExtra(KEY_SEARCH_TYPE, searchType);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_result_more;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String keyword = getIntent().getStringExtra(KEY_KEYWORD);
        int searchType = getIntent().getIntExtra(KEY_SEARCH_TYPE, 0);
        titleBarCommon.setTitle(keyword);

        SearchResultEntity.Tab tab = new SearchResultEntity.Tab();
        tab.setName(keyword);
        tab.setSearch_type(searchType);
        tab.setSearch_time(System.currentTimeMillis());
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.search_result_more_container, SearchResultFragment.newInstance(tab, keyword, 0))
                .commit();
    }
}
