/*
 * Shows a vertical feed of ChannelBrandItemDo entries in a RecyclerView, whose SaleChannelAdapter
 * is wrapped by a WrapAdapter, together with tab, mode-button and up/down percent views taken from
 * the layout. initView wires the list and views. onCreateData then runs the hooks initData,
 * restoreState, hideTopNotify and bindListeners in that order, and most of these hooks are empty
 * here. Callers push pages through updateFlowList, which appends items and, on the final page, one
 * end item of viewType 10003.
 */
package com.oblatia.ecomain.ui.sale;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.ecobase.model.ChannelBrandItemDo;
import com.oblatia.ecobase.ui.EcoBaseFragment;
import com.oblatia.ecobase.utils.ViewUtil;
import com.oblatia.ecobase.view.EcoAKeyTopView;
import com.oblatia.ecobase.widget.recycle.WrapAdapter;
import com.oblatia.ecobase.widget.scrollablelayout.ScrollableHelper;
import com.oblatia.ecomain.R;
import com.oblatia.ecomain.presenter.view.IFooter;
import com.oblatia.ecomain.presenter.view.IHeader;
import com.oblatia.ecomain.presenter.view.IViewInit;
import com.oblatia.ecomain.presenter.view.OnChangeModelListener;
import com.oblatia.ecomain.presenter.view.OnShowItemChangeListener;
import com.oblatia.ecomain.ui.adapter.SaleChannelAdapter;
import com.oblatia.ecomain.view.FeedRootRecyclerView;
import com.oblatia.framework.ui.views.LoadingView;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the scrollable child of a ScrollableHelper container through getScrollableView; its
 * protected fields and empty hook methods let subclasses extend the feed.
 */
public class SaleFlowFragment extends EcoBaseFragment implements ScrollableHelper.ScrollableContainer, IFooter, IHeader, IViewInit {
    protected FeedRootRecyclerView recyclerView;
    protected WrapAdapter<SaleChannelAdapter> wrapAdapter;
    /**
     * Holds the items; data is added here, while refreshes go through wrapAdapter because the
     * wrapper is what the RecyclerView holds.
     */
    protected SaleChannelAdapter channelAdapter;
    protected LoadingView loadingView;
    protected LayoutInflater inflater;
    protected LinearLayout tabLayout;
    protected ImageButton changeModeButton;
    protected LinearLayout percentLayout;
    protected TextView percentUpView;
    protected TextView percentDownView;

    private OnChangeModelListener changeModelListener;
    private OnShowItemChangeListener showItemChangeListener;

