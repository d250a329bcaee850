/*
 * Holds the paged product list for one catalog tab and keeps it ready for a two-column grid.
 * readArguments must run first because catalogId and groupId choose both the cache entry and the
 * server query. Loading comes either from the local cache or from the network, page by page, and
 * both routes feed addItems, which pads the list to an even length. updateCountdown then scans the
 * same items list, attaches a tick listener to the shared TimerController that counts down up to
 * four items in place, and refreshes the adapter.
 */
package com.quavolix.eco.controller;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.quavolix.eco.http.EcoHttpHelper;
import com.quavolix.eco.today_sale.adapter.EcoCatelogListAdapter;
import com.quavolix.eco.today_sale.model.EcoCatelogChildItemDO;
import com.quavolix.eco.today_sale.model.EcoCatelogItemDO;
import com.quavolix.eco.today_sale.model.EcoCatelogItemResult;
import com.quavolix.eco.today_sale.ui_activity.TimerController;
import com.quavolix.eco.today_sale.ui_activity.TodaySaleController;
import com.oblatia.app.common.httpold.HttpResult;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.framework.ui.listener.OnCallBackListener;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.NetWorkStatusUtil;

import java.util.ArrayList;
import java.util.List;

public class EcoCatalogController {
    /**
     * Starts at 1; loadCatalogPage treats page 1 as a refresh that replaces the list and writes
     * the cache, while nextPage moves to the next page for load-more.
     */
    private int currentPage = 1;
    private boolean hasMore;
    private boolean dataLoaded = false;
    /**
     * Shared with the adapter through getItems and indexed by position in timerPositions, so it
     * may end with a padding entry whose id is -1.
     */
    List<EcoCatelogChildItemDO> items = new ArrayList<>();
    private int page;
    private int catalogId;
    private int groupId;
    private int pageSize;

    /**
     * Indexes into items that have a countdown; at most four are kept, and the timer listener
     * reads them by index on every tick.
     */
    ArrayList<Integer> timerPositions = new ArrayList<Integer>();

