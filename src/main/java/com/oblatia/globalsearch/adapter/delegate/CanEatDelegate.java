/*
 * Binds one CanEatItem search-result row with a cover, a highlighted title and four taboo icons,
 * one each for pregnant, puerpera, baby and lactation. The item is stored as the row's tag, and a
 * shared click listener reads it to open the detail screen and send statistics. When a is a
 * ComprehensiveAdapter, convert reports one exposure per item, and both reports carry type code 3
 * with that adapter's selected position, search type code, source tag and request id. The
 * constructor's position replaces the item's data index unless it is -1.
 */
package com.oblatia.globalsearch.adapter.delegate;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.view.View;

import com.chad.library.adapter.base.AMultiAdapterDelegate;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.globalsearch.R;
import com.oblatia.globalsearch.adapter.ComprehensiveAdapter;
import com.oblatia.globalsearch.entity.CanEatItem;
import com.oblatia.globalsearch.proxy.GlobalSearch2ToolsStub;
import com.oblatia.globalsearch.view.UserAvatarViewForSearch;

/**
 * Description:
 * 搜索结果项-能吃（一条搜索）
 */
public class CanEatDelegate extends AMultiAdapterDelegate {
    public static String TAG = "CanEatDelegate";
    /**
     * 记录居第几位
     */
    private int position;

    /**
     * Pass -1 to report each item's own index in a's data; any other value is reported for every
     * item bound here.
     */
    public CanEatDelegate(RecyclerView.Adapter adapter, int position) {
        super(adapter);
        this.position = position;
    }

    @Override
    public int getLayoutId() {
        return R.layout.frg_search_result_item_can_eat;
    }

    @Override
    public int getItemType() {
        return 1;
    }

    @Override
    public void convert(BaseViewHolder holder, MultiItemEntity item) {
        CanEatItem info = (CanEatItem) item;

        // 设置点击侦听
        holder.itemView.setOnClickListener(clickListener);
        // Reset on every bind so a recycled row's click opens the item it now shows.
        holder.itemView.setTag(info);
        // 设置封面
        UserAvatarViewForSearch topicImageView  = holder.getView(R.id.search_result_user_avatar_imv);
        // Only the first image is used. A missing cover is hidden with INVISIBLE, which keeps its
        // space, so rows with and without a cover keep the same layout.
        if (info != null && info.getImages() != null && info.getImages().length > 0) {
            topicImageView.setVisibility(View.VISIBLE);
            topicImageView.setParams(new UserAvatarViewForSearch.Params.Builder().setUrl(info.getImages()[0]).build());
        } else {
            topicImageView.setVisibility(View.INVISIBLE);
        }
        // 设置标题
        Spanned content = ComprehensiveAdapter.highlightToSpanned(info.getTitle());
        holder.setText(R.id.search_result_user_name_tv, content);
        // Runs on every bind, so each icon and the baby label are reset for the current item.
        bindTabooStates(holder, info);
        if (a instanceof ComprehensiveAdapter) {
            ComprehensiveAdapter adapter = (ComprehensiveAdapter) a;
            // 曝光统计
            if (!info.isExposured() && adapter.isTabVisible()) {
                info.setExposured(true);
                int selectedTagCode = adapter.getSearchTypeCode();
                adapter.homeStub.exposureHomeSearchResult(
                        adapter.getSelectedPosition(),
                        info.getId() + "",
                        3,
                        position == -1 ? adapter.getData().indexOf(item)
                                : position, selectedTagCode, adapter.getSourceTag(), adapter.requestId);
            }
        }
    }