    @Override
    protected int getLayout() {
        return R.layout.fragment_item_flow;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        inflater = ViewUtil.getInflater(getActivity());
        recyclerView = (FeedRootRecyclerView) view.findViewById(R.id.flow_recycle_view);
        // Tells the RecyclerView that adapter changes do not alter its own size, so updates need
        // not relayout the view itself.
        recyclerView.setHasFixedSize(true);
        channelAdapter = new SaleChannelAdapter(getActivity());
        channelAdapter.setFragment(this);
        wrapAdapter = new WrapAdapter<>(channelAdapter);
        recyclerView.setAdapter(wrapAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        // The adapter is given the same LinearLayoutManager the RecyclerView uses.
        channelAdapter.setLayoutManager(layoutManager);
        loadingView = (LoadingView) view.findViewById(R.id.sale_flow_loadding_view);
        // Tab views come first and the two subclass hooks last, so the hooks can rely on every
        // view found above.
        initTabViews(view);
        initOtherViews(view);
        initAfterView(view);
    }

    private void initTabViews(View view) {
        tabLayout = (LinearLayout) view.findViewById(R.id.sale_flow_ecoTabLayout);
        changeModeButton = (ImageButton) view.findViewById(R.id.sale_flow_change_mode);
        // Enlarges the tap area of the small mode button; the percent block gets the same
        // treatment below.
        ViewUtil.expandTouchArea(changeModeButton, 15.0F);
        percentLayout = (LinearLayout) view.findViewById(R.id.sale_flow_percent);
        ViewUtil.expandTouchArea(percentLayout, 15.0F);
        percentUpView = (TextView) view.findViewById(R.id.sale_flow_percent_up);
        percentDownView = (TextView) view.findViewById(R.id.sale_flow_percent_down);
        checkPresentPrompt();
    }

    protected void checkPresentPrompt() {
        setBottomMargins(false, tabLayout, percentLayout);
    }

    @Override
    protected void onCreateData(Bundle savedInstanceState) {
        super.onCreateData(savedInstanceState);
        initData();
        restoreState(savedInstanceState);
        hideTopNotify();
        bindListeners();
    }

    protected void restoreState(Bundle savedInstanceState) {

    }

    public void initData() {

    }

    public void hideTopNotify() {

    }

    public void bindListeners() {
        // The back-to-top button scrolls to the first item and passes true as isFromCharts.
        aKeyTopView.setOnAKeyTopClickListener(new EcoAKeyTopView.OnAKeyTopClickListener() {
            @Override
            public void onAKeyTopClick() {
                scrollToPosition(true, 0);
            }

        });
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap on the loading view first switches it to the loading state, then calls
                // onNotifyHide from the base class.
                loadingView.setStatus(LoadingView.STATUS_LOADING);
                onNotifyHide();
            }
        });
        wrapAdapter.setOnAdjustSpanSizeListener(new WrapAdapter.OnAdjustSpanSizeListener() {
            @Override
            public boolean isFullSpan(int position) {
                // Decides which rows take a full span; for example the end item with viewType
                // 10003 fills the row, while an item of viewType 3 takes a single cell.
                ChannelBrandItemDo channelBrandItemDo = (ChannelBrandItemDo) channelAdapter.getItem(position);
                // viewType 不小于 10000 的条目占满整行
                if (channelBrandItemDo.viewType >= 10000) {
                    return true;
                }
                return false;
            }
        });
    }


    public void initAfterView(View view) {

    }

    public void initOtherViews(View view) {

    }

    @Override
    public View getScrollableView() {
        return recyclerView;
    }

    /**
     * Sets the display mode, then adds one page. Style 2 gives mode 6; otherwise style 6 or a len
     * of 6 gives mode 9; any other pair keeps the current mode. For example, style 2 with len 6
     * gives mode 6 because style 2 is checked first.
     */
    public void updateFlowList(List<ChannelBrandItemDo> list, int style, int len, boolean isChannelChange, boolean isMore) {
        if (style == 2) {
            channelAdapter.setMode(6);
        } else if (style == 6 || len == 6) {
            channelAdapter.setMode(9);
        }
        // The do-while(false) lets the already-ended case break out and still reach the refresh
        // and scroll below.
        do {
            if (isMore) {
                wrapAdapter.setHasMore(true);
                channelAdapter.getPlaceholderItem().isItemEnd = false;
                channelAdapter.addData(list);
            } else {
                wrapAdapter.setHasMore(false);
                // A null final page becomes an empty list so the end item can still be appended.
                if (list == null) {
                    list = new ArrayList<>();
                }
                // If the adapter already ends with the end item, only the end flag is set again,
                // so repeated final-page calls do not append a second end item.
                int size = channelAdapter.getItemCount();
                // viewType 10003 为列表结尾条目
                if (size < 0 || (size > 0 && ((ChannelBrandItemDo) channelAdapter.getItem(size - 1)).viewType == 10003)) {
                    channelAdapter.getPlaceholderItem().isItemEnd = true;
                    break;
                }
                // Reuses the adapter's placeholder object as the end item, marks it with viewType
                // 10003 and appends it after this page's items; putPosition then records key 4
                // with the item count read after the append.
                ChannelBrandItemDo channelBrandItemDo = channelAdapter.getPlaceholderItem();
                channelBrandItemDo.isItemEnd = true;
                channelBrandItemDo.viewType = 10003;
                list.add(channelBrandItemDo);
                channelAdapter.addData(list);
                channelAdapter.putPosition(4, channelAdapter.getItemCount());
            }
        } while (false);
        wrapAdapter.notifyDataSetChanged();
        // A channel change starts the new list at the top, with false as the button flag.
        if (isChannelChange) {
            scrollToPosition(false, 0);
        }
    }


    public void updateChannelInfo(String searchGoodCount, String percentCount) {
        channelAdapter.setHistoryInfo(searchGoodCount, percentCount);
    }

    /**
     * isFromCharts is not read here; overrides can use it to tell the back-to-top button (true)
     * from a channel change (false).
     */
    protected void scrollToPosition(boolean isFromCharts, int position) {
        recyclerView.scrollToItem(position);
    }

    public OnChangeModelListener getChangeModelListener() {
        return changeModelListener;
    }

    public void setChangeModelListener(OnChangeModelListener changeModelListener) {
        this.changeModelListener = changeModelListener;
    }

    public OnShowItemChangeListener getShowItemChangeListener() {
        return showItemChangeListener;
    }

    public void setShowItemChangeListener(OnShowItemChangeListener showItemChangeListener) {
        this.showItemChangeListener = showItemChangeListener;
    }
}
