/*
 * Binds the home search entrance row: a vertically scrolling hint view cycles the model's
 * keywords, and an optional grid lists suggested keys. Tapping a key searches that key, while
 * tapping the row searches whichever hint word is shown at that moment. Both paths start
 * GlobalSearchActivity with the search source given to the constructor and report HOME_SEARCH to
 * the statistics controller.
 */
package com.oblatia.pregnancy.home.ui.home.adapter;

import android.content.Context;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.widget.AdapterView;

import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.ui.views.GridViewEx;
import com.oblatia.pregnancy.data.HomeDataGlobalSearchWordsModel;
import com.oblatia.pregnancy.data.IHomeData;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.home.controller.HomeFragmentController;
import com.oblatia.pregnancy.home.ui.home.GridViewKWAdapter;
import com.oblatia.pregnancy.home.ui.home.search.GlobalSearchActivity;
import com.oblatia.pregnancy.tools.controller.PregnancyHomeStatisticsController;
import com.oblatia.pregnancy.tools.widget.VerticalScrollTextView;

import java.util.List;

/**
 * 全局搜索栏，建议的搜索词，一个关键词列表
 */
public class GlobalSearchEntranceAdapter extends HomeModuleListAdapter {

    private VerticalScrollTextView hintView;
    /**
     * Passed unchanged to every GlobalSearchActivity.startSearch call.
     */
    private int searchSource;

    public GlobalSearchEntranceAdapter(Context context, List<? extends IHomeData> dataList, HomeFragmentController controller, int searchSource) {
        super(context, dataList, controller);
        this.searchSource = searchSource;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_global_search_entrance;
    }

    @Override
    public IHomeViewHolder createViewHolder(View convertView) {
        return new ViewHolder(convertView);
    }

    @Override
    @RequiresApi(api = 16)
    public void bindViewHolder(final int position, final View convertView, IHomeViewHolder viewHolder) {
        ViewHolder holder = (ViewHolder) viewHolder;
        final HomeDataGlobalSearchWordsModel model = (HomeDataGlobalSearchWordsModel) items.get(position);
        holder.hintView.setStrList(model.keywords());
        // Keeps the last bound hint view in a field; scrolling is restarted on each bind.
        hintView = holder.hintView;
        holder.hintView.startScroll();

        List<String> keys = model.getKeys();
        // An empty or missing key list hides the grid entirely instead of showing an empty one.
        if (keys != null && keys.size() > 0) {
            holder.keywordGrid.setVisibility(View.VISIBLE);
            // A new grid adapter and click listener are created on each bind, so a recycled row
            // shows only the current keys.
            holder.keywordGrid.setAdapter(new GridViewKWAdapter(context,keys));
            holder.keywordGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // This position is the grid cell and shadows the row position; the text comes
                    // from the grid's own adapter.
                    String text = (String) parent.getItemAtPosition(position);
                    GlobalSearchActivity.startSearch(context, text, searchSource);
                    AnalysisClickAgent.onEvent(context,"hss-rsc");
                    PregnancyHomeStatisticsController.getInstance().showModule(PregnancyHomeStatisticsController.HomeModule.HOME_SEARCH);
                }
            });

            // Reported on every bind that shows keys, so a rebind reports them again.
            controller.reportHomeSearchKeywords(keys);
        } else {
            holder.keywordGrid.setVisibility(View.GONE);
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(v,model,position);
            }
        });
    }

    protected void onItemClick(View convertView, IHomeData data, int position) {
        AnalysisClickAgent.onParamEvent(context, new AnalysisClickAgent.Param("home-ss").withContext(context));
        // Looks the hint view up again from the clicked row so the search uses the word displayed
        // at click time.
        VerticalScrollTextView textView = (VerticalScrollTextView) convertView.findViewById(R.id.global_search_hint_word);
        GlobalSearchActivity.startSearch(context, textView.getText().toString(), searchSource);

        PregnancyHomeStatisticsController.getInstance().showModule(PregnancyHomeStatisticsController.HomeModule.HOME_SEARCH);
    }

    public void release() {
    }

    public class ViewHolder extends IHomeViewHolder {
        VerticalScrollTextView hintView;
        GridViewEx keywordGrid;

        public ViewHolder(View convertView) {
            super(convertView);
            bindViews();
        }

        public void bindViews() {
            hintView = (VerticalScrollTextView) itemView.findViewById(R.id.global_search_hint_word);
            keywordGrid = (GridViewEx) itemView.findViewById(R.id.gv_keys);
        }
    }

}
