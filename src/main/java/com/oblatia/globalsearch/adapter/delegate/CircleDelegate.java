/*
 * Binds one CircleItem search-result row: an icon, a highlighted name, an introduction and a
 * follow button. The row and the follow button share one click listener. It tells taps apart by
 * view id, opening the circle screen for any view other than circle_add_btn. When a is a
 * ComprehensiveAdapter, exposure and click statistics are sent with its selected position, search
 * type code, source tag and request id. Exposure uses type 5, clicks use 5, or 6 for the add
 * button, and the constructor's position replaces the item's index unless it is -1.
 */
package com.oblatia.globalsearch.adapter.delegate;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.AMultiAdapterDelegate;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.quavolix.news.util.RoundImageLoadParams;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.globalsearch.R;
import com.oblatia.globalsearch.adapter.ComprehensiveAdapter;
import com.oblatia.globalsearch.entity.CircleItem;
import com.oblatia.globalsearch.protocol.ICommunityExternalFunctionStub;
import com.oblatia.globalsearch.view.CircleFollowButton;

/**
 * Description:
 * 搜索结果项-圈子（一条搜索）
 */
public class CircleDelegate extends AMultiAdapterDelegate {

    /**
     * One image-load params object is shared by all rows this delegate binds.
     */
    private RoundImageLoadParams imageParams = new RoundImageLoadParams();
    /**
     * 记录居第几位
     */
    private final int position;

    public CircleDelegate(RecyclerView.Adapter adapter, int position) {
        super(adapter);
        this.position = position;
    }

    @Override
    public int getLayoutId() {
        return R.layout.frg_search_result_item_circle_item;
    }

    @Override
    public int getItemType() {
        return 8;
    }


    /**
     * Resolved once, when the delegate is built, and reused for every tap.
     */
    private ICommunityExternalFunctionStub communityFunction = ProtocolInterpreter.getDefault().create(ICommunityExternalFunctionStub.class);

    @Override
    public void convert(BaseViewHolder holder, MultiItemEntity item) {
        CircleItem info = (CircleItem) item;

        // 设置点击侦听
        holder.itemView.setOnClickListener(clickListener);
        // Reset on every bind so a recycled row's tap refers to the circle it now shows.
        holder.itemView.setTag(info);
        // 设置关注按钮
        CircleFollowButton followButton = holder.getView(R.id.search_result_circle_follow_btn);
        followButton.setCircleItem(info);
        // onClick reads the CircleItem from the clicked view's tag, so any view this listener
        // reaches must carry the item as its tag.
        followButton.setOnFollowBtnClickListener(clickListener);
        holder.displayImage(R.id.search_result_circle_imv,info.getIcon2(), imageParams, null)
                .setText(R.id.search_result_circle_name_tv, ComprehensiveAdapter.highlightToSpanned(info.getName()))
                .setText(R.id.search_result_circle_search_intro_tv, info.getIntroduction());

        if(a instanceof ComprehensiveAdapter){
            ComprehensiveAdapter adapter = (ComprehensiveAdapter) a;
            // 曝光统计
            if (!info.isExposured() && adapter.isTabVisible()) {
                info.setExposured(true);
                int selectedTagCode = adapter.getSearchTypeCode();
                adapter.homeStub.exposureHomeSearchResult(
                        adapter.getSelectedPosition(),
                        info.getId() + "",
                        5,
                        position == -1 ? adapter.getData().indexOf(item)
                                : position, selectedTagCode, adapter.getSourceTag(), adapter.requestId);
            }
        }


    }


    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ComprehensiveAdapter adapter = null;
            if(a instanceof ComprehensiveAdapter){
                adapter = (ComprehensiveAdapter) a;
            }
            // Type 5 marks a row tap and 6 a tap on circle_add_btn; only a row tap opens the
            // circle screen.
            int type = 5;
            CircleItem item = (CircleItem) v.getTag();
            Context context = v.getContext();
            // 加入按钮只记类型，其余点击跳转圈子
            if (v.getId() == R.id.circle_add_btn) {
                type = 6;
            } else {
                communityFunction.jumpToCommunityBlockActivity(context, item.getId());
            }
            if(adapter != null){
                // 统计点击
                if(adapter.getSelectedPosition() == 1){
                    AnalysisClickAgent.onEvent(context,
                            "zhss-xgqz");
                }else if(adapter.getSelectedPosition() == 2){
                    AnalysisClickAgent.onEvent(context,
                            "htss-xgqz");
                }
            }
            if (adapter != null) {
                // 计算点击
                int selectedTagCode = adapter.getSearchTypeCode();
                // The position is the fixed value, or else the item's current index, which is -1
                // if it has left the list; the current data size is sent with it.
                adapter.homeStub.statisticSearchResultClick(
                        adapter.getSelectedPosition(),
                        item.getId() + "", type,
                        position == -1 ? adapter.getData().indexOf(item) : position,
                        selectedTagCode, adapter.getSourceTag(),
                        adapter.getData().size(),adapter.requestId);
            }
        }
    };

    @Override
    public void onViewHolderCreated(BaseViewHolder holder, int viewType) {
        // do nothing
    }
}
