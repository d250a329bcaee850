/*
 * Shows a CanEatListEntity as one row holding a nested RecyclerView and a more control.
 * onViewHolderCreated sets the nested list's LinearLayoutManager once per holder. convert then
 * sets a new CanEatAdapter with the entity's items and the row's index in a's data, and tags the
 * more container with the entity. Tapping the container opens the can-eat-or-do search screen with
 * 0, the source tag and 60 when a is a ComprehensiveAdapter and the entity has more.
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
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.globalsearch.R;
import com.oblatia.globalsearch.adapter.CanEatAdapter;
import com.oblatia.globalsearch.adapter.ComprehensiveAdapter;
import com.oblatia.globalsearch.entity.CanEatListEntity;
import com.oblatia.globalsearch.proxy.GlobalSearch2ToolsStub;

/**
 * Description: 能吃列表展示 （普通搜索）
 */
public class CanEatListDelegate extends AMultiAdapterDelegate {

    /**
     * Takes a MultiDelegateQuickAdapter because convert casts a to that type to read its data.
     */
    public CanEatListDelegate(MultiDelegateQuickAdapter adapter) {
        super(adapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.frg_search_result_item_can_eat_list;
    }

    @Override
    public int getItemType() {
        return 11;
    }

    @Override
    public void convert(BaseViewHolder holder, MultiItemEntity item) {
        CanEatListEntity canDoListEntity = (CanEatListEntity) item;
        RecyclerView rv = holder.getView(R.id.search_result_circle_rv);

        MultiDelegateQuickAdapter adapter = (MultiDelegateQuickAdapter) this.a;
        // A new inner adapter is built on every bind. The index is where this row sits in the
        // outer data, or -1 if the entity is not found.
        rv.setAdapter(new CanEatAdapter(this.a, canDoListEntity.getCanEatItems(), adapter.getData().indexOf(item)));

        // The label shows only when the entity has more, but the container keeps its listener and
        // tag either way, so taps still reach onClick.
        holder.setGone(R.id.search_result_see_more_tv, canDoListEntity.isMore())
                .setOnClickListener(R.id.ll_more_container, clickListener)
                .setTag(R.id.ll_more_container, canDoListEntity);
    }

    @Override
    public void onViewHolderCreated(BaseViewHolder holder, int viewType) {
        RecyclerView rv = holder.getView(R.id.search_result_circle_rv);
        // Set once per holder, since a recycled holder keeps its layout manager across binds.
        rv.setLayoutManager(new LinearLayoutManager(b));
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The row's context is cast to Activity, so rows must be inflated with an Activity
            // context.
            Activity context = (Activity) v.getContext();
            ComprehensiveAdapter adapter = null;
            if (a instanceof ComprehensiveAdapter) {
                adapter = (ComprehensiveAdapter) a;
            }
            CanEatListEntity temp = (CanEatListEntity) v.getTag();
            // The source tag comes from the ComprehensiveAdapter, so the screen opens only when
            // one is present and the entity has more.
            if (temp.isMore() && adapter != null) {
                String sourceTag = adapter.getSourceTag();
                ProtocolInterpreter.getDefault().create(GlobalSearch2ToolsStub.class).jumpToCanEatOrDoSearchActivity(
                        context, 0, sourceTag, 60);
            }
            // Outside the check above, so the event is logged on every tap of the container, even
            // when nothing opens.
            AnalysisClickAgent.onEvent(b,
                    "zhss-nbnc");
        }
    };

}