    public List<EcoCatelogChildItemDO> getItems() {
        // Recreates the list if it was ever set to null, so callers never get null back.
        if (items == null) {
            items = new ArrayList<EcoCatelogChildItemDO>();
        }
        return items;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public boolean getHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    //加载更多+1
    public void nextPage() {
        currentPage++;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    /**
     * Appends a page, or replaces everything on refresh, and keeps the size even. For example, 4
     * items plus 3 new ones gives 7, so a padding item brings it to 8; the next page of 2 first
     * removes that padding (7), appends (9), then pads again to 10.
     */
    public void addItems(List<EcoCatelogChildItemDO> list, boolean isRefresh) {
        // A null or empty list changes nothing, not even on refresh, so old items stay visible.
        if (list != null && list.size() != 0) {
            if (isRefresh) {
                items.clear();
            } else {
                if (items.size() > 0) {
                    final EcoCatelogChildItemDO lastItem = items.get(items.size() - 1);
                    // Any negative id at the end is treated as padding and dropped before new
                    // items are appended, so padding never ends up in the middle of the list.
                    if (lastItem.getId() < 0) {
                        items.remove(items.size() - 1);
                    }
                }
            }
            items.addAll(list);

            // 条目数为奇数时，在最后补一个id为-1的占位数据
            if ((items.size() % 2) == 1) {
                final EcoCatelogChildItemDO itemDO = new EcoCatelogChildItemDO();
                itemDO.setId(-1);
                items.add(itemDO);
            }
        }
    }

    public boolean getDataLoaded() {
        return dataLoaded;
    }

    public void setDataLoaded(boolean dataLoaded) {
        this.dataLoaded = dataLoaded;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getCatalogId() {
        return catalogId;
    }

    public void setCatalogId(int catalogId) {
        this.catalogId = catalogId;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * 根据参数设定参数
     *
     * @param bundle
     */
    public void readArguments(Bundle bundle) {
        // Bundle.getInt returns 0 for a missing key, so an absent catalogId or groupId becomes 0.
        page = bundle.getInt("ARG_PAGE");
        catalogId = bundle.getInt("catalogId");
        groupId = bundle.getInt("groupId");
    }

    /**
     * 记录最多四条带倒计时数据的位置，并启动计时；否则停止计时并将倒计时归零
     *
     * @param mContext
     * @param isLoading
     * @param adapter
     */
    public void updateCountdown(final Context mContext, boolean isLoading, final EcoCatelogListAdapter adapter) {
        // Runs the countdown only while loading is on and the device is online. Otherwise it stops
        // the timer and zeroes every local countdown so stale values are not shown.
        try {
            if (isLoading && NetWorkStatusUtil.isConnected(mContext)) {
                // If no item has both a non-zero count and timer type 1 or 2, the timer is stopped
                // and no listener is set.
                if (hasActiveCountdown()) {
                    // 清空已记录的位置
                    timerPositions.clear();
                    // 记录有序时钟的位置

                    for (int i = 0; i < items.size(); i++) {
                        if (items.get(i).getTimer_type() == 1
                                || items.get(i).getTimer_type() == 2) {

                            // Only the first four matching positions are recorded; any later
                            // countdown items are never decremented.
                            if (timerPositions.size() < 4) {
                                timerPositions.add(i);

                                LogUtils.log("倒计时出现位置: " + i);
                            }
                        }
                    }
                    // 检查倒计时状态
                    if (!TimerController.getInstance().isRunning()) {
                        TimerController.getInstance().start();
                    }

                    TimerController.getInstance().setListener(new OnCallBackListener() {
                        @Override
                        public void onResult(Object param) {
                            if (TimerController.getInstance().isRunning()) {
                                // 针对列表中的每一条已知位置的，有序时间，都进行计数

                                for (int i : timerPositions) {
                                    // Each tick decrements every recorded position, then redraws
                                    // the whole list through the adapter if one was given.
                                    items.get(i).decreaseDownCount();
                                }
                                if (adapter != null)
                                    adapter.notifyDataSetChanged();

                            }
                        }
                    });
                } else {
                    // 列表中没有需要计时的条目，停止计时
                    TimerController.getInstance().stop();
                }
            } else {
                // 关闭有序计时器
                TimerController.getInstance().stop();
                // Zeroing here also makes hasActiveCountdown return false until new data arrives
                // with non-zero counts.
                for (EcoCatelogChildItemDO item : items) {
                    item.setDown_count(0);// 本地归零
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        } catch (final Exception ex) {
            // Any exception, such as an index that no longer fits items, is only printed; the
            // timer stays in whatever state it had reached.
            ex.printStackTrace();
        }
    }

    /**
     * True as soon as one item has a non-zero down count and timer type 1 or 2. Items with a count
     * of 0 are skipped whatever their type.
     */
    private boolean hasActiveCountdown() {
        for (EcoCatelogChildItemDO item : items) {
            if (item.getDown_count() == 0)
                continue;

            if (item.getTimer_type() == 1
                    || item.getTimer_type() == 2)
                return true;
        }
        return false;
    }

    public EcoCatelogItemDO loadCachedCatalog(final Context mContext) {
        // The cache is keyed by catalogId and groupId. A hit replaces the list as a refresh; a
        // miss returns null and leaves items alone.
        final EcoCatelogItemDO ecoHomeDO = TodaySaleController.getInstance().loadCatelogItemsCache(mContext, catalogId, groupId);
        if (ecoHomeDO != null) {
            addItems(ecoHomeDO.getItem_list(), true);
        }
        return ecoHomeDO;
    }

    public void cacheCatalog(final Context mContext, final EcoCatelogItemDO ecoHomeDO, final int pos, final int groupId) {
        TodaySaleController.getInstance().cacheCatelogItems(mContext, ecoHomeDO, pos, groupId);
    }

    public EcoCatelogItemDO loadCatalogPage(final Context mContext) {
        // Returns null when offline, when the request fails, when the body is empty, or on any
        // exception. In all of those cases items is left unchanged.
        final EcoCatelogItemDO result = fetchCatalog(mContext, groupId, catalogId, currentPage, pageSize);
        if (result != null) {
            // The first page is cached and replaces the list; later pages append after any padding
            // has been removed.
            if (currentPage == 1) {
                cacheCatalog(mContext, result, catalogId, groupId);
                addItems(result.getItem_list(), true);
            } else {
                addItems(result.getItem_list(), false);
            }
        }
        return result;
    }


    private EcoCatelogItemDO fetchCatalog(final Context mContext, int groupId, int productType, int page, int pageSize) {
        EcoCatelogItemDO result = null;
        try {
            // catalogId is passed through as productType, and it is also the position key used for
            // the cache.
            if (NetWorkStatusUtil.isConnected(mContext)) {
                final EcoHttpHelper ecoHttpHelper = new EcoHttpHelper();
                final HttpResult httpResult = ecoHttpHelper.listCatalogItems(mContext, groupId, productType, page, pageSize);
                if (httpResult.isSuccess()) {
                    final String content = httpResult.content;
                    if (!StringUtil.isEmpty(content)) {
                        // The JSON body is parsed into the result wrapper, and only its data part
                        // is returned.
                        EcoCatelogItemResult sr = JSON.parseObject(content, EcoCatelogItemResult.class);
                        result = sr.getData();
                        // This checks the field currentPage, not the page argument, before caching
                        // the first page.
                        if (currentPage == 1) {
                            TodaySaleController.getInstance().cacheCatelogItems(mContext, result, productType, groupId);
                        }
                    }
                }
            }
        } catch (final Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }
}
