/*
 * Holds the flash-sale slot data fetched from the server and caches one goods-list page per slot.
 * loadCommonData replaces the held FlashSaleCommonDataModel, drops every cached page, records
 * whether the serialized date_list differs from the previous load, and copies the server's
 * current_time, which isDateActive later compares against. The index-based getters read date_list
 * through getDateBean, which falls back to slot 0 for an out-of-range index and returns null when
 * there are no slots. getOrCreateFragment gives each new page this manager, and loadFlashSaleList
 * and loadValidCheck fetch per-slot data without changing any held state.
 */
package com.oblatia.ecomain.manager;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.SparseArray;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.oblatia.ecobase.R;
import com.oblatia.ecobase.data.LoadCallBack;
import com.oblatia.ecobase.model.BaseModel;
import com.oblatia.ecomain.http.EcolibHttpManager;
import com.oblatia.ecomain.model.FlashSaleCommonDataModel;
import com.oblatia.ecomain.model.FlashSaleListDataModel;
import com.oblatia.ecomain.model.FlashSaleValidCheckModel;
import com.oblatia.ecomain.presenter.FlashSalePresenter;
import com.oblatia.ecomain.ui.flashsale.FlashSaleGoodsListFragment;
import com.oblatia.sdk.common.taskold.ThreadUtil;
import com.oblatia.sdk.core.LogUtils;

import java.lang.reflect.Modifier;

public class FlashSaleDataManager {
    private Context context;
    private FlashSalePresenter presenter;
    /**
     * Skips final, transient and static fields, and is used only by isCommonDataChanged, so final
     * fields play no part in that comparison.
     */
    private Gson gson;
    private FlashSaleCommonDataModel commonData;
    /**
     * 按时间分组索引缓存的商品列表页
     */
    private SparseArray<FlashSaleGoodsListFragment> fragments;

