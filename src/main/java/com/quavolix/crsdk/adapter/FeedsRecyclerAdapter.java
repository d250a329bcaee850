/*
 * Wraps a host RecyclerView adapter and mixes ad entries into its list. The ads are kept in a
 * sorted map keyed by display position. Item count, view types, holder creation and binding are
 * each sent either to the view manager for ad rows or to the wrapped adapter at a translated
 * index. getObject decides whether a display position holds an ad, and getOriginalPosition maps
 * every other position back to a host index; both of these, and getItemCount, depend on
 * getNotTopicFixNum, which gives the PREGNANCY_HOME page its own handling. Binding and scroll
 * callbacks run checkRangeChanged, which tracks positions entering and leaving the visible range
 * and posts show-period records through doPostShowPeriod. When the hide flag is set or there is no
 * manager or config, the adapter passes the host list through unchanged.
 */
package com.quavolix.crsdk.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.adapter.manager.AdapterRecyclerManager;
import com.quavolix.crsdk.adapter.model.CRShowPositionModel;
import com.quavolix.crsdk.listener.OnListViewStatusListener;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CRShowPeriodModel;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.util.MessageADTool;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.video.core.JCMediaManager;
import com.quavolix.crsdk.video.view.VideoPlayStatus;
import com.quavolix.crsdk.view.manager.BaseRecyclerViewManager;
import com.quavolix.crsdk.view.model.CRDataModel;
import com.oblatia.sdk.core.StringUtils;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FeedsRecyclerAdapter extends RecyclerView.Adapter {
    private final static String TAG = "FeedsRecyclerAdapter";
    private Context mContext;
    private RecyclerView.Adapter mOrginalAdapter;
    /**
     * Ad lists keyed by the display position of their first model (see addObjectAd); the TreeMap
     * keeps keys ascending, and the in-order scans in getObject, firstIsAd and modifyPosition rely
     * on that.
     */
    private TreeMap<Integer, List<CRDataModel>> mObjectHashMap = new TreeMap<>();
    /**
     * Null when the factory returns none and after releaseAll; most paths check it, and the others
     * run inside try blocks.
     */
    private BaseRecyclerViewManager mViewManager;
    /**
     * When true, getItemCount, getObject and getOriginalPosition treat the adapter as the host
     * list alone.
     */
    private boolean mIsNeedHideAd = false;
    private int mPageId;
    private int mPosId;
    private int mForumId;

    /**
     * true posts stock statistics on every bind; false caches holders for a later adStatistics
     * call instead.
     */
    private boolean mNeedAutoStatistics = true;
    // 重计算次数
    private int mRecursionTimes = 0;
    /**
     * Last visible range seen by checkRangeChanged, counted after the header rows; -1 before the
     * first pass, so the first disappear loop only looks up position -1 and finds nothing.
     */
    private int mFirstVisiblePosition = -1;
    private int mLastVisiblePosition = -1;
    /**
     * Show-period state per display position, created lazily in checkRangeChanged and only for
     * positions the controller says need reporting.
     */
    private TreeMap<Integer,CRShowPositionModel> mShowPeriodData = new TreeMap<>();

    // 缓存holder信息
    private Map<Integer, SoftReference<RecyclerView.ViewHolder>> mMapPosition = new HashMap<>();

    /**
     * The view manager comes from AdapterRecyclerManager, which is given this adapter as well as
     * the page id and config.
     */
    public FeedsRecyclerAdapter(Context context, RecyclerView.Adapter recyclerAdapter, CRRequestConfig requestConfig, int pageId,
                                int posId, int forumId) {
        mContext = context;
        mOrginalAdapter = recyclerAdapter;
        mPageId = pageId;
        mPosId = posId;
        mForumId = forumId;
        mViewManager = AdapterRecyclerManager.getViewRecyclerManagerByCRKey(mContext, mPageId, requestConfig, this);
    }


    /**
     * Keys the list by the mPosition of its first model, so a later list with the same first
     * position replaces the earlier one; an empty list throws from get(0).
     */
    public void addObjectAd(List<CRDataModel> mCRModels) {
        mObjectHashMap.put(mCRModels.get(0).mPosition, mCRModels);
        notifyDataSetChanged();
    }

    /**
     * Only a real change resets video state (progress included) and redraws; setting the same
     * value again does nothing.
     */
    public void setNeedHideAd(boolean needHideAd) {
        if (mIsNeedHideAd != needHideAd) {
            mIsNeedHideAd = needHideAd;
            resetVideoPlayStutas(true);
            notifyDataSetChanged();
        }
    }

    /**
     * Scans keys 0 to 9 in order: a missing or empty key ends the scan, closed entries are stepped
     * over, and the first open entry gives true. For example, key 0 closed and key 1 open gives
     * true, but a lone key 1 gives false because key 0 is missing.
     */
    public boolean firstIsAd() {
        if (!mIsNeedHideAd) {
            for (int i = 0; i < 10; i++) {
                List<CRDataModel> models = mObjectHashMap.get(i);
                if (models != null && !models.isEmpty()) { //假数据，非关闭的位置
                    if (!models.get(0).mIsClose) {
                        return true;
                    }
                } else {
                    break;
                }
            }
        }
        return false;
    }

    // 检测当前item是否是first ad
    public boolean checkCurrentIsfirstAd(int position) {
        // Same scan as firstIsAd, but answers whether position equals the key of the first open
        // entry in the unbroken run starting at 0.
        if (!mIsNeedHideAd) {
            for (int i = 0; i < 10; i++) {
                List<CRDataModel> models = mObjectHashMap.get(i);
                if (models != null && !models.isEmpty()) { //假数据，非关闭的位置
                    if (!models.get(0).mIsClose){
                        return (position == i);
                    }
                } else {
                    break;
                }
            }
        }
        return false;
    }

    /**
     * 向上检测是否最后一个原生数据
     *
     * @param realPosition
     * @return
     */
    public boolean upIsOrginalLastItem(int realPosition) {
        // Walks backward from the row above. Closed ad rows are stepped over, an open ad row
        // returns false at once, and a host row ends the walk with true only when it maps to the
        // host's last index; other host rows let the walk continue. Positions below 1 give false.
        boolean isOrginalLastItem;
        //假数据，非关闭的位置
        if (realPosition < 1) {
            isOrginalLastItem = false;
        } else {
            isOrginalLastItem = false;
            for (int mPosition = realPosition - 1; mPosition >= 0; mPosition--) {
                Object obj = getObject(mPosition);
                if (obj == null) {
                    int position = getOriginalPosition(mPosition);
                    if (mOrginalAdapter.getItemCount() == position + 1) {
                        isOrginalLastItem = true;
                        break;
                    }
                } else {
                    if (!((List<CRDataModel>) obj).get(0).mIsClose) {
                        return false;
                    }
                }
            }
        }
        return isOrginalLastItem;
    }

    //获取该position是否是最后一个实际位置
    public boolean currentIsLast(int realPosition) {
        // Any open ad keyed after realPosition means this is not the last row. Otherwise, closed
        // ads after it are subtracted from getItemCount, because they still count as rows: with a
        // count of 12 and one closed ad after position 10, 12 - 1 == 10 + 1, so position 10 is
        // last.
        boolean isLast = true;
        int closeCounts = 0;
        Iterator<Map.Entry<Integer, List<CRDataModel>>> iterator = mObjectHashMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, List<CRDataModel>> entry = iterator.next();
            List<CRDataModel> models = entry.getValue();
            int objPosition = entry.getKey();
            if ((realPosition < objPosition) && !models.get(0).mIsClose) {
                isLast = false;
                break;
            }
            if (realPosition < objPosition && models.get(0).mIsClose) {
                closeCounts++;
            }
        }
        if (isLast && getItemCount() - closeCounts == realPosition + 1) {
            return true;
        }
        return false;
    }

    // 非固定位的置顶广告数量
    private int getTopAdCount(int mNeedAddNum) {
        // Takes the given count, subtracts the config's non-fixed number, and adds one when the
        // topic ad is not shown, with a floor of 0. For example, 5 passed with config 3 and the
        // topic shown gives 2. Hidden ads or a missing config give 0.
        int topNum = 0;
        if (!mIsNeedHideAd && mViewManager != null && mViewManager.getCRRequestConfig() != null) {
            int num = mNeedAddNum - mViewManager.getCRRequestConfig().getNotTopicFixNum()
                    + (mViewManager.getCRRequestConfig().isShowPregnancyHomeTopicAD() ? 0 : 1);
            if (num > 0) topNum = num;
        }
        return topNum;
    }

    // 非固定位的置顶广告数量
    public int getTopAdCount() {
        // Feeds the current getNotTopicFixNum into the calculation above.
        return getTopAdCount(getNotTopicFixNum());
    }

    //孕知识非固定位ad数量
    public int getNotTopicFixNum(){
        // Only the PREGNANCY_HOME page gets a nonzero count. It starts from the config's non-fixed
        // number, minus one when the topic ad is not shown. Unless ads are hidden, it then walks
        // the entries in key order, skipping topic items, and adds one for each entry whose
        // ordinal - 1 is within ad_num - topAdCount, stopping at the first one past that bound.
        // Because the bound grows as ad_num grows, each counted entry widens the window for the
        // next. Example: config 3 with topic shown gives ad_num 3 and topAdCount 1; ordinal 2
        // passes (1 <= 2), making 4; ordinal 5 fails (4 <= 3), so 4 is returned.
        int ad_num = 0;
        if (mViewManager != null && mViewManager.getCRRequestConfig() != null) {
            if (mPageId == CR_ID.PREGNANCY_HOME.value()) {
                ad_num = mViewManager.getCRRequestConfig().getNotTopicFixNum();
                if (!mViewManager.getCRRequestConfig().isShowPregnancyHomeTopicAD()) {
                    ad_num--;
                }
                if (!mIsNeedHideAd) {
                    int topAdCount = 0;
                    if (mViewManager.getCRRequestConfig().isShowPregnancyHomeTopicAD()) {
                        topAdCount++;
                    }
                    //真实的非固定位
                    for ( Map.Entry<Integer, List<CRDataModel>> objectEntry : mObjectHashMap.entrySet()) {
                        List<CRDataModel> mCRModels = objectEntry.getValue();
                        if(mCRModels.get(0).getCRModel().getPosition() == CR_ID.PREGNANCY_HOME_TOPIC_ITEM.value()) {
                            continue;
                        }
                        //非固定位优先级小于当前
                        if(mCRModels.get(0).getCRModel().ordinal - 1 <= ad_num - topAdCount) {
                            ad_num++;
                        }else {
                            break;
                        }
                    }
                }
            }
        }
        return ad_num;
    }

    /**
     * 全部广告清空
     */
    public void clearAD() {
        // Drops every ad and clears the video flags but keeps play progress, unlike setNeedHideAd.
        mObjectHashMap.clear();
        resetVideoPlayStutas(false);
        notifyDataSetChanged();
    }

    /**
     * 每一次数据改变；孕知识关闭以后，不需要清空的
     *
     * @param adProvince
     */
    public void removeAD(int adProvince) {
        // Does not remove the entry: it marks the first model closed, so the key stays in the map
        // and in getItemCount, and the closed checks in firstIsAd, upIsOrginalLastItem and
        // currentIsLast see it. The argument is a display position as read by getObject, and any
        // failure is printed and swallowed.
        try {
            Object object = getObject(adProvince);
            if (object != null) {
                List<CRDataModel> models = (List<CRDataModel>) object;
                models.get(0).mIsClose = true;
            }
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //真实清除广告
    public void clearADReally(String apiSource,int crPosition, int crOrdinal) {
        // Removes at most one entry: the first in key order whose model matches both position and
        // ordinal, and whose source equals apiSource unless StringUtils.isNull accepts apiSource.
        try {
            boolean needClear = false;
            int adProvince = 0;
            Iterator<Map.Entry<Integer, List<CRDataModel>>> iterator = mObjectHashMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Integer, List<CRDataModel>> entry = iterator.next();
                List<CRDataModel> models = entry.getValue();
                if(models.get(0).getCRModel().position == crPosition && models.get(0).getCRModel().ordinal == crOrdinal){
                    if(StringUtils.isNull(apiSource) || models.get(0).getCRModel().source.equals(apiSource)){
                        needClear = true;
                        adProvince = entry.getKey();
                        break;
                    }
                }
            }
            // The removal waits until the loop has ended, and the list is redrawn only when
            // something was found.
            if(needClear){
                mObjectHashMap.remove(adProvince);
                notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 重置视频播放状态
    public void resetVideoPlayStutas(boolean needResetPlayProgress) {
        // Runs only when the status map is non-empty. It resets the media manager for the config's
        // unique video id, then clears the five flags of every status; progress and report
        // counters are cleared only on request.
        if(mViewManager != null && mViewManager.getCRRequestConfig() != null && mViewManager.getCRRequestConfig().getVideoPlayStatusMaps() != null && !mViewManager.getCRRequestConfig().getVideoPlayStatusMaps().isEmpty()){
            JCMediaManager.resetMediaManagerStatus(mViewManager.getCRRequestConfig().getUniqueVideoId(), true);
            for (Map.Entry<Integer, VideoPlayStatus> entry : mViewManager.getCRRequestConfig().getVideoPlayStatusMaps().entrySet()) {
                VideoPlayStatus videoPlayStatus = entry.getValue();
                videoPlayStatus.isCompleted = false;
                videoPlayStatus.isPlaying = false;
                videoPlayStatus.isPaused = false;
                videoPlayStatus.isInited = false;
                videoPlayStatus.isScrolled = false;
                if (needResetPlayProgress) {
                    videoPlayStatus.progress = 0;
                    videoPlayStatus.reportPlay = 0;
                    videoPlayStatus.reportStatus = 0;
                }
            }
        }
    }

    /**
     * 按广告位id移除广告
     *
     * @param adPosition
     */
    public void removeADByPosid(int adPosition) {
        try {
            // Matching keys are collected first and removed after the scan, because removing from
            // the TreeMap while its entry iterator is open would throw
            // ConcurrentModificationException.
            List<Integer> positions = new ArrayList<>();
            Iterator<Map.Entry<Integer, List<CRDataModel>>> iterator = mObjectHashMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Integer, List<CRDataModel>> entry = iterator.next();
                List<CRDataModel> models = entry.getValue();
                if (models.get(0).getCRModel().getPosition() == adPosition) {
                    positions.add(entry.getKey());
                }
            }
            for(int position : positions){
                mObjectHashMap.remove(position);
            }
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Either builds a manager from the config's cr id or gives the existing one the new config;
     * both paths close and post open show periods through resetShowPeriod. The factory result is
     * checked before a listener is registered under -10008; only its scrolling callback does work,
     * re-running checkRangeChanged, while start and finish are empty.
     */
    public void resetViewManager(CRRequestConfig mRequestConfig) {
        if (mViewManager == null) {
            mViewManager = AdapterRecyclerManager.getViewRecyclerManagerByCRKey(mContext, mRequestConfig.getCr_id(), mRequestConfig, this);
            resetShowPeriod();
        } else {
            mViewManager.setCRRequestConfig(mRequestConfig);
            resetShowPeriod();
        }
        if(mViewManager != null){
            mViewManager.getCRRequestConfig().setListViewStatusListener(-10008, new OnListViewStatusListener() {
                @Override
                public void onScrollStart() {

                }

                @Override
                public void onScrollFinish() {

                }

                @Override
                public void onScrolling() {
                    checkRangeChanged();
                }
            });
        }
    }

    /**
     * 释放
     */
    public void releaseAll() {
        // Leaves mViewManager null, so the adapter passes the host list through until
        // resetViewManager runs; show data is cleared only when a manager existed.
        mObjectHashMap.clear();
        if (mViewManager != null) {
            mViewManager.releaseAll();
            mShowPeriodData.clear();
        }
        mViewManager = null;
    }

    /**
     * 数据更新，重计算展示时段
     */
    private void resetShowPeriod(){
        // Each tracked position that is still showing and not paused has its running period closed
        // and posted. Every entry then restarts with count 0 and a fresh start time; isShowing is
        // left as it was.
        Iterator<Map.Entry<Integer, CRShowPositionModel>> iterator_show = mShowPeriodData.entrySet().iterator();
        while (iterator_show.hasNext()){
            Map.Entry<Integer, CRShowPositionModel> showEntry = iterator_show.next();
            CRShowPositionModel showPeriodModel = showEntry.getValue();
            if(showPeriodModel.isShowing && !showPeriodModel.isPause){
                showPeriodModel.show_period = System.currentTimeMillis() - showPeriodModel.start_time;
                doPostShowPeriod(showPeriodModel);
            }
            showPeriodModel.show_count = 0;
            showPeriodModel.start_time = System.currentTimeMillis();
        }
    }

    /**
     * 切换视图显示状态
     * @param mVisible 可见为true
     */
    public void changeListViewVisiable(boolean mVisible){
        // Hiding pauses each showing, unpaused entry, posts its elapsed time and moves its start
        // to now. Showing again resumes only entries that were paused while showing, with a new
        // start time, so hidden time is never added to a period.
        if(!mVisible) {
            Iterator<Map.Entry<Integer, CRShowPositionModel>> iterator_show = mShowPeriodData.entrySet().iterator();
            while (iterator_show.hasNext()){
                Map.Entry<Integer, CRShowPositionModel> showEntry = iterator_show.next();
                CRShowPositionModel showPeriodModel = showEntry.getValue();
                if(showPeriodModel.isShowing && !showPeriodModel.isPause){
                    showPeriodModel.isPause = true;
                    long currentTime = System.currentTimeMillis();
                    showPeriodModel.show_period = currentTime - showPeriodModel.start_time;
                    showPeriodModel.start_time = currentTime;
                    doPostShowPeriod(showPeriodModel);
                }
            }
        }else{
            Iterator<Map.Entry<Integer, CRShowPositionModel>> iterator_show = mShowPeriodData.entrySet().iterator();
            while (iterator_show.hasNext()){
                Map.Entry<Integer, CRShowPositionModel> showEntry = iterator_show.next();
                CRShowPositionModel showPeriodModel = showEntry.getValue();
                if(showPeriodModel.isShowing && showPeriodModel.isPause){
                    showPeriodModel.isPause = false;
                    showPeriodModel.start_time = System.currentTimeMillis();
                }
            }
        }
    }

    /**
     * 展开展示上报状态机
     */
    private void checkRangeChanged(){
        // Does nothing when the exposure time setting is 0 or the layout manager is not a
        // LinearLayoutManager; visible positions are shifted down by the manager's header count so
        // they match ad positions.
        if(CRController.getInstance().getCRCacheManager().getADConfig().getExposure_time() != 0){
            if(mViewManager != null && mViewManager.getCRRequestConfig() != null){
                int firstVisiblePosition;
                int lastVisiblePosition;
                if(mViewManager.getCRRequestConfig().getRecyclerView().getLayoutManager() instanceof LinearLayoutManager){
                    int header_count = mViewManager.getHeaderCount();
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mViewManager.getCRRequestConfig().getRecyclerView().getLayoutManager();
                    firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition() - header_count;
                    lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition() - header_count;
                    // An empty range (first above last) or an unchanged range leaves all state as
                    // it is.
                    if(firstVisiblePosition <= lastVisiblePosition){
                        if(mFirstVisiblePosition != firstVisiblePosition || mLastVisiblePosition != lastVisiblePosition){
                            //回收布局消失信息
                            for(int disappear = mFirstVisiblePosition;disappear <= mLastVisiblePosition;disappear++){
                                // Only positions in the old range but outside the new one are
                                // closed. With old 3..7 and new 5..9, positions 3 and 4 close, and
                                // their time is posted only if they were showing and not paused.
                                if(disappear < firstVisiblePosition || disappear > lastVisiblePosition){
                                    CRShowPositionModel showPositionModel = mShowPeriodData.get(disappear);
                                    if(showPositionModel != null && showPositionModel.isShowing){
                                        showPositionModel.isShowing = false;
                                        if(!showPositionModel.isPause){
                                            showPositionModel.show_period = System.currentTimeMillis() - showPositionModel.start_time;
                                            doPostShowPeriod(showPositionModel);
                                        }
                                    }
                                }
                            }
                            // ad_num is computed once for the whole pass. In the loop that
                            // follows, only positions newly in range (8 and 9 in the example
                            // above) start a period; negative positions (header rows) and
                            // positions already in the old range are skipped, so running periods
                            // keep their start time.
                            int ad_num = getNotTopicFixNum();
                            //设置起始广告位展示信息
                            for(int appear = firstVisiblePosition;appear <= lastVisiblePosition;appear++){
                                if(appear < 0){
                                    continue;
                                }
                                if(appear >= mFirstVisiblePosition && appear <= mLastVisiblePosition){
                                    continue;
                                }
                                CRShowPositionModel showPositionModel = mShowPeriodData.get(appear);
                                // A new model is kept only when the controller's check, using page
                                // id, pos id and one-based ordinal from the view manager, says
                                // this slot needs reporting; otherwise it is dropped and checked
                                // again the next time the position appears.
                                if(showPositionModel == null){
                                    showPositionModel = new CRShowPositionModel();
                                    showPositionModel.position = appear;
                                    boolean needPostInfo = CRController.getInstance().handleCheckNeedToPostShowPeriodStatics(mViewManager.getCr_PageId(showPositionModel.position, ad_num),
                                            mViewManager.getCr_PosId(showPositionModel.position, ad_num),
                                            ""+ (mViewManager.getPostKucunPosition(showPositionModel.position, ad_num) + 1));
                                    if(!needPostInfo){
                                        continue;
                                    }
                                    mShowPeriodData.put(appear,showPositionModel);
                                }
                                mShowPeriodData.put(appear,showPositionModel);
                                showPositionModel.isShowing = true;
                                showPositionModel.isPause = false;
                                showPositionModel.start_time = System.currentTimeMillis();
                                showPositionModel.show_period = 0;
                            }
                            // The new range is stored only after both passes, so both compare
                            // against the previous range.
                            mFirstVisiblePosition = firstVisiblePosition;
                            mLastVisiblePosition = lastVisiblePosition;
                        }
                    }
                }
            }
        }
    }

    /**
     * 广告展示时段回传
     */
    private void doPostShowPeriod(CRShowPositionModel showPeriodModel){
        // Skips when the exposure setting is 0, when there is no config, or when the period is
        // under 500 ms; a skipped period does not advance show_count.
        if(CRController.getInstance().getCRCacheManager().getADConfig().getExposure_time() == 0){
            return;

        }
        if(mViewManager == null || mViewManager.getCRRequestConfig() == null){
            return;
        }
        if(showPeriodModel.show_period < 500){
            return;
        }
        int ad_num = getNotTopicFixNum();
        CRShowPeriodModel crShowPeriodModel = new CRShowPeriodModel();
        crShowPeriodModel.position = mViewManager.getCr_PosId(showPeriodModel.position, ad_num);
        // The ordinal is the manager's index plus one, sent as a string, matching the value given
        // to the check in checkRangeChanged.
        crShowPeriodModel.ordinal = "" + (mViewManager.getPostKucunPosition(showPeriodModel.position, ad_num) + 1);
        crShowPeriodModel.time = showPeriodModel.show_period;
        // The pre-increment makes the first posted record sequence 1; resetShowPeriod sets the
        // count back to 0.
        crShowPeriodModel.sequence = ++showPeriodModel.show_count;
        crShowPeriodModel.plan_id = showPeriodModel.plan_id;
        crShowPeriodModel.forum_id = mForumId;
        CRController.getInstance().postADShowPeriod(crShowPeriodModel);
    }

    @Override
    public int getItemViewType(int position) {
        // Ad rows take their type from the view manager, other rows take the host's type at the
        // translated index; any exception falls back to type 0.
        int itemViewType;
        try {
            Object object = getObject(position);
            //广告数据
            if (object != null) {
                itemViewType = mViewManager.getCRViewItemType((List<CRDataModel>) object);
            } else {
                int mPosition = getOriginalPosition(position);
                //原生数据
                itemViewType = mOrginalAdapter.getItemViewType(mPosition);
            }
        } catch (Exception e) {
            itemViewType = 0;
            e.printStackTrace();
        }
        return itemViewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Only a type the manager claims, while ads are shown, gets an ad holder; so a host type
        // the manager also claims would be built by the manager.
        if (!mIsNeedHideAd && mViewManager != null && mViewManager.getCRRequestConfig() != null && mViewManager.isCRView(viewType)) {
            return mViewManager.getRecyclerViewHolder(parent, viewType);
        }
        return mOrginalAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Any exception during binding is printed and does not stop the statistics and range steps
        // below.
        try {
            Object object = getObject(position);
            if (object != null) {
                mViewManager.onBindCRViewHolder(holder, (List<CRDataModel>) object,position);

            } else {
                int mPosition = getOriginalPosition(position);
                // A translated index past the host's count is not bound, which leaves the holder
                // as it was.
                if (mPosition < mOrginalAdapter.getItemCount()) {
                    mOrginalAdapter.onBindViewHolder(holder, mPosition);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With auto statistics, each bind posts stock statistics with the current non-fixed count.
        // Otherwise the holder is cached by position behind a SoftReference, which the garbage
        // collector may clear before adStatistics reads it.
        if (mNeedAutoStatistics) {
            if (mViewManager != null) {
                mViewManager.doPostkucunStatics(position, getNotTopicFixNum());
            }
        } else {
            SoftReference<RecyclerView.ViewHolder> holderSoftReference = new SoftReference<RecyclerView.ViewHolder>(holder);
            mMapPosition.put(position, holderSoftReference);
        }
        // Runs on every bind, so range tracking also updates while items are laid out without
        // scrolling.
        checkRangeChanged();
    }

    @Override
    public int getItemCount() {
        // With ads hidden or no config, the count is the host's own count.
        int showAdCount;
        int orginalCount = mOrginalAdapter.getItemCount();
        //强制清空的,不作处理
        if (mIsNeedHideAd || mViewManager == null || mViewManager.getCRRequestConfig() == null) {
            showAdCount = orginalCount;
        } else {
            int ad_num = getNotTopicFixNum();
            // ad_num is computed once so the comparator and the counting loop use the same value.
            // The sort puts PREGNANCY_HOME entries before topic items and orders the rest by
            // ordinal, with topic items shifted by ad_num; for example, with ad_num 3, a topic
            // item with ordinal 1 compares as 4, after a regular ordinal 2.
            List<List<CRDataModel>> list = new ArrayList<>();
            for(Map.Entry<Integer, List<CRDataModel>> entry : mObjectHashMap.entrySet()){
                list.add(entry.getValue());
            }
            // 按照下发顺序进行排序，置顶孕知识排在孕知识广告之后
            Collections.sort(list, new Comparator<List<CRDataModel>>() {
                @Override
                public int compare(List<CRDataModel> list1, List<CRDataModel> list2) {
                    if (list1.get(0).getCRModel().getPosition() == CR_ID.PREGNANCY_HOME_TOPIC_ITEM.value() &&
                            list2.get(0).getCRModel().getPosition() == CR_ID.PREGNANCY_HOME.value()) {
                        return 1;
                    }else if (list2.get(0).getCRModel().getPosition() == CR_ID.PREGNANCY_HOME_TOPIC_ITEM.value() &&
                            list1.get(0).getCRModel().getPosition() == CR_ID.PREGNANCY_HOME.value()) {
                        return -1;
                    }else{
                        int pos1 = list1.get(0).getCRModel().getPosition() == CR_ID.PREGNANCY_HOME_TOPIC_ITEM.value()
                                && mViewManager != null ? (ad_num + list1.get(0).getCRModel().ordinal) : list1.get(0).getCRModel().ordinal;
                        int pos2 = list2.get(0).getCRModel().getPosition() == CR_ID.PREGNANCY_HOME_TOPIC_ITEM.value()
                                && mViewManager != null ?  (ad_num + list2.get(0).getCRModel().ordinal) : list2.get(0).getCRModel().ordinal;
                        return pos1 > pos2 ? 1 : (pos1 < pos2 ? -1 : 0);
                    }
                }
            });
            // normalPosition starts at the host count and grows each time an ad lands within it;
            // fixedPosition counts ads that land past the list end, plus topic items while the
            // topic ad is off, and these are not rows. Example with no PREGNANCY_HOME ads: host
            // 10, ordinals 3 and 15; index 2 <= 10 makes normal 11, index 14 > 11 makes fixed 1,
            // so the count is 10 + 2 - 1 = 11.
            int normalPosition = orginalCount;
            int fixedPosition = 0;
            int topicADCount = mViewManager.getCRRequestConfig().isShowPregnancyHomeTopicAD() ? 1 : 0;
            for (List<CRDataModel> value : list) {
                if (value.get(0).getCRModel().getPosition()
                        == CR_ID.PREGNANCY_HOME_TOPIC_ITEM.value()
                        && !mViewManager.getCRRequestConfig()
                                .isShowPregnancyHomeTopicAD()) {
                    ++fixedPosition;
                } else {
                    int positionIndex = 0;
                    if (value.get(0).getCRModel().getPosition()
                            == CR_ID.PREGNANCY_HOME_TOPIC_ITEM.value()) {
                        positionIndex = value.get(0).getCRModel().ordinal + ad_num - 1;
                    } else {
                        positionIndex = value.get(0).getCRModel().ordinal - 1;
                    }
                    // PREGNANCY_HOME ads on that page are compared against ad_num minus the topic
                    // slot instead of against the growing normalPosition.
                    if (value.get(0).getCRModel().getPosition()
                            == CR_ID.PREGNANCY_HOME.value() && mPageId == CR_ID.PREGNANCY_HOME.value()) {
                        if (positionIndex <= ad_num - topicADCount) {
                            ++normalPosition;
                        } else{
                            ++fixedPosition;
                        }
                    } else if (positionIndex <= normalPosition) {
                        ++normalPosition;
                    } else {
                        ++fixedPosition;
                    }

                }
            }

            // When needModifyPosition holds, fixedPosition is forced to 0 and modifyPosition pulls
            // keys past the end down to follow on. If anything moved, getItemCount calls itself to
            // recount with the new keys, up to 50 times; the counter only advances after a move.
            boolean modify = needModifyPosition();//是否需要调整position
            fixedPosition = modify ? 0 : fixedPosition;
            // Uses the map size, so entries closed by removeAD still count as rows.
            int itemCount = orginalCount + mObjectHashMap.size() - fixedPosition; // 优化：删除元素的情况

            // 退出循环条件 1.不需要调整position 2.需要调整,但是调整失败,不再调整 3.递归次数达到上限
            if (!modify || !modifyPosition(orginalCount) || mRecursionTimes++ >= 50) {
                // Any exit path resets the counter for the next call.
                showAdCount = itemCount;
                //重制递归次数
                mRecursionTimes = 0;
            } else {
                showAdCount = getItemCount();
            }
        }
        return showAdCount;
    }

    /**
     * 判断是否是孕知识中的第一条新数据
     *
     * @param curPosition
     * @return
     */
    public boolean nextIsFirstBusinessData(int curPosition) {
        // True only when keys 0 through curPosition all hold non-empty ad lists and curPosition +
        // 1 holds none; for example, ads at 0 and 1 with curPosition 1 gives true. Closed state is
        // not checked.
        if (!mIsNeedHideAd) {
            for (int i = 0; i <= curPosition; i++) {
                List<CRDataModel> models = mObjectHashMap.get(i);
                if (models == null || models.isEmpty()) {
                    return false;
                }
            }
            return mObjectHashMap.get(curPosition + 1) == null ? true : false;
        }
        return false;
    }

    /**
     * 是否需要修正孕知识,已经存在的position
     *
     * @return
     */
    private boolean needModifyPosition() {
        // Only the first non-empty entry in key order matters: the result is true when its model's
        // position is PREGNANCY_HOME, on that page.
        boolean isNeedModify = false;
        //非孕知识页面不处理
        if (mPageId != CR_ID.PREGNANCY_HOME.value() || mObjectHashMap == null || mObjectHashMap.isEmpty()) {
            return isNeedModify;
        }
        Iterator<Map.Entry<Integer, List<CRDataModel>>> iterator = mObjectHashMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, List<CRDataModel>> entry = iterator.next();
            List<CRDataModel> models = entry.getValue();
            if (models != null && !models.isEmpty()) {
                isNeedModify = models.get(0).getCRModel().getPosition() == CR_ID.PREGNANCY_HOME.value();
                break;
            }
        }
        return isNeedModify;
    }

    /**
     * 修正原生条目pos
     *
     * @param itemCount 基线总条数
     * @return
     */
    private boolean modifyPosition(int itemCount) {
        boolean modifySuccess = false;

        // First finds the end of the baseline: starting from the host count, it adds one for each
        // sorted key at or below the running value and stops at the first key beyond it. Example:
        // host 5 with keys 2, 4, 9, 12; 2 gives 6 and 4 gives 7, then 9 stops the walk at 7.
        int nextPosition = itemCount;
        List<Integer> positions = new ArrayList<>();
        positions.addAll(mObjectHashMap.keySet());
        Collections.sort(positions);
        // 超过基线的不管
        Iterator<Integer> iterator1 = positions.iterator();
        while (iterator1.hasNext() && iterator1.next() <= nextPosition)
            nextPosition++;

        // Each key past the running value moves to that value, which then advances; continuing the
        // example, 9 moves to 7 and 12 moves to 8, and true is returned.
        for (Integer key : positions) {
            // pos>nextPosition 需要移动
            if (key > nextPosition) {
                List<CRDataModel> models = mObjectHashMap.get(key);
                for (CRDataModel model : models) {
                    // Each model's position and ordinal (position + 1) follow the new key, and
                    // "ordinal=" text in extraparam is rewritten from old key + 1 to the new
                    // ordinal; for example, moving key 9 to 7 turns ordinal=10 into ordinal=8.
                    model.mPosition = nextPosition;
                    CRModel myStrategyAdModel = model.getCRModel();
                    myStrategyAdModel.ordinal = model.mPosition + 1;
                    if (myStrategyAdModel.extraparam != null) {
                        myStrategyAdModel.extraparam = myStrategyAdModel.extraparam.replace("ordinal=" + (key + 1), "ordinal=" + myStrategyAdModel.ordinal);
                    }
                }
                // The loop runs over a sorted copy of the keys, so removing and re-adding keys in
                // the map does not disturb it. Every target is above the kept keys and below the
                // keys still waiting, so a move cannot overwrite another entry.
                mObjectHashMap.remove(key);
                mObjectHashMap.put(nextPosition, models);
                nextPosition++;
                modifySuccess = true;
            }
        }

        return modifySuccess;
    }

    /**
     * 还原时的坐标
     *
     * @param position
     * @return
     */
    public int getOriginalPosition(int position) {
        // Subtracts from position the number of ads whose real position, as given by the manager,
        // lies before it; an ad at exactly this position is not counted.
        if (!mIsNeedHideAd && mViewManager != null && mViewManager.getCRRequestConfig() != null) {
            // On the PREGNANCY_HOME config, ad_num and the top-ad count come from
            // getNotTopicFixNum and getTopAdCount. At or past ad_num with the topic ad shown, the
            // top count is added and PREGNANCY_HOME entries are skipped; below that, topic items
            // are skipped.
            if (mViewManager.getCRRequestConfig().getCr_id() == CR_ID.PREGNANCY_HOME.value()) {
                // 孕知识presenter 调用,要减去广告个数
                int ad_num = getNotTopicFixNum();
                int topCount = getTopAdCount(ad_num);
                //如果下发置顶,且在置顶广告以后
                boolean istopic = mViewManager.getCRRequestConfig().isShowPregnancyHomeTopicAD() && position >= ad_num;
                int i = 0;
                if (istopic) {
                    //加上置顶广告数
                    i += topCount;
                }
                Iterator<Map.Entry<Integer, List<CRDataModel>>> iterator = mObjectHashMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<Integer, List<CRDataModel>> entry = iterator.next();
                    Integer pos = entry.getKey();
                    List<CRDataModel> models = entry.getValue();
                    //略过 固定置顶广告 比对
                    if ((!istopic
                            && models.get(0).getCRModel().getPosition() == CR_ID.PREGNANCY_HOME_TOPIC_ITEM.value())
                            || (istopic
                                    && (models.get(0).getCRModel().getPosition() == CR_ID
                                            .PREGNANCY_HOME.value()
                                            || !mViewManager.getCRRequestConfig()
                                                    .isShowPregnancyHomeTopicAD()))) {
                        continue;
                    }
                    if (mViewManager != null) {
                        pos = mViewManager.getRealPosition(models.get(0), pos, ad_num);
                    }
                    if (pos < position) {
                        i++;
                    }
                }
                return position - i;
            } else {
                // Other configs count every entry; with ads at 2 and 5, position 7 maps to host
                // index 5.
                int i = 0;
                Iterator<Map.Entry<Integer, List<CRDataModel>>> iterator = mObjectHashMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<Integer, List<CRDataModel>> entry = iterator.next();
                    Integer pos = entry.getKey();
                    List<CRDataModel> models = entry.getValue();
                    if (mViewManager != null) {
                        pos = mViewManager.getRealPosition(models.get(0), pos, 0);
                    }
                    if (pos < position) {
                        i++;
                    }
                }
                return position - i;
            }
        } else {
            return position;
        }
    }

    public Object getObject(int position) {
        Object o = null;
        // Returns the ad list at a display position, or null for host rows; it is always null
        // while ads are hidden or there is no config.
        if (!mIsNeedHideAd && mViewManager != null && mViewManager.getCRRequestConfig() != null) {
            int ad_num = getNotTopicFixNum();
            //置顶广告
            if (mViewManager.getCRRequestConfig().getCr_id() == CR_ID.PREGNANCY_HOME.value()) {
                //大于广告数量是,肯定不是原生数据了
                boolean isTop = mViewManager.getCRRequestConfig().isShowPregnancyHomeTopicAD() && position >= ad_num;

                // At or past ad_num with the topic ad shown, the manager is asked for each entry
                // in key order whether it belongs at this position; if none does, null is
                // returned.
                if (isTop) {
                    //定位真实的 entry,因为置顶不是原生数据
                    Iterator<Map.Entry<Integer, List<CRDataModel>>> iterator = mObjectHashMap.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<Integer, List<CRDataModel>> entry = iterator.next();
                        o = entry.getValue();
                        boolean is = mViewManager.checkIsCurrentItem(((List<CRDataModel>) o).get(0), position, ad_num);
                        if (is) return o;
                    }

                } else {
                    //原生数据的个数
                    int count = mViewManager.getCRRequestConfig().isShowPregnancyHomeTopicAD()
                            ? mViewManager.getCRRequestConfig().getNotTopicFixNum() : mOrginalAdapter.getItemCount();
                    // Otherwise the count starts at the config's non-fixed number when the topic
                    // ad is shown, or at the host count when it is not. The loop walks non-topic
                    // entries in key order; each key at or below the count (one less with the
                    // topic ad) raises the count by one, and the first key beyond it ends the
                    // walk, so ads pushed past the end are never returned. Example without the
                    // topic ad: host 4 and keys 2 and 6; 2 raises the count to 5, then 6 > 5 stops
                    // the walk, so position 6 gives null.
                    boolean isNeedCheckTopic = mViewManager.getCRRequestConfig().isShowPregnancyHomeTopicAD();
                    Iterator<Map.Entry<Integer, List<CRDataModel>>> iterator = mObjectHashMap.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<Integer, List<CRDataModel>> entry = iterator.next();
                        o = entry.getValue();
                        if (((List<CRDataModel>) o).get(0).getCRModel().getPosition() != CR_ID.PREGNANCY_HOME_TOPIC_ITEM.value()) {
                            int pos = entry.getKey();
                            if (pos <= count - (isNeedCheckTopic ? 1 : 0)) {
                                count++;
                                //确保在 count 小于 position 是,也可以加1 且还没走 返回 return itemObject
                            } else {
                                break;
                            }
                            if (position == pos) {
                                return o;
                            }
                        }
                    }
                    return null;
                }
                return null;
            }

            // Pages other than PREGNANCY_HOME look the position up directly as a key.
            return mObjectHashMap.get(position);
        } else {
            return o;
        }

    }


    /**
     * 原生广告
     *
     * @return
     */
    public RecyclerView.Adapter getOrginalAdapter() {
        // Returns the wrapped adapter as it was given to the constructor.
        return mOrginalAdapter;
    }

    /**
     * 默认为自动统计，列表展示统计
     *
     * @param autoStatistics 默认为true
     */
    public void setNeedAutoStatistics(boolean autoStatistics) {
        // Setting false makes onBindViewHolder cache holders instead of posting, so adStatistics
        // must then be called to report.
        mNeedAutoStatistics = autoStatistics;
    }

    /**
     * 广告展示统计,调用设置 needAutoStatistics(false),才需要调用
     * 用户列表滑动完成后, 或者(onResume)
     */
    public void adStatistics() {
        // Visits every cached holder whose reference is still alive and whose view is on screen,
        // and reports stock data for its current adapter position; entries are never removed from
        // the cache here.
        Iterator<Map.Entry<Integer, SoftReference<RecyclerView.ViewHolder>>> iterator = mMapPosition.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, SoftReference<RecyclerView.ViewHolder>> entry = iterator.next();
            SoftReference<RecyclerView.ViewHolder> holderSoftReference = entry.getValue();
            if (holderSoftReference != null) {
                RecyclerView.ViewHolder holder = holderSoftReference.get();
                if (holder != null) {
                    View view = holder.itemView;
                    boolean isVisibility = isExposure(view);
                    if (isVisibility) {
                        if (mViewManager != null) {
                            // 库存模式数据上报
                            MessageADTool.checkStockReport(mViewManager.getCRRequestConfig(), holder.getAdapterPosition());
                        }

                        //是广告类的,上报 广告展示
                        if (holder.getClass() == BaseRecyclerViewManager.RecyclerViewHolder.class) {
                            // The class check is an exact match, so subclasses of
                            // RecyclerViewHolder are not reported; each CRDataModel in the ad list
                            // at the holder's position gets a show report.
                            Object object = getObject(holder.getAdapterPosition());
                            if (object instanceof List) {
                                for (Object data : (List) object) {
                                    if ((data instanceof CRDataModel)) {
                                        // 上报展现展现回调（不管原生还是sdk展现全部回调）
                                        ViewUtil.showReport(((CRDataModel) data).getCRModel());
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 控件是否可见，指的是可视页面中
     *
     * @param view
     * @return boolean
     */
    private static boolean isExposure(View view) {
        // getGlobalVisibleRect is true when any part of the view is visible, so a row that is only
        // partly on screen counts as exposed.
        return view.getGlobalVisibleRect(new Rect());
    }

}
