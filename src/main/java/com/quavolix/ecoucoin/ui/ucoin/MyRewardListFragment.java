/*
 * Shows a paged list of reward records, with a header holding the coin total, a footer for
 * load-more state, a full-screen loading view and an empty view. beforeInitView resets the paging
 * state and creates the adapters. initView builds the title bar, binds the views, then wires the
 * listeners that rely on them. setLifecycleReady creates the presenter and asks for page 1, and
 * setFooterState and showData implement the view interface handed to that presenter. showData
 * takes the page number and has_more from the model, and bindRewardData replaces the rows on page
 * 1 or appends them on later pages, while scrolling to the end requests the next page as long as
 * hasMore is true.
 */
package com.quavolix.ecoucoin.ui.ucoin;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.quavolix.ecoucoin.R;
import com.quavolix.ecoucoin.adapter.MyRewardListAdapter;
import com.quavolix.ecoucoin.model.RewardListModel;
import com.quavolix.ecoucoin.presenter.IMyRewardListView;
import com.quavolix.ecoucoin.presenter.MyRewardListPresenter;
import com.oblatia.ecobase.listener.OnRefreshCompleteListener;
import com.oblatia.ecobase.ui.EcoBaseFragment;
import com.oblatia.ecobase.utils.EcoListviewFooterHelper;
import com.oblatia.ecobase.utils.ViewUtil;
import com.oblatia.ecobase.view.EcoAKeyTopView;
import com.oblatia.ecobase.widget.recycle.WrapAdapter;
import com.oblatia.ecobase.widget.scrollablelayout.EndlessRecyclerOnScrollListener;
import com.oblatia.ecobase.widget.swipetoloadlayout.SwipeToLoadLayout;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.sdk.core.NetWorkStatusUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * 我的奖励  历史记录  fragment
 */
public class MyRewardListFragment extends EcoBaseFragment implements IMyRewardListView<RewardListModel>{

    public final static String TAG = MyRewardListFragment.class.getSimpleName();

    private SwipeToLoadLayout swipeToLoadLayout;
    private LoadingView loadingView;
    private RecyclerView recyclerView;
    /**
     * Holds the reward rows. The recycler view is given wrapAdapter, which wraps this adapter and
     * adds the header and footer views around its rows.
     */
    private MyRewardListAdapter rewardAdapter;
    private WrapAdapter wrapAdapter;
    private TextView ucoinCountsView;
    private View headerView;
    private View footerView;
    private View emptyView;

    private MyRewardListPresenter rewardPresenter;
    private RewardListModel rewardListModel;
    /**
     * Rows accumulated across pages, cleared when page 1 or lower arrives. Its size decides the
     * first-load flag in requestPage and whether the footer shows.
     */
    private List<RewardListModel.RewardListBean> rewardList;
    private int coinAmount;
    private boolean hasMore;//是否有下一页
    /**
     * Taken from the model's page in showData rather than counted locally. A load-more asks for
     * currentPage + 1, so after page 2 arrives the next request is page 3.
     */
    private int currentPage;//当前页

    private OnRefreshCompleteListener refreshCompleteListener;

    /**
     * A null args leaves the fragment's arguments unset.
     */
    public static MyRewardListFragment newInstance(Bundle args) {
        MyRewardListFragment fragment = new MyRewardListFragment();
        if(args!=null) {
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    protected int getLayout() {
        return R.layout.fg_my_reward_list;
    }


    @Override
    protected void beforeInitView(View view) {
        super.beforeInitView(view);
        // Paging state is reset on every call, while the two adapters are created only if missing
        // and are then kept. bindViews needs wrapAdapter to exist already.
        isExcludedPage();
        if (rewardAdapter == null) {
            rewardAdapter = new MyRewardListAdapter(getActivity());
        }
        if (wrapAdapter == null) {
            wrapAdapter = new WrapAdapter(rewardAdapter);
        }
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        // bindViews must run before isPromptBlocking, which attaches listeners to the loadingView
        // and recyclerView that bindViews looks up.
        onLoadFailed();
        bindViews(view);
        isPromptBlocking();

    }

    /**
     * The header starts hidden and is later shown together with the swipe layout by
     * setContentVisible. The footer stays hidden until updateFooter shows it. The header is added
     * before the footer, and the wrapped adapter is set on the recycler view last.
     */
    private void bindViews(View view){
        swipeToLoadLayout = (SwipeToLoadLayout) view.findViewById(R.id.pull_refresh_container);
        emptyView = view.findViewById(R.id.tv_empty);
        emptyView.setVisibility(View.GONE);
        swipeToLoadLayout.setRefreshEnabled(false);//刷新功能 关闭
        recyclerView = (RecyclerView)view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(checkPresentPrompt());
        wrapAdapter.attachRecyclerView(recyclerView);
        //添加 header
        View headerLayout = ViewUtil.getInflater(getActivity()).inflate(R.layout.header_my_reward_page, null);
        this.headerView = headerLayout;
        this.ucoinCountsView = (TextView) headerLayout.findViewById(R.id.tv_header_ucoin_counts);
        headerLayout.setVisibility(View.GONE);
        wrapAdapter.addHeaderView(headerLayout);
        wrapAdapter.notifyHeadersChanged();
        //添加 footer
        footerView = EcoListviewFooterHelper.inflateFooter(getActivity().getLayoutInflater(), R.layout.footer_my_reward_list);
        footerView.setVisibility(View.GONE);
        wrapAdapter.addFooterView(footerView);
        recyclerView.setAdapter(wrapAdapter);

        loadingView = (LoadingView)view.findViewById(R.id.loading_View);
    }


    /**
     * Sets up the title bar only: back icon, title, and a back button that delegates to the
     * activity's back handling.
     */
    private void onLoadFailed(){
        // 后退 设置浮层
        titleBarCommon.setTitleBarStyle(-1).setLeftButtonRes(R.drawable.nav_btn_back)
                .setTitle("我的奖励");

        titleBarCommon.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }

    /**
     * Wires three listeners: a retry tap on the loading view, an end-of-list scroll that loads the
     * next page, and the back-to-top button, which scrolls to position 0 where the header sits.
     */
    private void isPromptBlocking(){
        // 设置重新加载 点击事件
        loadingView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Taps while a load is already running are ignored. Otherwise the status is set to
                // loading first, and setUserVisible then reads it to decide whether to delay the
                // no-network status.
                if(loadingView.getStatus() != LoadingView.STATUS_LOADING) {
                    loadingView.setStatus(LoadingView.STATUS_LOADING);
                    setUserVisible(false);
                }
            }
        });

        recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadMore(View view) {
                // Without a further page nothing is requested, so repeated scroll callbacks at the
                // end of the list do no work.
                if(hasMore) {
                    setUserVisible(true);
                }
            }

            @Override
            protected void onShowKeyTop() {
                aKeyTopView.show();
            }

            @Override
            protected void onHideKeyTop() {
                aKeyTopView.hide();
            }
        });

        aKeyTopView.setOnAKeyTopClickListener(new EcoAKeyTopView.OnAKeyTopClickListener() { // 返回顶部
            @Override
            public void onAKeyTopClick() {
                recyclerView.scrollToPosition(0);
            }
        });

    }

    /**
     * 加载奖励列表数据
     * @param loadMore loadMore 是否加载更多
     */
    private void setUserVisible(boolean loadMore){

        // When offline with rows already shown and a load-more pending, only the footer and a
        // toast report the failure and the list stays. Every other offline case shows the
        // full-screen no-network state.
        if(!NetWorkStatusUtils.isNetworkConnected(getActivity().getApplicationContext())){
            if(loadMore && rewardList!=null && rewardList.size()>0){
                if (loadMore) {
                    EcoListviewFooterHelper.setFooterState(footerView, EcoListviewFooterHelper.ListViewFooterState.COMPLETE, getResources().getString(R.string.load_fail));
                }
                ToastUtils.show(getActivity(), getResources().getString(R.string.network_error_no_network));
            }else{
                loadingView.setVisibility(View.VISIBLE);
                // 点击的时候，加优化，如果已经是网络请求的中，就不用再端动画
                if(loadingView.getStatus() == LoadingView.STATUS_LOADING){
                    // The 2000 ms delay keeps the loading animation visible after a retry tap
                    // before the view switches to no-network.
                    loadingView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(loadingView != null){
                                loadingView.setStatus(LoadingView.STATUS_NONETWORK);
                            }
                        }
                    }, 2000);
                }else{
                    loadingView.setStatus(LoadingView.STATUS_NONETWORK);
                }
            }
        }else{
            // When online, a load-more with hasMore false does nothing. A first load shows the
            // loading view in its loading state before the request.
            if(!loadMore || hasMore){//第一次加载 或者 点击加载更多
                if(!loadMore){
                    setFooterState(true, false);
                }
                requestPage(loadMore);
            }
        }
    }

    /**
     * Requests page 1 for a first load, otherwise currentPage + 1, sent as a string value under
     * "page".
     */
    private void requestPage(boolean loadMore){
        int pageIndex = 1;
        if(loadMore){
            pageIndex = currentPage+1;
        }

        TreeMap<String, String> map = new TreeMap<String, String>();
        map.put("page", pageIndex+"");

        // The second argument is true only for a first load while no rows are held, such as the
        // initial load or a retry from an empty screen. This call needs rewardPresenter from
        // setLifecycleReady and rewardList from isExcludedPage.
        rewardPresenter.loadRewardList(map, !loadMore && rewardList.size()<=0);
    }

    private RecyclerView.LayoutManager checkPresentPrompt(){
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        return mLayoutManager;
    }

    private void isExcludedPage(){
        rewardList = new ArrayList<RewardListModel.RewardListBean>();
        currentPage = 1;
        hasMore = false;
    }

    /**
     * The presenter is created once and reused. Each call starts a fresh page-1 load.
     */
    @Override
    protected void setLifecycleReady() {
        super.setLifecycleReady();
        if(rewardPresenter==null){
            rewardPresenter = new MyRewardListPresenter(this);
        }
        setUserVisible(false);
    }

    /**
     * 设置加载视图的显示状态
     * @param isShow
     * @param isEmpty 是否有数据 true:无数据
     */
    @Override
    public void setFooterState(boolean isShow,boolean isEmpty){
        int visibility = isShow ? View.VISIBLE : View.GONE;
        loadingView.setVisibility(visibility);
        if (isShow) {
            if (!isEmpty) {
                if (NetWorkStatusUtils.isNetworkAvailable(getActivity())) {
                    loadingView.setStatus(getActivity(), LoadingView.STATUS_LOADING);
                } else {
                    loadingView.setStatus(getActivity(), LoadingView.STATUS_NONETWORK);
                }
            } else {
                loadingView.setVisibility(View.GONE);
                setContentVisible(false);
            }
        }
    }

    @Override
    public void showData(RewardListModel rewardListModel) {
        boolean invisibleContent = false;//默认没数据的时候就显示空view

        if(rewardListModel!=null){
            this.rewardListModel = rewardListModel;
            coinAmount = rewardListModel.coin_amount;
            hasMore = rewardListModel.has_more;
            currentPage = rewardListModel.page;
            // The content is hidden when the total is 0, or when no row in the first page has a
            // positive amount, even if the total is not 0.
            invisibleContent =  rewardListModel.coin_amount==0 || (currentPage <= 1 && !hasPositiveCoin(rewardListModel.reward_list));
            // For example, a page 2 whose rows are all zero is still bound when the total is not
            // 0, since the positive-row check applies only to page 1 or lower.
            setContentVisible(!invisibleContent);
            if(!invisibleContent) {
                bindRewardData(rewardListModel);
            }
        }else{
            setContentVisible(false);
        }
    }

    /**
     * 设置 内容区域 可见性
     * @param visible  true：显示，false：不显示
     */
    private void setContentVisible(boolean visible){
        if(visible){
            swipeToLoadLayout.setVisibility(View.VISIBLE);
            headerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }else{
            swipeToLoadLayout.setVisibility(View.GONE);
            headerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 有正币就返回 true
     * @param listBeen
     * @return
     */
    private boolean hasPositiveCoin(List<RewardListModel.RewardListBean> listBeen){

        if(listBeen==null || listBeen.size()<=0){
            return false;
        }
        for (RewardListModel.RewardListBean itemBean: listBeen){
            if(itemBean!=null && itemBean.coin_amount>0){
                return true;
            }
        }

        return false;
    }

    /**
     * 加载到的 数据显示出来
     * @param rewardListModel
     */
    private void bindRewardData(RewardListModel rewardListModel) {

        String content = getResources().getString(R.string.order_bonus_ucoin_counts, rewardListModel.coin_amount);
        SpannableStringBuilder str = new SpannableStringBuilder(content);
        str.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.ali_tae_title_bg)), 5, content.length()-2, 33);
        ucoinCountsView.setText(str);

        List<RewardListModel.RewardListBean> listBeen = rewardListModel.reward_list;

        // Page 1 or lower replaces the accumulated rows and later pages append to them. The
        // adapter receives only this page's rows, with an append flag that is true above page 1.
        if (currentPage <= 1) {
            rewardList.clear();
        }

        if (listBeen != null) {
            rewardList.addAll(listBeen);

            rewardAdapter.updateList(listBeen, currentPage>1);//页码大于1时追加数据
            wrapAdapter.notifyDataSetChanged(); // 全局刷新,刷新全部页面数据
        }

        // The footer is hidden when no further page exists or no rows are held. For example,
        // has_more false on page 3 hides it, while has_more true with rows shows it in its
        // loading-more state.
        updateFooter(!hasMore || rewardList.size() <= 0);
    }


    /**
     * 更新footer状态
     * @param emptyList
     */
    private void updateFooter(boolean emptyList) {
        if (!emptyList) {
            if(footerView.getVisibility() != View.VISIBLE) {
                footerView.setVisibility(View.VISIBLE);
            }
            if (!hasMore) { // 已经没有下一页
                EcoListviewFooterHelper.setFooterState(footerView, EcoListviewFooterHelper.ListViewFooterState.COMPLETE, getResources().getString(R.string.special_nomore_tips));
            } else { // 有下一页
                EcoListviewFooterHelper.setFooterState(footerView, EcoListviewFooterHelper.ListViewFooterState.LOADING, getResources().getString(R.string.eco_load_more));
            }
        }else{
            if(footerView.getVisibility() != View.GONE){
                footerView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void hideLoading() {

    }


    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