    /**
     * Serialized date_list of the last successful load that had one; it is null until then, so the
     * first such load always counts as a change.
     */
    private String lastDateListJson;
    /**
     * Reset to false at the start of every loadCommonData, so a failed load, or one without a
     * date_list, reports no change.
     */
    private boolean dateListChanged;
    /**
     * Server time taken from the last successful load; nothing in this class advances it, so
     * isDateActive judges slots against that moment.
     */
    private long currentTime;
    public FlashSaleDataManager(Context context) {
        this.context = context;
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT,
                Modifier.STATIC);
        gson = gsonBuilder.create();
        fragments = new SparseArray<>();
    }

    public void setPresenter(@NonNull FlashSalePresenter presenter) {
        this.presenter = presenter;
    }

    public FlashSalePresenter getPresenter() {
        return presenter;
    }

    /**
     * 常量，商品秒杀日期 未开始
     */
    public static final int STATUS_UPCOMING = 1;
    /**
     * 常量，商品秒杀日期 默认
     */
    public static final int STATUS_DEFAULT = 2;
    /**
     * 常量，商品秒杀日期 进行中
     */
    public static final int STATUS_ONGOING= 3;
    /**
     * 常量，商品秒杀日期 已结束
     */
    public static final int STATUS_ENDED = 3;
    /**
     * 常量，商品秒杀日期 关闭
     */
    public static final int STATUS_CLOSED = 3;

    /**
     * 获取时间分组状态
     * @param index
     */
    public int getDateStatus(int index) {
        // An out-of-range index still yields slot 0's status; STATUS_DEFAULT comes back only when
        // there are no slots at all.
        ensureCommonData();
        FlashSaleCommonDataModel.DateListBean ddd = getDateBean(index);
        if(ddd != null){
            return ddd.status;
        }
        return FlashSaleDataManager.STATUS_DEFAULT;
    }

    /**
     * Both bounds are inclusive: with start 1000, end 2000 and current time 2000 the slot is
     * active, and at 2001 it is not. With no slots the result is true.
     */
    public boolean isDateActive(int index){
        FlashSaleCommonDataModel.DateListBean cc = getDateBean(index);
        if(cc != null){
            return currentTime >= cc.start_time && currentTime <= cc.end_time;
        }
        return true;
    }

    /**
     * Gives 0 when there are no slots; an out-of-range index gives slot 0's start time.
     */
    public long getDateStartTime(int index){
        FlashSaleCommonDataModel.DateListBean bean = getDateBean(index);
        if(bean != null){
            return bean.start_time;
        }
        return 0;
    }

    /**
     * Creates an empty model when none is held, so the getters never dereference null. Once any
     * getter has run, isCommonDataChanged compares against that empty model instead of treating
     * the data as absent.
     */
    private void ensureCommonData(){
        if(commonData == null){
            commonData = new FlashSaleCommonDataModel();
        }
    }

    public FlashSaleCommonDataModel getCommonData() {
        ensureCommonData();
        return commonData;
    }

    /**
     * Whether data differs from the common data held (none held counts as different; null data
     * as not).
     */
    public boolean isCommonDataChanged(FlashSaleCommonDataModel data) {
        if (data == null) {
            return false;
        }
        // Equality is by serialized form, so two distinct model objects with the same non-final
        // field values count as unchanged.
        return commonData == null || !gson.toJson(data).equals(gson.toJson(commonData));
    }

    /**
     * Only swaps the model; currentTime, the cached pages and dateListChanged keep the values from
     * the last loadCommonData.
     */
    public void setCommonData(FlashSaleCommonDataModel commonData) {
        this.commonData = commonData;
    }

    /**
     * Checks the model passed in, not the held one.
     */
    public boolean hasDateList(FlashSaleCommonDataModel commonDataModel){
        return commonDataModel != null && commonDataModel.date_list != null
                && commonDataModel.date_list.size() > 0;
    }

    /**
     * 获取时间分组数量
     * @return
     */
    public int getDateCount() {
        ensureCommonData();
        if(commonData.date_list != null){
            return commonData.date_list.size();
        }
        return 0;
    }

    /**
     * 获取指定索引的日期
     * @param position
     * @return
     */
    public FlashSaleCommonDataModel.DateListBean getDateBean(int position){
        ensureCommonData();
        if(commonData.date_list != null && commonData.date_list.size() > 0){
            // Example: with 3 slots, position 5 and position -1 both return slot 0.
            if(position < 0 || position >= commonData.date_list.size()){
                position = 0;
            }
            return commonData.date_list.get(position);
        }
        return null;
    }

    /**
     * Returns the page cached for position, or creates one that carries the index in its arguments
     * and a reference to this manager, then caches it. Each successful loadCommonData empties the
     * cache, so calls after a reload build fresh pages.
     */
    public FlashSaleGoodsListFragment getOrCreateFragment(int position){
        FlashSaleGoodsListFragment fragment = null;
        if(fragments != null){
            fragment = fragments.get(position);
        }else{
            fragments = new SparseArray<>();
        }
        if(fragment == null){
            Bundle bundles = new Bundle();
            bundles.putInt("flash_sale_current_page_index", position);
            fragment = FlashSaleGoodsListFragment.newInstance(bundles);
            fragment.setDataManager(this);
            fragments.put(position, fragment);
        }
        return fragment;
    }

    /**
     * Never creates a page; returns null when none is cached for position.
     */
    public FlashSaleGoodsListFragment findFragment(int position){
        if(fragments != null && fragments.size() > 0){
            return fragments.get(position);
        }
        return null;
    }

    /**
     * 加载活动列表接口
     */
    public void loadCommonData(@NonNull final LoadCallBack<FlashSaleCommonDataModel> callBack) {
        // Cleared before the request, so hasDateListChanged reads false unless this load succeeds
        // with a date_list that differs from the previous one.
        dateListChanged = false;
        ThreadUtil.addTaskIoMsg(context, true, "", new ThreadUtil.ITasker() {
            @Override
            public Object onExcute() {
                return EcolibHttpManager.requestFlashSaleCommonData(context);
            }

            @Override
            public void onFinish(Object o) {
                if(callBack != null){
                    boolean success = true;
                    if(o != null){
                        success = ((BaseModel) o).status;
                    }
                    // A null result counts as failure; a non-null one succeeds only when its
                    // status is true.
                    if (o == null || !success) {
                        callBack.loadFail(-1, context.getResources().getString(R.string.load_fail));
                    } else {
                        commonData = ((BaseModel<FlashSaleCommonDataModel>) o).data;
                        // Pages built for the old slots are dropped before the new date list is
                        // compared, so getOrCreateFragment creates pages bound to the new data.
                        fragments.clear();
                        updateDateListJson();
                        if(commonData != null){
                            currentTime = commonData.current_time;
                        }
                        // The data passed on may be null; in that case the date-list comparison
                        // and currentTime were both skipped above.
                        callBack.loadSyccess(((BaseModel<FlashSaleCommonDataModel>) o).data);
                    }
                }
            }
        });
    }

    private void updateDateListJson(){
        if(commonData != null && commonData.date_list != null && commonData.date_list != null){
            Gson gson = new Gson();
            String oldDate = lastDateListJson;
            // Uses a default Gson, which, unlike the gson field, also serializes final fields.
            // Example: the first load has oldDate null, so any JSON differs and the flag becomes
            // true; a reload with an identical list sets it to false.
            lastDateListJson = gson.toJson(commonData.date_list);
            if(!lastDateListJson.equals(oldDate)){
                dateListChanged = true;
            }else{
                dateListChanged = false;

            }
            LogUtils.log("FlashSaleMainFragment", "old json: " + oldDate + "\n, new json: " + lastDateListJson);

        }
    }

    public boolean hasDateListChanged(){
        return dateListChanged;
    }


    /**
     * 加载指定时间分组索引的商品列表
     * @param index
     * @param id
     * @param callBack
     */
    public void loadFlashSaleList(final int index, final int id,
                                  @NonNull final LoadCallBack<FlashSaleListDataModel> callBack){
        // Uses the same success rule as loadCommonData, but the data only goes to the callback and
        // no held state changes.
        ThreadUtil.addTaskIoMsg(context, true, "", new ThreadUtil.ITasker() {
            @Override
            public Object onExcute() {
                return EcolibHttpManager.requestFlashSaleList(context, index, id);
            }

            @Override
            public void onFinish(Object o) {
                if(callBack != null){
                    boolean success = true;
                    if(o != null){
                        success = ((BaseModel) o).status;
                    }
                    if (o == null || !success) {
                        callBack.loadFail(-1, context.getResources().getString(R.string.load_fail));
                    } else {
                        callBack.loadSyccess(((BaseModel<FlashSaleListDataModel>) o).data);
                    }
                }
            }
        });
    }

    /**
     * 加载指定时间分组索引的有效性检查
     * @param index
     * @param id
     * @param callBack
     */
    public void loadValidCheck(final int index, final long id,
                                  @NonNull final LoadCallBack<FlashSaleValidCheckModel> callBack){
        // Works like loadFlashSaleList, except that id is a long and the request goes to the
        // valid-check call.
        ThreadUtil.addTaskIoMsg(context, true, "", new ThreadUtil.ITasker() {
            @Override
            public Object onExcute() {
                return EcolibHttpManager.requestFlashSaleValidCheck(context, index, id);
            }

            @Override
            public void onFinish(Object o) {
                if(callBack != null){
                    boolean success = true;
                    if(o != null){
                        success = ((BaseModel) o).status;
                    }
                    if (o == null || !success) {
                        callBack.loadFail(-1, context.getResources().getString(R.string.load_fail));
                    } else {
                        callBack.loadSyccess(((BaseModel<FlashSaleValidCheckModel>) o).data);
                    }
                }
            }
        });
    }
}
