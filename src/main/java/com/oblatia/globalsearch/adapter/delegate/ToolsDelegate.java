/*
 * Binds tool search results (item type 3): the first image, a highlighted title and an optional
 * highlighted summary. When a is a ComprehensiveAdapter, convert reports a one-time exposure of
 * the tool. The shared click listener opens the tool detail through GlobalSearch2ToolsStub, logs
 * an analytics event carrying the title, and reports the click with the row's index in the outer
 * data.
 */
package com.oblatia.globalsearch.adapter.delegate;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.AMultiAdapterDelegate;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.quavolix.news.util.DefaultImageLoadParams;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.globalsearch.R;
import com.oblatia.globalsearch.adapter.ComprehensiveAdapter;
import com.oblatia.globalsearch.entity.ToolsItem;
import com.oblatia.globalsearch.proxy.GlobalSearch2ToolsStub;
import com.oblatia.sdk.core.StringUtils;

/**
 * 工具的代理类
 */
public class ToolsDelegate extends AMultiAdapterDelegate {


    public ToolsDelegate(RecyclerView.Adapter adapter) {
        super(adapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.frg_search_result_item_tools;
    }

    @Override
    public int getItemType() {
        return 3;
    }

    @Override
    public void convert(BaseViewHolder holder, MultiItemEntity item) {
        ToolsItem entity = (ToolsItem) item;
        holder.itemView.setOnClickListener(itemClickListener);
        holder.itemView.setTag(entity);
        // Only the first image is shown. Rows with no images skip loading.
        if (entity != null && entity.getImages() != null && entity.getImages().length > 0) {
            holder.displayImage(R.id.search_result_imv, entity.getImages()[0], imageLoadParams, null);
        }
        Spanned title = ComprehensiveAdapter.highlightToSpanned(entity.getTitle());
        holder.setText(R.id.search_result_user_name_tv, title);
        // Both branches set the summary's visibility, so a recycled holder never keeps the
        // previous row's summary state.
        if (TextUtils.isEmpty(entity.getWidget_summary())) {
            holder.setGone(R.id.search_result_user_introduction_tv, false);
        } else {
            holder.setGone(R.id.search_result_user_introduction_tv, true);
            holder.setText(R.id.search_result_user_introduction_tv, ComprehensiveAdapter.highlightToSpanned(entity.getWidget_summary()));
        }

        if (a instanceof ComprehensiveAdapter) {
            ComprehensiveAdapter comprehensiveAdapter = (ComprehensiveAdapter) a;
            // The flag is set before reporting, so the exposure is sent once per entity. Rows
            // bound while the tab is hidden report on a later bind.
            if (!entity.isExposured() && comprehensiveAdapter.isTabVisible()) {
                entity.setExposured(true);
                int searchType = comprehensiveAdapter.getSearchTypeCode();
                comprehensiveAdapter.homeStub.exposureHomeSearchResult(comprehensiveAdapter.getSelectedPosition(), entity.getId() + "", 7, comprehensiveAdapter.getData().indexOf(item), searchType, comprehensiveAdapter.getSourceTag(), comprehensiveAdapter.requestId);
            }
        }
    }

    @Override
    public void onViewHolderCreated(BaseViewHolder holder, int viewType) {

    }

    /**
     * One load-params instance is shared by every image this delegate loads.
     */
    private DefaultImageLoadParams imageLoadParams = new DefaultImageLoadParams();
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The cast throws if the view's context is not an Activity.
            Activity activity = (Activity) view.getContext();
            ToolsItem toolsItem = (ToolsItem) view.getTag();
            if (toolsItem != null) {
                String url;
                // url is preferred, then ori_url. With neither, the click returns early and sends
                // no analytics or statistics.
                if (!StringUtils.isEmpty(toolsItem.getUrl())) {
                    url = toolsItem.getUrl();
                } else if (!StringUtils.isEmpty(toolsItem.getOri_url())) {
                    url = toolsItem.getOri_url();
                } else {
                    return;
                }

                ProtocolInterpreter.getDefault()
                        .create(GlobalSearch2ToolsStub.class)
                        .jumpToToolsDetail(activity, url, toolsItem.getTitle(), "搜索");
                AnalysisClickAgent.onEvent(activity, "zhss-gj", toolsItem.getTitle());

                if (a instanceof ComprehensiveAdapter) {
                    ComprehensiveAdapter comprehensiveAdapter = (ComprehensiveAdapter) a;
                    int searchType = comprehensiveAdapter.getSearchTypeCode();
                    // The tool's id, with 7 in the slot where KnowDelegate passes 2. The position
                    // is the indexOf of the item in the outer data, and the total is that data's
                    // size.
                    comprehensiveAdapter.homeStub.statisticSearchResultClick(comprehensiveAdapter.getSelectedPosition(), toolsItem.getId() + "", 7,
                            comprehensiveAdapter.getData().indexOf(toolsItem), searchType, comprehensiveAdapter.getSourceTag(), comprehensiveAdapter.getData().size(), comprehensiveAdapter.requestId);
                }
            }
        }
    };
}
