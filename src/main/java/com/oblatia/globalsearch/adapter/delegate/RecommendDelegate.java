/*
 * Shows a block of related search words (item type 5) as a two-column grid, with the cells served
 * by the inner RecommendAdapter. onViewHolderCreated sets the grid layout and the spacing
 * decoration once per holder. convert installs a new RecommendAdapter with the entity's words on
 * each bind and reports a one-time exposure through a ComprehensiveAdapter. Tapping a word hands
 * it to the hosting context when that context implements
 * SearchHotWordAdapter.OnKeyWordClickListener, then logs analytics and a click statistic with the
 * word's index in the list.
 */
package com.oblatia.globalsearch.adapter.delegate;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.AMultiAdapterDelegate;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.globalsearch.R;
import com.oblatia.globalsearch.adapter.ComprehensiveAdapter;
import com.oblatia.globalsearch.adapter.SearchHotWordAdapter;
import com.oblatia.globalsearch.decoration.SearchHotWordItemDecoration;
import com.oblatia.globalsearch.entity.RecommendEntity;

import java.util.List;

/**
 * 相关搜索推荐词的代理类
 */
public class RecommendDelegate extends AMultiAdapterDelegate {

    public RecommendDelegate(RecyclerView.Adapter adapter) {
        super(adapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.frg_search_result_item_recommend;
    }

    @Override
    public int getItemType() {
        return 5;
    }

    @Override
    public void convert(BaseViewHolder holder, MultiItemEntity item) {
        RecommendEntity entity = (RecommendEntity) item;
        RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.search_result_recommend_rv);
        // A new inner adapter is built per bind. It receives a so that its click listener can
        // reach the ComprehensiveAdapter for statistics.
        RecommendAdapter recommendAdapter = new RecommendAdapter(a, entity.getHotwords());
        recyclerView.setAdapter(recommendAdapter);
        if (a instanceof ComprehensiveAdapter) {
            ComprehensiveAdapter comprehensiveAdapter = (ComprehensiveAdapter) a;
            // The flag is set before reporting, so a rebind does not repeat the exposure. The
            // block passes an empty id, and its position is the row's indexOf in the outer data.
            if (!entity.isExposured() && comprehensiveAdapter.isTabVisible()) {
                entity.setExposured(true);
                int searchType = comprehensiveAdapter.getSearchTypeCode();
                comprehensiveAdapter.homeStub.exposureHomeSearchResult(comprehensiveAdapter.getSelectedPosition(), "", 8, comprehensiveAdapter.getData().indexOf(item), searchType, comprehensiveAdapter.getSourceTag(), comprehensiveAdapter.requestId);
            }
        }
    }

    @Override
    public void onViewHolderCreated(BaseViewHolder holder, int viewType) {
        RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.search_result_recommend_rv);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(b, 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        // This is done here rather than in convert because each addItemDecoration call adds
        // another decoration. Calling it on every bind would stack the spacing.
        recyclerView.addItemDecoration(new SearchHotWordItemDecoration(b));
    }

    /**
     * Keeps its own reference to the word list for indexOf lookups and to the outer adapter for
     * statistics.
     */
    public class RecommendAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        private List<String> hotWords;
        private RecyclerView.Adapter parentAdapter;

        RecommendAdapter(RecyclerView.Adapter adapter, List<String> data) {
            super(R.layout.act_search_hot_word_item, data);
            this.parentAdapter = adapter;
            hotWords = data;
        }

        @Override
        protected void convert(BaseViewHolder holder, String item) {
            // One listener per inner adapter serves every cell. The tag carries the word that was
            // tapped.
            holder.itemView.setOnClickListener(keyWordClickListener);
            holder.itemView.setTag(item);
            holder.setText(R.id.search_hot_word_tv, item);
        }


        private View.OnClickListener keyWordClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String word = (String) v.getTag();
                Context context = v.getContext();
                // The word reaches the host only when the view's context implements the listener
                // interface. Otherwise the tap only sends statistics.
                if (context instanceof SearchHotWordAdapter.OnKeyWordClickListener) {
                    ((SearchHotWordAdapter.OnKeyWordClickListener) context).onKeyWordClick(word);
                }
                if (parentAdapter != null && parentAdapter instanceof ComprehensiveAdapter) {
                    ComprehensiveAdapter comprehensiveAdapter = (ComprehensiveAdapter) parentAdapter;
                    if (comprehensiveAdapter != null) {
                        // Selected positions 1 and 14 pick different analytics events. Any other
                        // position logs no event but still sends the click statistic below.
                        if (comprehensiveAdapter.getSelectedPosition() == 1) {
                            AnalysisClickAgent.onEvent(context, "zhss-xgss");
                        } else if (comprehensiveAdapter.getSelectedPosition() == 14) {
                            AnalysisClickAgent.onEvent(context, "zsss-xgss");
                        }
                        int searchType = comprehensiveAdapter.getSearchTypeCode();
                        // hotWords.indexOf returns the first match, so a repeated word reports the
                        // index of its first occurrence. The total passed is the outer adapter's
                        // data size.
                        comprehensiveAdapter.homeStub.statisticSearchResultClick(comprehensiveAdapter.getSelectedPosition(), "", 8,
                                hotWords.indexOf(word), searchType, comprehensiveAdapter.getSourceTag(), comprehensiveAdapter.getData().size(), comprehensiveAdapter.requestId);
                    }
                }
            }
        };

    }
}
