/*
 * Serves as a ConvenientBanner page holder whose page data is a list of ChannelBrandItemDo.
 * createView inflates the page and keeps its RecyclerView, then UpdateUI lays the list out as a
 * three-column grid through a new DetailRecommendAdapter. createView must run before UpdateUI,
 * because UpdateUI uses the RecyclerView it stores.
 */
package com.oblatia.ecomain.ui.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bigkoo.convenientbanner.holder.Holder;
import com.oblatia.ecobase.model.ChannelBrandItemDo;
import com.oblatia.ecobase.utils.ViewUtil;
import com.oblatia.ecomain.R;
import com.oblatia.ecomain.view.SpaceItemDecoration;

import java.util.List;

/**
 * 推荐列表adapter
 */
public class ItemRecommendAdapter implements Holder<List<ChannelBrandItemDo>> {
    private boolean showTitle;
    private String sourceTag;
    private  RecyclerView recyclerView;
    /**
     * Kept so that the next UpdateUI can remove it before adding its replacement.
     */
    private SpaceItemDecoration spaceItemDecoration;

    public ItemRecommendAdapter(boolean showTitle, String sourceTag) {
        this.showTitle = showTitle;
        this.sourceTag = sourceTag;
    }

    @Override
    public View createView(Context context) {
        View contentView = ViewUtil.getLayoutInflater(context).inflate(R.layout.item_recommend, null);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.item_recyclerview);
        return contentView;
    }

    /**
     * Each call replaces the previous SpaceItemDecoration, so the spacing stays the same
     * when a page is updated more than once.
     */
    @Override
    public void UpdateUI(final Context context, int position, List<ChannelBrandItemDo> list) {
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false));
        // The dp_value_8 dimension, in pixels, is used for both spacing arguments of a 3-column
        // decoration.
        int pading = (int) context.getResources().getDimension(R.dimen.dp_value_8);
        if (spaceItemDecoration != null) {
            recyclerView.removeItemDecoration(spaceItemDecoration);
        }
        spaceItemDecoration = new SpaceItemDecoration(pading, pading, 3);
        recyclerView.addItemDecoration(spaceItemDecoration);

        DetailRecommendAdapter recommendAdapter = new DetailRecommendAdapter(context, R.layout.item_detail_recommend,
                list);
        // Each new adapter receives the banner page position, showTitle and sourceTag.
        recommendAdapter.setSourceInfo(position, showTitle, sourceTag);
        recyclerView.setAdapter(recommendAdapter);
    }
}
