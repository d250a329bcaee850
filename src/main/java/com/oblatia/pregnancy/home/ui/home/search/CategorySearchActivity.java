/*
 * Hosts a search limited to one category: can-eat, can-do, tips, topics or forums, chosen by the
 * "type" intent extra. start launches it with a type, a keyword and an origin, and onCreate
 * pre-fills the search box. createFragment supplies either a blank input fragment or the result
 * fragment that matches the type. showSearchResults moves from the blank fragment to a result
 * fragment, or reruns the search in the current one. As the SearchFragmentCallbacks host, it also
 * opens detail screens and records click statistics.
 */
package com.oblatia.pregnancy.home.ui.home.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.pregnancy.data.CanDoListDO;
import com.oblatia.pregnancy.data.CanEatListDO;
import com.oblatia.pregnancy.data.SEARCH_RESULT;
import com.oblatia.pregnancy.home.base.PregnancyHomeApp;
import com.oblatia.pregnancy.home.controller.CategorySearchController;
import com.oblatia.pregnancy.tools.ui.tools.caneatordo.CanEatOrDoSearchFragment;
import com.oblatia.pregnancy.tools.ui.tools.knowledge.KnowledgeSearchFragment;
import com.oblatia.sdk.core.StringUtils;

import javax.inject.Inject;

public class CategorySearchActivity extends SearchBaseActivity implements SearchBaseFragment.SearchFragmentCallbacks {
    public static final String EXTRA_FROM = "from";
    private String searchType;
    private String from;
    @Inject
    CategorySearchController categorySearchController;

    /**
     * 跳转到分类搜索，如攻略、话题、版块等
     *
     * @param type 搜索类型
     * @param k    搜索关键词
     */
    public static void start(Context context, String type, String k, String from) {
        Intent intent = new Intent(context, CategorySearchActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("keyword", k);
        intent.putExtra(EXTRA_FROM, from);
        context.startActivity(intent);
    }

    /**
     * Same as the overload above, except that newTask adds FLAG_ACTIVITY_NEW_TASK, which Android
     * requires when starting an activity from a context that is not an activity.
     */
    public static void start(Context context, String type, String k, boolean newTask, String from) {
        Intent intent = new Intent(context, CategorySearchActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("keyword", k);
        intent.putExtra(EXTRA_FROM, from);
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String keyword = getIntent().getStringExtra("keyword");
        // Without a keyword extra the box stays empty; with one, the text is set and
        // updateSearchButton(false) is called.
        if (null != keyword) {
            mEtSearch.setText(keyword);
            updateSearchButton(false);
        }
        from = getIntent().getStringExtra(EXTRA_FROM);
    }

    @Override
    protected Fragment createFragment(FRAGMENT_TYPE type) {
        // searchType is refreshed on every call; getType and requestAssociateKeywords read the
        // field.
        searchType = getIntent().getStringExtra("type");
        from = getIntent().getStringExtra(EXTRA_FROM);
        Fragment result;
        if (type == FRAGMENT_TYPE.SEARCH_RESULT) {
            Bundle bundle = new Bundle();
            // Typed text wins. When the box is empty, the launch keyword is used instead, so an
            // empty box with the extra "milk" searches for "milk".
            String keyword = StringUtils.isEmpty(mEtSearch.getText().toString()) ? getIntent().getStringExtra("keyword") : mEtSearch.getText().toString();
            bundle.putString("keyword", keyword);
            //记录最后一次搜索词
            lastKeyword = keyword;
            // Can-eat and can-do share one fragment. Here EXTRA_FROM is stored as the int 2, while
            // the tips branch stores a String under the same key.
            if (SEARCH_RESULT.TYPE_CANEAT.getType().equals(searchType) || SEARCH_RESULT.TYPE_CANDO.getType().equals(searchType)) {
                bundle.putInt(EXTRA_FROM, 2);
                result = Fragment.instantiate(this, CanEatOrDoSearchFragment.class.getName(), bundle);
            } else if (SEARCH_RESULT.TYPE_TIPS.getType().equals(searchType)) {
                bundle.putBoolean("fromGlobalSearch", true);
                if (!TextUtils.isEmpty(from)) {
                    bundle.putString(EXTRA_FROM, from);
                }
                result = Fragment.instantiate(this, KnowledgeSearchFragment.class.getName(), bundle);
            } else if (SEARCH_RESULT.TYPE_TOPIC.getType().equals(searchType)) {
                result = Fragment.instantiate(this, TopicSearchFragment.class.getName(), bundle);
            } else if (SEARCH_RESULT.TYPE_FORUM.getType().equals(searchType)) {
                result = Fragment.instantiate(this, BlockSearchFragment.class.getName(), bundle);
            } else {
                // An unrecognised type closes the activity, and null is returned as the fragment.
                finish();
                result = null;
            }
        } else {
            // The blank fragment receives only the type, which it reads in onAttach to pick its
            // hint.
            result = Fragment.instantiate(this, CategorySearchBlankFragment.class.getName(), null);
            Bundle bundle = new Bundle();
            bundle.putString("type", searchType);
            result.setArguments(bundle);
        }
        return result;
    }

    @Override
    protected void requestAssociateKeywords(String query) {
        categorySearchController.loadRelativeKeywords(query, searchType);
    }

    @Override
    protected void showSearchResults(String query) {
        AnalysisClickAgent.onEvent(PregnancyHomeApp.getContext(), "hsgd-ss");
        if (currentFragment instanceof CategorySearchBlankFragment) {// 当前在搜索框界面
            // 跳转到搜索结果界面
            switchFragment(createFragment(FRAGMENT_TYPE.SEARCH_RESULT));
        } else {
            // 搜索数据，更新搜索结果界面
            ((SearchBaseFragment) currentFragment).searchKeyword(query, false, 0);
        }
    }

    @Override
    public void onItemClick(Object texts) {
        // Any item of another type is ignored.
        if (texts instanceof CanDoListDO) {
            CanDoListDO item = (CanDoListDO) texts;
            categorySearchController.getToolStub().goCanDoDetailActivity(this, item.getId(), item.getTitle());
        } else if (texts instanceof CanEatListDO) {
            CanEatListDO item = (CanEatListDO) texts;
            categorySearchController.getToolStub().goCanEatDetailActivity(this, item.getId(), item.getTitle(), null, false);
        }
    }

    @Override
    public boolean isNeedCache() {
        return false;
    }

    @Override
    public int getType() {
        // Maps searchType to an integer code: can-eat 0, can-do 1, tips
        // KnowledgeSearchFragment.TYPE_OTHER, and anything else 0. Each call also logs an
        // analytics event.
        int type = 0;
        AnalysisClickAgent.onEvent(PregnancyHomeApp.getContext(), "hess-ck");
        if (SEARCH_RESULT.TYPE_CANEAT.getType().equals(searchType)) {
            type = 0;
        } else if (SEARCH_RESULT.TYPE_CANDO.getType().equals(searchType)) {
            type = 1;
        } else if (SEARCH_RESULT.TYPE_TIPS.getType().equals(searchType)) {
            type = KnowledgeSearchFragment.TYPE_OTHER;
        }
        return type;
    }

    @Override
    public void onItemClickStatistics() {
        AnalysisClickAgent.onEvent(PregnancyHomeApp.getContext(), "hess-ck");
    }
}
