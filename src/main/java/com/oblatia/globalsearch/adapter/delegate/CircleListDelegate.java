/*
 * Renders a search-result row that holds a nested vertical list of circles and a "see more"
 * footer, handling items whose type is 0. onViewHolderCreated installs the inner list's layout
 * manager once per holder. convert then swaps in a fresh CircleAdapter on each bind and tags the
 * footer with the entity. The one shared footer listener reads that tag back, logs an analytics
 * event picked by the ComprehensiveAdapter's selected position, and opens SearchResultMoreActivity
 * when the entity reports more results.
 */
package com.oblatia.globalsearch.adapter.delegate;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.AMultiAdapterDelegate;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.MultiDelegateQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.globalsearch.R;
import com.oblatia.globalsearch.activity.SearchResultMoreActivity;
import com.oblatia.globalsearch.adapter.CircleAdapter;
import com.oblatia.globalsearch.adapter.ComprehensiveAdapter;
import com.oblatia.globalsearch.entity.CircleListEntity;

/**
 * 圈子列表的代理类
 */
public class CircleListDelegate extends AMultiAdapterDelegate {

    public CircleListDelegate(MultiDelegateQuickAdapter adapter) {
        super(adapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.frg_search_result_item_circle_list;
    }

    @Override
    public int getItemType() {
        // convert casts every item to CircleListEntity, so type 0 has to be the type those
        // entities report.
        return 0;
    }

    @Override
    public void convert(BaseViewHolder holder, MultiItemEntity item) {
        CircleListEntity entity = (CircleListEntity) item;
        RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.search_result_circle_rv);
        // The cast throws ClassCastException if a is not a MultiDelegateQuickAdapter. It is needed
        // only so getData can give this row's index.
        MultiDelegateQuickAdapter adapter = (MultiDelegateQuickAdapter) a;
        // A new CircleAdapter is built on every bind. Its third argument is this row's position in
        // the outer data, found with indexOf, which gives -1 if the item is not there.
        CircleAdapter circleAdapter = new CircleAdapter(a, entity.getCircleItems(), adapter.getData().indexOf(item));
        recyclerView.setAdapter(circleAdapter);
        // The entity goes into the footer's tag because one listener serves every row and must
        // learn which row was clicked. The see-more label shows only when isMore is true.
        holder.setGone(R.id.search_result_see_more_tv, entity.isMore())
                .setOnClickListener(R.id.ll_more_container, moreClickListener)
                .setTag(R.id.ll_more_container, entity);
    }

    private View.OnClickListener moreClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The cast throws if the view's context is not an Activity.
            Activity activity = (Activity) v.getContext();
            ComprehensiveAdapter comprehensiveAdapter = null;
            // The analytics event fires whenever a is a ComprehensiveAdapter, even when there is
            // nothing more to open. Selected positions other than 1 and 2 log nothing.
            if (a instanceof ComprehensiveAdapter) {
                comprehensiveAdapter = (ComprehensiveAdapter) a;

                if (comprehensiveAdapter != null) {
                    if (comprehensiveAdapter.getSelectedPosition() == 1) {
                        AnalysisClickAgent.onEvent(activity, "zhss-xgqz");
                    } else if (comprehensiveAdapter.getSelectedPosition() == 2) {
                        AnalysisClickAgent.onEvent(activity, "htss-xgqz");
                    }
                }
            }

            CircleListEntity listEntity = (CircleListEntity) v.getTag();
            boolean more = listEntity.isMore();
            // Navigation needs both isMore and a ComprehensiveAdapter, because the source tag
            // passed to the next screen comes from that adapter.
            if (more && comprehensiveAdapter != null) {
                SearchResultMoreActivity.entryActivity(activity, comprehensiveAdapter.getSourceTag(), listEntity.getSearchType());
            }
        }
    };

    @Override
    public void onViewHolderCreated(BaseViewHolder holder, int viewType) {
        RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.search_result_circle_rv);
        // The layout manager is set here rather than in convert, so a rebind only replaces the
        // adapter.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(b);
        recyclerView.setLayoutManager(linearLayoutManager);
    }
}