    @Override
    public void onViewHolderCreated(BaseViewHolder holder, int viewType) {
		// do nothing
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The row's context is cast to Activity, so rows must be inflated with an Activity
            // context.
            Activity context = (Activity) v.getContext();
            CanEatItem info = (CanEatItem) v.getTag();
            if (info != null) {
                ProtocolInterpreter.getDefault().create(GlobalSearch2ToolsStub.class)
                        .jumpToCanEatDetailActivity(context, info.getId(),
                                info.getTitle(), true);

                AnalysisClickAgent.onEvent(context,
                        "zhss-nbnc");

                if (a instanceof ComprehensiveAdapter) {
                    ComprehensiveAdapter adapter = (ComprehensiveAdapter) a;
                    int selectedTagCode = adapter.getSearchTypeCode();
                    // The position is the fixed value, or else the item's current index, which is
                    // -1 if it has left the list; the data size is sent alongside.
                    adapter.homeStub.statisticSearchResultClick(
                            adapter.getSelectedPosition(), info.getId() + "",
                            3, position == -1 ? adapter.getData().indexOf(info) : position,
                            selectedTagCode,
                            adapter.getSourceTag(), adapter.getData().size(), adapter.requestId);
                }

            }
        }
    };

    /**
     * Each of the four switches works the same way: 0 hides the icon, and 1, 2 and 3 show the
     * candu, forbit and notice drawables. Note that 2 and 3 here are the reverse of
     * CanDoDelegate's order. A value outside 0 to 3 leaves that icon as the recycled row had it.
     */
    private void bindTabooStates(BaseViewHolder holder, CanEatItem item) {
        switch (item.getTaboo_pregnant_notice_state()) {
            case 0:
                holder.setGone(R.id.iv_yunfu, false);
                break;
            case 1:
                holder.setGone(R.id.iv_yunfu, true);
                holder.setImageResource(R.id.iv_yunfu, R.drawable.apk_tool_candu);
                break;
            case 2:
                holder.setGone(R.id.iv_yunfu, true);
                holder.setImageResource(R.id.iv_yunfu, R.drawable.apk_tool_forbit);
                break;
            case 3:
                holder.setGone(R.id.iv_yunfu, true);
                holder.setImageResource(R.id.iv_yunfu, R.drawable.apk_tool_notice);
                break;
        }

        switch (item.getTaboo_puerpera_notice_state()) {
            case 0:
                holder.setGone(R.id.iv_chanfu, false);
                break;
            case 1:
                holder.setGone(R.id.iv_chanfu, true);
                holder.setImageResource(R.id.iv_chanfu, R.drawable.apk_tool_candu);
                break;
            case 2:
                holder.setGone(R.id.iv_chanfu, true);
                holder.setImageResource(R.id.iv_chanfu, R.drawable.apk_tool_forbit);
                break;
            case 3:
                holder.setGone(R.id.iv_chanfu, true);
                holder.setImageResource(R.id.iv_chanfu, R.drawable.apk_tool_notice);
                break;
        }

        // The baby label is reset to its default string before the switch, so a month label from a
        // previously bound item does not persist.
        holder.setText(R.id.tv_baobao, R.string.baobao);
        switch (item.getTaboo_baby_notice_state()) {
            case 0:
                holder.setGone(R.id.iv_baoboa, false);
                break;
            case 1:
                holder.setGone(R.id.iv_baoboa, true);
                holder.setImageResource(R.id.iv_baoboa, R.drawable.apk_tool_candu);
                // Only state 1 with a nonzero month changes the label: month 6 gives "6个月宝宝",
                // while month 0 keeps the default string.
                int index = item.getTaboo_baby_notice_month();
                if (index != 0) {
                    holder.setText(R.id.tv_baobao, index + "个月宝宝");
                }
                break;
            case 2:
                holder.setGone(R.id.iv_baoboa, true);
                holder.setImageResource(R.id.iv_baoboa, R.drawable.apk_tool_forbit);
                break;
            case 3:
                holder.setGone(R.id.iv_baoboa, true);
                holder.setImageResource(R.id.iv_baoboa, R.drawable.apk_tool_notice);
                break;
        }

        switch (item.getTaboo_lactation_notice_state()) {
            case 0:
                holder.setGone(R.id.iv_puru, false);
                break;
            case 1:
                holder.setGone(R.id.iv_puru, true);
                holder.setImageResource(R.id.iv_puru, R.drawable.apk_tool_candu);
                break;
            case 2:
                holder.setGone(R.id.iv_puru, true);
                holder.setImageResource(R.id.iv_puru, R.drawable.apk_tool_forbit);
                break;
            case 3:
                holder.setGone(R.id.iv_puru, true);
                holder.setImageResource(R.id.iv_puru, R.drawable.apk_tool_notice);
                break;
        }
    }
}
