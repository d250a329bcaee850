/*
 * Binds one CanDoItem search-result row. convert sets the cover, the highlighted title and
 * content, the notice label and its state icon, and stores the item as the row's tag. A single
 * shared click listener reads that tag to open the detail screen and send statistics. When a is a
 * ComprehensiveAdapter, convert also reports one exposure per item, and both reports carry type
 * code 4 with the adapter's selected position, search type code, source tag and request id. The
 * position given to the constructor replaces the item's index in the data unless it is -1.
 */
package com.oblatia.globalsearch.adapter.delegate;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.view.View;

import com.chad.library.adapter.base.AMultiAdapterDelegate;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.globalsearch.R;
import com.oblatia.globalsearch.adapter.ComprehensiveAdapter;
import com.oblatia.globalsearch.entity.CanDoItem;
import com.oblatia.globalsearch.proxy.GlobalSearch2ToolsStub;
import com.oblatia.globalsearch.view.UserAvatarViewForSearch;

/**
 * Description:
 * 搜索结果项-能做（一条搜索）
 */
public class CanDoDelegate extends AMultiAdapterDelegate {

    public static final int TYPE_NORMAL = 0;
	public static final int TYPE_SPECIAL = 1;
    public static final int MAX_ITEMS = 60;

    /**
     * Read from SkinManager only in the constructor, so a skin change after this delegate is built
     * is not reflected in these colors.
     */
    int colorNormal, colorNotice, colorForbid;

    /**
     * 记录居第几位
     */
    private int position;

    /**
     * One listener instance serves every row; it finds the item through the clicked view's tag,
     * not a captured variable.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The row's context is cast to Activity, so rows must be inflated with an Activity
            // context.
            Activity activity = (Activity) v.getContext();
            // The tag is set to the bound item in convert(holder, item). A null tag skips both the jump
            // and the statistics.
            CanDoItem item = (CanDoItem) v.getTag();
            if (item != null) {
                ProtocolInterpreter.getDefault().create(GlobalSearch2ToolsStub.class).jumpToCanDoDetailActivity(
                        activity, item.getId(), item.getTitle());

                AnalysisClickAgent.onEvent(activity,
                        "zhss-nbnz");

                if (a instanceof ComprehensiveAdapter) {
                    ComprehensiveAdapter adapter = (ComprehensiveAdapter) a;
                    int selectedTagCode = adapter.getSearchTypeCode();
                    // The reported position is the fixed position, or else indexOf(item), which
                    // gives -1 if the item has left the list; the total passed is the current data
                    // size, e.g. item at index 2 of 10 reports 2 and 10.
                    adapter.homeStub.statisticSearchResultClick(
                            adapter.getSelectedPosition(),
                            item.getId() + "", 4,
                            position == -1 ? adapter.getData().indexOf(item) : position,
                            selectedTagCode, adapter.getSourceTag(),
                            adapter.getData().size(),adapter.requestId);
                }
            }
        }
    };


    public CanDoDelegate(RecyclerView.Adapter adapter, int position) {
        super(adapter);
        // A value of -1 makes every report look up the item's own index; any other value is
        // reported for every item this delegate binds.
        this.position = position;
		// Colors must be loaded here because convert and bindNoticeState use them on every bind.
		loadColors();
    }

    @Override
    public int getLayoutId() {
        return R.layout.frg_search_result_item_can_do;
    }

    @Override
    public int getItemType() {
        return 2;
    }

    @Override
    public void convert(BaseViewHolder holder, MultiItemEntity item) {
        CanDoItem info = (CanDoItem) item;

        // 设置点击侦听
        holder.itemView.setOnClickListener(clickListener);
        // The tag is reset on every bind, so a recycled row's click always refers to the item it
        // now shows.
        holder.itemView.setTag(info);
        // 设置封面
        if (info != null && info.getImages() != null && info.getImages().length > 0) {
            UserAvatarViewForSearch topicImageView  = holder.getView(R.id.search_result_user_avatar_imv);
            holder.setGone(R.id.search_result_user_avatar_imv, true);
            topicImageView.setParams(
                    new UserAvatarViewForSearch.Params.Builder().setUrl(
                            info.getImages()[0])
                            .build());
        } else {
            holder.setGone(R.id.search_result_user_avatar_imv, false);
        }
        // 设置标题
        Spanned content = ComprehensiveAdapter.highlightToSpanned(info.getTitle());
        holder.setText(R.id.search_result_user_name_tv, content);
        holder.setText(R.id.search_result_user_introduction_tv, ComprehensiveAdapter.highlightToSpanned(info.getContent()));
        holder.setText(R.id.search_result_user_oblatia_account_label_tv, info.getAct_notice());
        // Must run on every bind so the icon and label color follow the current item and not the
        // one recycled from before.
        bindNoticeState(holder, info);
        if (a instanceof ComprehensiveAdapter) {
            ComprehensiveAdapter adapter = (ComprehensiveAdapter) a;
            // 曝光统计
            if (!info.isExposured() && adapter.isTabVisible()) {
                info.setExposured(true);
                int selectedTagCode = adapter.getSearchTypeCode();
                adapter.homeStub.exposureHomeSearchResult(
                        adapter.getSelectedPosition(),
                        info.getId() + "",
                        4,
                        position == -1 ? adapter.getData().indexOf(item)
                                : position, selectedTagCode,
                        adapter.getSourceTag(),adapter.requestId);
            }
        }
    }

    /**
     * Nothing to prepare per holder, since the listener and tag are set in convert.
     */
    @Override
    public void onViewHolderCreated(BaseViewHolder holder, int viewType) {
        // do nothing
    }

    /**
     * States 0–3 map to none, suitable, caution and forbidden. State 0 hides the icon and
     * uses the normal label color. Any other value changes nothing, so recycled rows keep
     * their previous state.
     */
    private void bindNoticeState(BaseViewHolder holder, CanDoItem item) {
        switch (item.getAct_notice_state()) {
            case 0: //无
                holder.setGone(R.id.iv_state, false);
                holder.setTextColor(R.id.search_result_user_oblatia_account_label_tv, colorNormal);
                break;
            case 1: //宜
                holder.setGone(R.id.iv_state, true);
                holder.setImageResource(R.id.iv_state, R.drawable.apk_tool_candu);
                holder.setTextColor(R.id.search_result_user_oblatia_account_label_tv, colorNormal);
                break;
            case 2: //慎
                holder.setGone(R.id.iv_state, true);
                holder.setImageResource(R.id.iv_state, R.drawable.apk_tool_notice);
                holder.setTextColor(R.id.search_result_user_oblatia_account_label_tv, colorNotice);
                break;
            case 3: //禁
                holder.setGone(R.id.iv_state, true);
                holder.setImageResource(R.id.iv_state, R.drawable.apk_tool_forbit);
                holder.setTextColor(R.id.search_result_user_oblatia_account_label_tv, colorForbid);
                break;
        }
    }

    /**
     * Called only from the constructor; the three colors feed the label in bindNoticeState.
     */
    private void loadColors() {
        colorNormal = SkinManager.getInstance().getColor(R.color.colour_g);
        colorNotice = SkinManager.getInstance().getColor(R.color.colour_d);
        colorForbid = SkinManager.getInstance().getColor(R.color.colour_r);
    }
}
