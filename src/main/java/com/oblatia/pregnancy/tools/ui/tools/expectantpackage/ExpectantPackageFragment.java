/*
 * Shows one tab of the expectant-package checklist, mother or baby, chosen by the "state"
 * argument, as a ListView of goods. Loading goes through the injected controller, and results come
 * back as ExpectantPackageEvent objects to the onEventMainThread handlers, the EventBus naming for
 * main-thread delivery. Only events whose requestType equals state are used. sourceType 0 replaces
 * the list, 1 inserts items or reloads, and 2 updates one item's quantity and price. The adapter
 * shares goodsList with this fragment, edits it in place, and calls back onGoodsChecked and
 * onGoodsDeleted. Those callbacks recompute the prepared count and total and push them to the
 * hosting ExpectantPackageActivity.
 */
package com.oblatia.pregnancy.tools.ui.tools.expectantpackage;

import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.util.ExpectantPackageFTool;
import com.quavolix.crsdk.view.banner.BannerListener;
import com.oblatia.app.common.event.LoginEvent;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.pregnancy.data.ExpectantPackageGoodsDO;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.pregnancy.tools.base.PregnancyToolsBaseFragment;
import com.oblatia.pregnancy.tools.controller.ExpectantPackageController;
import com.oblatia.pregnancy.tools.event.CloseExpectPackageAdEvent;
import com.oblatia.pregnancy.tools.event.ExpectantPackageEvent;
import com.oblatia.pregnancy.tools.event.NetworkChangeEvent;
import com.oblatia.sdk.core.NetWorkStatusUtils;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * The adapter reports icon toggles and deletions here after it has already changed the shared
 * list.
 */
public class ExpectantPackageFragment extends PregnancyToolsBaseFragment implements ExpectantPackageFragmentAdapter.ExpectantPackageClickListener {
    /**
     * The state values; they are compared with event.requestType and passed to the controller's
     * load and unload calls.
     */
    public static final int TYPE_MOTHER = 1;
    public static final int TYPE_BABY = 2;
    /**
     * Bundle key read by readStateFromArguments.
     */
    static final String STATE_KEY = "state";
    @Inject
    ExpectantPackageController expectantPackageController;
    ListView listView;
    LoadingView loadingView;
    LinearLayout contentView;
    ExpectantPackageFragmentAdapter adapter;
    SpannableString statisticsNumText;
    SpannableString statisticsPriceText;
    LinearLayoutManager layoutManager;
    /**
     * An index into goodsList, not a ListView position; add getHeaderViewsCount() to get the row
     * position.
     */
    int readyPosition;
    /**
     * Set when scrollToReadyGoods jumps to a row that is not yet laid out; the next onScroll
     * consumes it to finish alignment.
     */
    private boolean scrollToReady;
    /**
     * Replaced by the argument in initView. Bundle.getInt yields 0 when the key is absent, which
     * matches neither type.
     */
    int state = TYPE_MOTHER;
    /**
     * The adapter keeps this same instance, so it is only cleared and refilled, never reassigned.
     */
    List<ExpectantPackageGoodsDO> goodsList = new ArrayList<>();
    private View adView;
    /**
     * Becomes true only after the banner reports a completed load, so every reloadData until then
     * requests the ad again.
     */
    private boolean adLoaded = false;

