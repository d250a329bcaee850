/*
 * Runs the search screen. The static starters build an Intent with a source code and an optional
 * keyword, and onCreate reads these, or routed call parameters, before the base class initializes.
 * If a keyword is present, onCreate fills the search box and searches at once. showSearchResults
 * records history and switches to the result fragment, and createFragment passes the source and
 * the current keyword to each fragment through its arguments. Keyword clicks come in as bus events
 * of type 3, or through onKeyWordClick, which reruns the search inside an existing result
 * fragment.
 */
package com.oblatia.pregnancy.home.ui.home.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.oblatia.dilutions.annotations.ActivityProtocolExtra;
import com.oblatia.framework.ui.utils.ProtocolUtil;
import com.oblatia.globalsearch.adapter.SearchHotWordAdapter;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.home.event.SearchKeywordClickEvent;

/**
 * 新建搜索界面
 */
public class GlobalSearchActivity extends SearchBaseActivity implements SearchHotWordAdapter.OnKeyWordClickListener {
    public static final String EXTRA_KEYWORD = "keyword";
    public static final String EXTRA_FROM = "from";
    public static final String EXTRA_INT_FROM = "EXTRA_INT_FROM";

    /**
     * Static, so it outlives the activity. start() always overwrites it, even with null.
     * startSearch leaves it unchanged, so an earlier hint carries over. GlobalSearchFragment reads
     * it and sets it to the first hot word when it is null.
     */
    public static String keyHint;

    /**
     * In the routed branch of onCreate, a value still 0 is replaced by 1.
     */
    @ActivityProtocolExtra(EXTRA_FROM)
    private int fromSource;

    @ActivityProtocolExtra(EXTRA_KEYWORD)
    String searchKeyword;

    /**
     * Must be set before createFragment runs, because the result fragment reads its keyword only
     * from the arguments built there.
     */
    private String currentKeyword;//当前搜索的关键词，传给结果页

    /**
     * The hint is not put into the Intent; it goes into the static keyHint before startActivity.
     * NEW_TASK lets a non-activity Context start this screen.
     */
    public static void start(Context context, String hint,int from) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_FROM, from);
        intent.setClass(context, GlobalSearchActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        keyHint = hint;
        context.startActivity(intent);
    }

    /**
     * 直接搜索指定关键字
     */
    public static void startSearch(Context context,String keyWord,int from){
        Intent intent = new Intent();
        intent.setClass(context, GlobalSearchActivity.class);
        intent.putExtra(EXTRA_KEYWORD,keyWord);
        intent.putExtra(EXTRA_FROM,from);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        //判断activity是通过路由还是普通Intent跳转过来的，分别进行初始化操作
        if (ProtocolUtil.hasCallParams(getIntent())) {
            if (fromSource==0)
            	 fromSource = 1;
            searchKeyword = getIntent().getStringExtra(EXTRA_KEYWORD);
        }else {
            searchKeyword = getIntent().getStringExtra(EXTRA_KEYWORD);
            fromSource = getIntent().getIntExtra(EXTRA_FROM, 0);
            if (fromSource != 0)
                searchSource = fromSource;
            else
                searchSource = getIntent().getIntExtra(EXTRA_INT_FROM, 1);
        }
        //设置是否是首次输入
        firstInput = !TextUtils.isEmpty(searchKeyword);
        super.onCreate(savedInstanceState);
        if (!TextUtils.isEmpty(searchKeyword)) {
            mEtSearch.setText(searchKeyword);
            doSearch(searchKeyword, 2, null, 0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The controller's search cache is cleared only after the base teardown has run.
        globalSearchController.clearSearchCache();
    }
    @Override
    public void overridePendingTransition(int enterAnim, int exitAnim) {

        // Every call ignores the requested animations and always uses fade_in with null_anim.
        super.overridePendingTransition(R.anim.fade_in, R.anim.null_anim);
    }

    @Override
    public void finish() {
        super.finish();
        // Calls the super version directly, because the override above would replace this exit
        // pair with the enter animations.
        super.overridePendingTransition(R.anim.null_anim,R.anim.fade_out);
    }

    /**
     * 显示搜索结果页面
     * @param key 搜索关键词
     */
    @Override
    protected void showSearchResults(String key) {
        currentKeyword = key;
        // Only a search that goes through here is added to history. A search rerun through
        // onKeyWordClick is not recorded.
        globalSearchController.addSearchHistory(key);
        switchFragment(createFragment(FRAGMENT_TYPE.SEARCH_RESULT));
    }

    /**
     * 根据类型创建搜索结果页或历史推荐页，并通过setArguments()传入来源和关键词
     * @param fragmentTypeResult 页面类型
     * @return 创建的fragment
     */
    @Override
    protected Fragment createFragment(SearchBaseActivity.FRAGMENT_TYPE fragmentTypeResult) {
        Fragment fragment = null;
        if (fragmentTypeResult == FRAGMENT_TYPE.SEARCH_RESULT){
            fragment = Fragment.instantiate(this,GlobalSearchResultFragment.class.getName(),null);
        }else {
            fragment = Fragment.instantiate(this,GlobalSearchFragment.class.getName(),null);
        }
        // Both fragment types get the same two arguments. Before any search, the keyword is null.
        Bundle params = new Bundle();
        params.putInt(EXTRA_FROM, fromSource);
        params.putString(EXTRA_KEYWORD, currentKeyword);
        fragment.setArguments(params);
        return fragment;
    }

    @Override
    protected void requestAssociateKeywords(String key) {
        globalSearchController.loadRelatedKeyWords(key);
    }

    public void onEventMainThread(SearchKeywordClickEvent event) {
        // Only type 3 is handled here. Types 1 and 2 are handled by GlobalSearchFragment.
        if (event != null && event.type == 3) {
            mEtSearch.setText(event.keyword);
            doSearch(event.keyword, 6, null, 0);
        }
    }

    @Override
    public void onKeyWordClick(String key) {
        // Clicks are dropped unless the result fragment is showing. The search box is updated
        // before the fragment searches in place, without switching fragments.
        if (currentFragment != null && currentFragment instanceof GlobalSearchResultFragment){
            GlobalSearchResultFragment searchResultFragment = (GlobalSearchResultFragment) currentFragment;
            mEtSearch.setText(key);
            searchResultFragment.search(key);
        }
    }
}
