/*
 * Binds hot topic entries, each with keyword text and an icon, into a quick adapter. A tap on the
 * root view first records statistics in trackAndOpen, keyed on the holder's adapter position. It
 * then passes the item's redirect URI to QuavolixDilutions together with an "enterFromFirstPage"
 * value of 2.
 */
package com.velmefen.seeyou.ui.activity.community.ui.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.ui.CommunityFeedFragment;
import com.velmefen.seeyou.ui.activity.community.ui.data.HotTopicItemEntity;
import com.oblatia.dilutions.QuavolixDilutions;
import com.oblatia.dilutions.data.DilutionsConfig;
import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.statistics.GaController;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.core.LogUtils;

import java.util.HashMap;
import java.util.List;

/**
 * <p/>
 * 描述：热门话题适配器
 */
public class HotTopicRecycleViewAdapter extends BaseQuickAdapter<HotTopicItemEntity.Item, BaseViewHolder> {

    public HotTopicRecycleViewAdapter(List<HotTopicItemEntity.Item> data) {
        super(R.layout.first_page_hot_topic_item, data);
    }

    @Override
    protected void convert(final BaseViewHolder holder, final HotTopicItemEntity.Item item) {
        // Stores the bound item as the row's tag so code holding only the view can read it.
        holder.itemView.setTag(item);

        holder.setText(R.id.search_hot_word_tv, item.getKeyword());

        ImageLoadParams imageLoadParams = new ImageLoadParams();
        // A color placeholder shown while the icon loads.
        imageLoadParams.defaultHolder = R.color.black_f;
        holder.displayImage(R.id.icon, item.getIcon(), imageLoadParams, null);

        holder.setOnClickListener(R.id.root, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter position is read at click time, not captured at bind.
                LogUtils.debug("====position=" + holder.getAdapterPosition());
                trackAndOpen(holder, item);

                String originalUri = item.getRedirectUri();
                HashMap<String, String> data = new HashMap<>();
                data.put("from_source", CommunityFeedFragment.class.getSimpleName());
                HashMap<String, Object> otherParams = new HashMap<>();
                otherParams.put("enterFromFirstPage", 2);
                // The cast picks which overload receives the null config.
                QuavolixDilutions.getInstance().handleWithParams(originalUri, otherParams, (DilutionsConfig) null);
            }
        });

        TextView searchHotWord = (TextView) holder.getView(R.id.search_hot_word_tv);
    }

    /**
     * Both branches send the same information event: action 2, entrance 2, the item's own position
     * field as floor, and its redirect URI. They differ only in the click event. Adapter position
     * 3 logs a fixed key, while every other cell logs another key with its 1-based position, so
     * position 0 logs 1.
     */
    private void trackAndOpen(BaseViewHolder holder, HotTopicItemEntity.Item item) {
        if (holder.getAdapterPosition() == 3) {
            AnalysisClickAgent.onEvent(QuavolixFramework.getContext(), "kp-ryhtgd");

            HashMap<String, Object> params = new HashMap<>();
            params.put("action", 2);
            // Taken from the model's position field rather than the adapter position, so it
            // reflects the data even if the list shifts.
            params.put("floor", item.position);
            params.put("redirect_url", item.getRedirectUri());
            params.put("entrance", 2);
            GaController.getInstance(QuavolixFramework.getContext()).onEvent("/bi_information", params);
        } else {
            int laiyuan = holder.getAdapterPosition() + 1;
            HashMap<String, String> laiyuanParams = new HashMap<>();
            laiyuanParams.put("来源", String.valueOf(laiyuan));
            AnalysisClickAgent.onEventWithParams(QuavolixFramework.getContext(), "kp-ryht", laiyuanParams);

            HashMap<String, Object> params = new HashMap<>();
            params.put("action", 2);
            params.put("floor", item.position);
            params.put("redirect_url", item.getRedirectUri());
            params.put("entrance", 2);
            GaController.getInstance(QuavolixFramework.getContext()).onEvent("/bi_information", params);
        }
    }
}