    @Override
    protected int getLayout() {
        return R.layout.expectant_package_fragment;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        listView = (ListView) view.findViewById(R.id.recyclerView);
        listView.setOnScrollListener(new RecyclerViewListener());
        loadingView = (LoadingView) view.findViewById(R.id.lv_loading_view);
        contentView = (LinearLayout) view.findViewById(R.id.main_content_view);
        titleBarCommon.setCustomTitleBar(-1);
        layoutManager = new LinearLayoutManager(this.getActivity());
        adapter = new ExpectantPackageFragmentAdapter(this.getActivity(), goodsList, this, layoutManager);
        // The spacer header goes in before setAdapter, which older ListView versions require;
        // headers shift row positions relative to goodsList indexes.
        addHeaderSpacer();
        listView.setAdapter(adapter);
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the loading view retries only when the network is up; otherwise it does
                // nothing.
                if (NetWorkStatusUtils.isNetworkAvailable(getActivity())) {
                    reloadData();
                }
            }
        });
        // state must be set before reloadData, because both the request and the event filter
        // depend on it.
        readStateFromArguments();
        reloadData();
    }

    /**
     * 添加一个空白的头部视图
     */
    private void addHeaderSpacer() {
        View emptyView = new View(getActivity());
        emptyView.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        // Passing false makes the spacer unselectable, so it ignores item clicks.
        listView.addHeaderView(emptyView, null, false);
    }


    /**
     * 重新加载接口
     */
    private void reloadData() {
        loadingView.setStatus(LoadingView.STATUS_LOADING);
        // Content stays hidden until an ExpectantPackageEvent with sourceType 0 or 1 makes it
        // visible again.
        contentView.setVisibility(View.GONE);
        expectantPackageController.loadExpectantPackage(getContext(), state);
        loadAd();
    }

    private void loadAd() {
        if (!adLoaded) {
            // The activity's static flag is passed and then cleared, so only the first ad request
            // of the process sees true.
            adView = ExpectantPackageFTool.loadAd(getContext(), ExpectantPackageActivity.isFirstInitAd, new BannerListener() {
                @Override
                public void onLoadComplete(CRModel crModel) {
                    // The banner becomes a second header above the list; scroll position math
                    // counts it through getHeaderViewsCount().
                    listView.addHeaderView(adView);
                    adLoaded = true;
                }

                @Override
                public void onClickAD(CRModel crModel) {

                }

                @Override
                public void onClose(CRModel model) {
                    // Closing is broadcast instead of handled locally, so every registered
                    // fragment removes its banner header.
                    EventBus.getDefault().post(new CloseExpectPackageAdEvent());
                }

                @Override
                public void onClickTag() {

                }
            });
            ExpectantPackageActivity.isFirstInitAd = false;
        }

    }

    public void readStateFromArguments() {
        state = getArguments().getInt(STATE_KEY);
    }


    public void onEventMainThread(CloseExpectPackageAdEvent event) {
        // Nothing is removed unless a banner actually finished loading into this list.
        if (adLoaded) {
            if (adView != null) {
                listView.removeHeaderView(adView);
            }
        }
    }

    /**
     * 数据加载或变更后的更新事件
     *
     * @param event
     */
    public void onEventMainThread(ExpectantPackageEvent event) {
        // Events for the other tab are ignored, since both tabs receive the same posts.
        if (event.requestType == state) {
            if (event.sourceType == 0) {
                // Clearing first makes sourceType 0 a full replacement. On an empty result the
                // content stays hidden and the loading view shows no-data or no-network.
                goodsList.clear();
                if (event.goodsList != null && event.goodsList.size() > 0) {
                    goodsList.addAll(event.goodsList);
                    adapter.notifyDataSetChanged();
                    loadingView.setStatus(0);
                    contentView.setVisibility(View.VISIBLE);
                } else {
                    if (NetWorkStatusUtils.isNetworkAvailable(getActivity())) {
                        loadingView.setStatus(LoadingView.STATUS_NODATA);
                    } else {
                        loadingView.setStatus(LoadingView.STATUS_NONETWORK);
                    }
                }
                updateStatistics();
                // The controller is notified after every replacement, whether or not data arrived.
                expectantPackageController.notifyStateChanged();
            } else if (1 == event.sourceType) {
                // With a network the whole tab reloads from the controller. Offline, the event's
                // list or single item is put at the top of the local list.
                if (NetWorkStatusUtils.isNetworkAvailable(getContext())) {
                    reloadData();
                } else {
                    if (event.goodsList != null && event.goodsList.size() > 0) {
                        contentView.setVisibility(View.VISIBLE);
                        loadingView.setStatus(0);
                        goodsList.addAll(0, event.goodsList);
                        adapter.notifyDataSetChanged();
                    } else if (event.goods != null) {
                        contentView.setVisibility(View.VISIBLE);
                        loadingView.setStatus(0);
                        goodsList.add(0, event.goods);
                        adapter.notifyDataSetChanged();
                    }
                }

                // After an insert the parent activity switches to this fragment's tab.
                if (state == TYPE_MOTHER) {
                    ((ExpectantPackageActivity) getActivity()).chnageTab("mother_fragment");
                } else
                    ((ExpectantPackageActivity) getActivity()).chnageTab("baby_fragment");
                expectantPackageController.notifyStateChanged();
            } else if (2 == event.sourceType) {
                ExpectantPackageGoodsDO goodsDO = event.goods;
                if (goodsDO == null)
                    return;
                for (ExpectantPackageGoodsDO epgdo : goodsList) {
                    // An item matches only when both package_user_id and package_id are equal;
                    // only the first match is updated.
                    if (goodsDO.getPackage_user_id() == epgdo.getPackage_user_id() && goodsDO.getPackage_id() == epgdo.getPackage_id()) {
                        epgdo.setNum(goodsDO.getNum());
                        epgdo.setPrice(goodsDO.getPrice());
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }
                updateStatistics();
            }
        }
    }

    /**
     * 统计已准备的价格和数量
     */
    public void updateStatistics() {
        int goodNum = 0;
        float pricetotal = 0f;
        for (ExpectantPackageGoodsDO epgdo : goodsList) {
            if (epgdo.getIs_prep() == 1) {
                goodNum++;
                pricetotal += epgdo.getPrice();
            }
        }
        // Pattern "0.0" keeps one decimal and at least one integer digit, so 0 becomes "0.0" and
        // 12.34 becomes "12.3".
        updateStatisticsText(goodNum, new DecimalFormat("0.0").format(pricetotal));
        if (state == this.TYPE_MOTHER) {
            ((ExpectantPackageActivity) getActivity()).setStaticNumAndPrice("mother_fragment");
        } else
            ((ExpectantPackageActivity) getActivity()).setStaticNumAndPrice("baby_fragment");


    }


    private void updateStatisticsText(int goodNum, String pricetotal) {
        if (TextUtils.isEmpty(pricetotal))
            pricetotal = "0";
        // Any state other than TYPE_MOTHER gets the baby label.
        String name = state == TYPE_MOTHER ? "妈妈" : "宝宝";
        String statisticsNumString = getString(R.string.expectant_package_statistics_num, name, goodNum);
        statisticsNumText = new SpannableString(statisticsNumString);
        // The fixed offsets, character 4 up to the last character, assume the wording of the
        // expectant_package_statistics_num string.
        statisticsNumText.setSpan(new TextAppearanceSpan(getActivity(), R.style.SpannableStringBuilderTextType), 4, statisticsNumString.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A trailing ".0" is dropped: "20.0" becomes "20", while "12.3" is kept.
        int pos = pricetotal.indexOf(".");
        if (pos != -1) {
            String limit = pricetotal.substring(pos + 1);
            if (!TextUtils.isEmpty(limit) && "0".equals(limit)) {
                pricetotal = pricetotal.substring(0, pos);
            }
        }
        String statisticsPriceString = getString(R.string.expectant_package_statistics_price, pricetotal);
        statisticsPriceText = new SpannableString(statisticsPriceString);
        // The price is styled from character 3 to the end of the formatted resource string.
        statisticsPriceText.setSpan(new TextAppearanceSpan(getActivity(), R.style.SpannableStringBuilderTextType), 3, statisticsPriceString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Null until updateStatistics first runs; the same holds for the price text.
     */
    public SpannableString getStatisticsNumText() {
        return statisticsNumText;
    }

    public SpannableString getStatisticsPriceText() {
        return statisticsPriceText;
    }


    @Override
    public void onGoodsChecked(ExpectantPackageGoodsDO goods) {
        if (goods != null) {
            if (goods.getIs_prep() == 1) {
                //已准备的物品会移到下方，需要提示
                scrollToBottomWithToast();
            }
            updateStatistics();
            // Statistics are refreshed locally before the controller is asked to save the change.
            expectantPackageController.addGoods(getContext(), goods);
        }
    }

    /**
     * 首次移动到底部的时候需要提醒
     */
    private void scrollToBottomWithToast() {
        try {
            // When the controller reports its notice flag, the flag is cleared so the hint runs
            // once. After 500 ms the list jumps to the last row, then 200 ms later the toast
            // appears. The try block covers only the scheduling; exceptions thrown later inside
            // the runnables are not caught here.
            if (expectantPackageController.isMoveNoticeShown()) {
                expectantPackageController.clearMoveNotice();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // getCount() includes headers, so this selects the last goods row.
                        listView.setSelection(listView.getCount() - 1);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showToastById(getContext(), R.string.expectant_ready_in_down);
                            }
                        }, 200);
                    }
                }, 500);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onGoodsDeleted(ExpectantPackageGoodsDO goods) {
        // The adapter has already removed the item from the shared list, so a size of 0 means the
        // last item was just deleted.
        if (goodsList.size() == 0) {
            if (NetWorkStatusUtils.isNetworkAvailable(getActivity())) {
                loadingView.setStatus(LoadingView.STATUS_NODATA);
            } else {
                loadingView.setStatus(LoadingView.STATUS_NONETWORK);
            }
        }
        updateStatistics();
        expectantPackageController.deleteGoods(getContext(), goods);
    }

    public void onEventMainThread(NetworkChangeEvent event) {
        // Only a reconnect triggers a reload; a disconnect leaves the current list on screen.
        if (event.connected) {
            reloadData();
        }
    }

    @Override
    public void onEventMainThread(LoginEvent event) {
        reloadData();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Package data is handed to the controller on pause only while the network is available.
        if (NetWorkStatusUtils.isNetworkAvailable(getContext())) {
            expectantPackageController.unloadPackageData(getActivity(), state);
        }
    }

    public void scrollToReadyGoods() {
        readyPosition = findFirstReadyIndex();
        // -1 (nothing prepared) shows the "no ready goods" toast.
        if (readyPosition >= 0) {
            // For example, with two headers (spacer and banner) and readyPosition 5, the row is at
            // position 7.
            int listPosition = readyPosition + listView.getHeaderViewsCount();
            int firstItemPosition = listView.getFirstVisiblePosition();
            int lastItemPostion = listView.getLastVisiblePosition();
            // Rows above the viewport are jumped to directly. Visible rows are scrolled by their
            // top offset. Rows below the viewport are selected, and onScroll finishes the
            // alignment.
            if (listPosition <= firstItemPosition) {
                listView.setSelection(listPosition);
            } else if (listPosition <= lastItemPostion) {
                // Child indexes count from the first visible position, so position 7 with first
                // visible 3 is child 4.
                View targetView = listView.getChildAt(listPosition - firstItemPosition);
                int dis = targetView.getTop();
                listView.scrollBy(0, dis);
            } else {
                listView.setSelection(listPosition);
                scrollToReady = true;
            }
        } else {
            ToastUtils.showToastById(getContext(), R.string.expectant_package_no_ready_goods);
        }

    }

    /**
     * Returns the first goodsList index with is_prep 1, or -1 when none is prepared.
     */
    public int findFirstReadyIndex() {
        for (int i = 0; i < goodsList.size(); i++) {
            if (goodsList.get(i).getIs_prep() == 1) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Finishes a scrollToReadyGoods jump once the list has laid out the target row.
     */
    class RecyclerViewListener implements AbsListView.OnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (scrollToReady) {
                // The flag is cleared first so the adjustment runs on only one scroll callback.
                scrollToReady = false;
                int childIndex = readyPosition + listView.getHeaderViewsCount() - listView.getFirstVisiblePosition();
                // The target may still be off screen after the jump, so getChildAt is only used
                // inside the laid-out range.
                if (childIndex >= 0 && childIndex < listView.getChildCount()) {
                    View targetView = listView.getChildAt(childIndex);
                    int dis = targetView.getTop();
                    listView.scrollBy(0, dis);
                }
            }
        }
    }
}
