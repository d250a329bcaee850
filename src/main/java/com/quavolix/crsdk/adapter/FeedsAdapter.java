/*
 * Splices ad entries (CRDataModel) into the rows of a wrapped BaseAdapter. The ads sit in TreeMaps
 * keyed by list position, so count, item, id, view-type and view lookups can translate between
 * list positions and positions in the wrapped adapter. A second map holds follow-feed ads and is
 * read only when the request config's cr id is a follow-capable page and its last record view
 * position is above zero. Inserting or removing re-keys both maps around that refresh-bar
 * position. Each getView call also re-times ad exposure for the visible range, posts a kucun
 * statistic and builds an RN ad view, a view-manager ad view or the wrapped adapter's view.
 */
package com.quavolix.crsdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.facebook.react.ReactInstanceManager;
import com.quavolix.android.react.host.VelmefenReactHost;
import com.quavolix.android.react.view.ReactView;
import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.adapter.manager.AdapterManager;
import com.quavolix.crsdk.adapter.model.CRShowPositionModel;
import com.quavolix.crsdk.listener.OnItemClickListener;
import com.quavolix.crsdk.listener.OnListViewStatusListener;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRPositionModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CRShowPeriodModel;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.video.core.JCMediaManager;
import com.quavolix.crsdk.video.view.VideoPlayStatus;
import com.quavolix.crsdk.view.FeedsRNAdView;
import com.quavolix.crsdk.view.holder.FeedsViewFactory;
import com.quavolix.crsdk.view.manager.BaseViewManager;
import com.quavolix.crsdk.view.manager.CommunityHomeItemCRManager;
import com.quavolix.crsdk.view.manager.HomeItemCRManager;
import com.quavolix.crsdk.view.manager.PregnancyTodayItemCRManager;
import com.quavolix.crsdk.view.manager.TopicDetailItemCRManager;
import com.quavolix.crsdk.view.manager.TopicItemCRManager;
import com.quavolix.crsdk.view.model.CRDataModel;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FeedsAdapter extends BaseAdapter {

    /**
     * Supplies the request config, ad view types and ad views. It stays null after the protected
     * constructor until resetViewManager runs, and becomes null again after releaseAll, so most
     * methods check it before use.
     */
    protected BaseViewManager mViewManager;
    protected BaseAdapter mOrginalAdapter;
    /**
     * Ads keyed by the list position they occupy. Ascending TreeMap order lets the count and
     * position loops add one per ad and stop at the first key past the position being resolved.
     */
    protected TreeMap<Integer, CRDataModel> mObjectHashMap = new TreeMap<>();
    // 社区v5 关注模式
    protected TreeMap<Integer, CRDataModel> mFollowObjectHashMap = new TreeMap<>();
    protected Context mContext;
    /**
     * 是否隐藏广告
     */
    public boolean mIsNeedHideAd = false;
    private static final String TAG = "FeedsAdapter";
    /**
     * The page id gates and fills kucun reports; the pos id selects the today-suggestion special
     * cases and is the first kucun position id.
     */
    protected int mPageId, mPosId;
    /**
     * Next view type to give an RN ad plan id. It starts at 31 and rises by one for each plan id
     * not seen before; assigned types are never reused or released.
     */
    private int mRNItemType = 31;
    /**
     * Plan id to its allocated view type. getView treats any type found among these values as an
     * RN ad row.
     */
    private Map<String, Integer> mRNMapID2Type = new HashMap<>();
    /**
     * Soft references to RN views built ahead of time per plan id. The garbage collector may clear
     * them, in which case getView builds a new view.
     */
    private Map<String, SoftReference<FeedsRNAdView>> mRNViewMap = new HashMap<>();

    /**
     * 动态化建议我
     */
    private List<Integer> mShowSuggestAd = new ArrayList<>();
    /**
     * When set, getCount adds no ad rows while the wrapped adapter is empty.
     */
    private boolean mOnlyShowAdIfHasData = false;

    /**
     * Only stores the references. The view manager stays null, the hide flag stays false and the
     * forum id stays 0, so ads and statistics are inactive until resetViewManager is called.
     */
    protected FeedsAdapter(Context context, BaseAdapter orginalAdapter, int page_id, int pos_id) {
        mContext = context;
        mOrginalAdapter = orginalAdapter;
        mPageId = page_id;
        mPosId = pos_id;
    }

    /**
     * Takes the hide flag from the config and resolves the view manager for this page id through
     * AdapterManager, passing this adapter in.
     */
    public FeedsAdapter(Context context, BaseAdapter orginalAdapter, CRRequestConfig config, int page_id, int pos_id, int forumId) {
        mContext = context;
        mOrginalAdapter = orginalAdapter;
        mPageId = page_id;
        mPosId = pos_id;
        mForumId = forumId;
        mIsNeedHideAd = config.isNeedHideAd();
        mViewManager = AdapterManager.getViewManagerByCRKey(context, page_id, config, this);
    }

    /**
     * 设置是否需要隐藏广告，修改后会主动调用一次setDataChanage
     */
    public void setNeedHideAd(boolean needHideAd) {
        // Refreshes only on an actual change, so repeated calls with the same value cost nothing.
        if (this.mIsNeedHideAd != needHideAd) {
            this.mIsNeedHideAd = needHideAd;
            notifyDataSetChanged();
        }
    }

    /**
     * Stops and clears video state before the maps shift, merges the ad into the main map, builds
     * its RN view if it is an RN ad, then refreshes the list.
     */
    public void addObjectAd(CRDataModel data) {
        resetVideoPlayStutas();
        AddAdWithCheck(false, data);
        checkCacheRNView(data);
        notifyDataSetChanged();
    }

    /**
     * Same sequence as addObjectAd, but the ad goes into the follow map.
     */
    public void addFollowAd(CRDataModel data) {
        resetVideoPlayStutas();
        AddAdWithCheck(true, data);
        checkCacheRNView(data);
        notifyDataSetChanged();
    }

    /**
     * 删除一条真实数据
     *
     * @param pos 已确认为真实数据的列表显示位置
     */
    public void removeRealData(int pos) {
        // Computed before either map changes, so it resolves against the layout the row was picked
        // from.
        int realPos = getRealPosition(pos);

        // 重置视频播放状态，以便找到正确的视频播放数据并停止播放
        resetVideoPlayStutas();

        // 刷新条位置
        int mHasFollowPositionOffset = mViewManager.getCRRequestConfig().getLastRecordViewPosition();

        // 主数据 map 广告位置更新
        TreeMap<Integer, CRDataModel> tempMap = new TreeMap<>();
        for (Map.Entry<Integer, CRDataModel> entry : mObjectHashMap.entrySet()) {
            int mAdPosition = entry.getKey();

            // 刷新条之前的广告会把刷新条往后推
            if (mAdPosition <= mHasFollowPositionOffset) {
                mHasFollowPositionOffset++;
            }

            // Ads at or above the deleted row keep their key. Ads below it move up one row, with
            // their ordinal, oldOrdinal and mPosition each lowered by one. Example: deleting at 6
            // re-keys an ad at 9 to 8.
            if (mAdPosition <= realPos) {
                // 数据在删除位置以上, 不做处理
                tempMap.put(mAdPosition, entry.getValue());
            } else {
                //数据在删除位置以下, 塞入Map, ordinal 减1
                CRDataModel crDataModel = entry.getValue();
                crDataModel.getCRModel().oldOrdinal = crDataModel.getCRModel().oldOrdinal - 1;
                crDataModel.getCRModel().ordinal = crDataModel.getCRModel().ordinal - 1;
                crDataModel.mPosition = crDataModel.mPosition - 1;
                tempMap.put(mAdPosition - 1, crDataModel);
            }
        }

        // 更新 map 广告
        mObjectHashMap.clear();
        // Shifted keys are collected in a separate map and copied back. Writing them into the map
        // being iterated could overwrite a neighbour entry and break the iteration.
        mObjectHashMap.putAll(tempMap);

        // 关注数据 map 广告位置更新
        if (supportFollowPage() && hasRefreshBar()) {
            // 删除位置在刷新条之上
            if (realPos < mHasFollowPositionOffset) {
                // A deletion above the bar moves the bar up, so its stored position, which counts
                // no ads, drops by one.
                mViewManager.getCRRequestConfig().setLastRecordViewPosition(mViewManager.getCRRequestConfig().getLastRecordViewPosition() - 1);
            }

            // 关注逻辑下，各项数据以及新的刷新位置更新
            TreeMap<Integer, CRDataModel> followMap = new TreeMap<>();

            for (Map.Entry<Integer, CRDataModel> entry : mFollowObjectHashMap.entrySet()) {
                CRDataModel crDataModel = entry.getValue();
                // A follow ad's list position is rebuilt from its oldOrdinal, an offset from the
                // bar, plus the ad-adjusted bar position; its current key is not used.
                int mAdPosition = crDataModel.getCRModel().oldOrdinal + mHasFollowPositionOffset;

                if (mAdPosition > realPos) {
                    // 关注数据 map 原始位置更新
                    if (realPos > mHasFollowPositionOffset) {
                        crDataModel.getCRModel().oldOrdinal = crDataModel.getCRModel().oldOrdinal - 1;
                    }

                    // 关注数据 map 前移一项
                    crDataModel.getCRModel().ordinal = crDataModel.getCRModel().ordinal - 1;
                    crDataModel.mPosition = crDataModel.mPosition - 1;
                    mAdPosition = mAdPosition - 1;
                }
                // Entries at or before the deleted row still take the recomputed position as their
                // key, which can differ from their previous key.
                followMap.put(mAdPosition, crDataModel);
            }

            // 更新 map 关注广告
            mFollowObjectHashMap.clear();
            mFollowObjectHashMap.putAll(followMap);
        }
        notifyDataSetChanged();
    }

    /**
     * With a refresh bar, both maps are rebuilt from the entries' old positions, and the bar
     * position returned by checkObjectMap anchors the follow ads. Without one, the ad goes
     * straight into its map under its mPosition.
     */
    protected void AddAdWithCheck(boolean isFollowAd, CRDataModel data) {
        //首页v5 和 社区v5 具备刷新条逻辑
        if (supportFollowPage() && hasRefreshBar()) {
            // Passing null for the map that is not receiving the ad means only one map gains an
            // entry, while both maps are still rebased.
            int mAdPosition = checkObjectMap(isFollowAd ? null : data);
            checkFollowObjectMap(mAdPosition, isFollowAd ? data : null);
        } else {
            if (isFollowAd) {
                // Without a bar, the follow map overwrites any ad already at that position and
                // does no plan id comparison.
                mFollowObjectHashMap.put(data.mPosition, data);
            } else {
                CRDataModel crDataModel = mObjectHashMap.get(data.mPosition);
                if (crDataModel == null) {
                    mObjectHashMap.put(data.mPosition, data);
                } else {
                    //优先使用 planid 较大的广告
                    long mapPlanId = 0L;
                    long dataPlanId = 0L;
                    try {
                        mapPlanId = Long.parseLong(crDataModel.getCRModel().planid);
                    } catch (NumberFormatException e) {
                    }

                    try {
                        dataPlanId = Long.parseLong(data.getCRModel().planid);
                    } catch (NumberFormatException e) {
                    }

                    if (dataPlanId > mapPlanId) {
                        mObjectHashMap.put(data.mPosition, data);
                    }
                }
            }
        }
    }

    /**
     * 通过新增广告位置重置下广告数据
     */
    private int checkObjectMap(CRDataModel data) {

        // Rebuilds the main map from old positions, returning the bar's list position after
        // counting main ads at or before it. Keys ascend, so each earlier ad pushes the bar before
        // later keys are compared with it.
        TreeMap<Integer, CRDataModel> tempMap = getTempAdMap(mObjectHashMap, data);
        // Starts from the stored bar position; with an empty map it is returned unchanged.
        int mAdPosition = mViewManager.getCRRequestConfig().getLastRecordViewPosition();
        if (!tempMap.isEmpty()) {
            TreeMap<Integer, CRDataModel> resultMap = new TreeMap<>();

            for (Map.Entry<Integer, CRDataModel> entry : tempMap.entrySet()) {
                int oldAdPosition = entry.getKey();
                int adPosition;
                CRDataModel crDataModel = entry.getValue();

                // Example: bar 3 with old positions 1, 2 and 7. Key 1 makes the bar 4 and key 2
                // makes it 5. Key 7 is past 5, so its ordinal becomes oldOrdinal + 1 and its key
                // becomes that ordinal − 1, which is oldOrdinal.
                if (oldAdPosition <= mAdPosition) {
                    adPosition = oldAdPosition;
                    mAdPosition++;// 推刷新条往下放一位
                } else {
                    CRModel crModel = crDataModel.getCRModel();
                    crDataModel.getCRModel().ordinal = crModel.oldOrdinal + 1;
                    crDataModel.mPosition = crModel.ordinal - 1;
                    adPosition = crDataModel.mPosition;
                }
                resultMap.put(adPosition, crDataModel);
            }

            mObjectHashMap.clear();
            mObjectHashMap.putAll(resultMap);
        }
        return mAdPosition;
    }

    /**
     * 社区V5、首页V5 通过新增广告位置重置下关注广告数据
     */
    private void checkFollowObjectMap(int mFeedsPosition, CRDataModel data) {
        // Re-keys every follow ad relative to the bar's list position passed in from
        // checkObjectMap, merging the new ad first if there is one.
        TreeMap<Integer, CRDataModel> tempMap = getTempAdMap(mFollowObjectHashMap, data);
        if (!tempMap.isEmpty()) {
            TreeMap<Integer, CRDataModel> resultMap = new TreeMap<>();

            for (Map.Entry<Integer, CRDataModel> entry : tempMap.entrySet()) {
                CRDataModel crDataModel = entry.getValue();
                CRModel crModel = crDataModel.getCRModel();
                // Example: bar at list position 7 and oldOrdinal 2 give ordinal 10 and key 9. Two
                // follow ads landing on the same key leave only the later one.
                crDataModel.getCRModel().ordinal = crModel.oldOrdinal + mFeedsPosition + 1;
                crDataModel.mPosition = crModel.ordinal - 1;
                resultMap.put(crDataModel.mPosition, crDataModel);
            }

            mFollowObjectHashMap.clear();
            mFollowObjectHashMap.putAll(resultMap);
        }
    }

    /**
     * Copies the entries keyed by mOldPosition rather than their current key. The incoming ad is
     * checked against the entry under its mPosition in the source map's current keys and wins only
     * with a larger numeric plan id.
     */
    private TreeMap<Integer, CRDataModel> getTempAdMap(TreeMap<Integer, CRDataModel> objectHashMap, CRDataModel data) {
        TreeMap<Integer, CRDataModel> tempMap = new TreeMap<>();
        for (Map.Entry<Integer, CRDataModel> entry : objectHashMap.entrySet()) {
            CRDataModel crDataModel = entry.getValue();
            tempMap.put(crDataModel.mOldPosition, crDataModel);
        }

        // A null ad only re-keys the existing entries; this is how the caller rebases the map that
        // is not receiving the ad.
        if (data != null) {
            int adPosition = data.mPosition;
            CRDataModel crDataModel = objectHashMap.get(adPosition);
            if (crDataModel == null) {
                tempMap.put(adPosition, data);
            } else {
                //优先使用 planid 较大的广告
                long mapPlanId = 0L;
                long dataPlanId = 0L;
                try {
                    mapPlanId = Long.parseLong(crDataModel.getCRModel().planid);
                } catch (NumberFormatException e) {
                }

                try {
                    dataPlanId = Long.parseLong(data.getCRModel().planid);
                } catch (NumberFormatException e) {
                }

                if (dataPlanId > mapPlanId) {
                    tempMap.put(adPosition, data);
                }
            }
        }
        return tempMap;
    }

    @Override
    public void notifyDataSetChanged() {
        // The wrapped adapter is notified first, inside the try, so an exception it throws is
        // printed and does not stop this adapter's own notification.
        try {
            // 重置非推荐内容广告播放状态
            resetVideoPlayStutas();
            if (mOrginalAdapter != null)
                mOrginalAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.notifyDataSetChanged();
    }

    /**
     * 重置视频播放状态
     */
    protected void resetVideoPlayStutas() {
        // Acts only when a video status map exists and is non-empty, and never for video topics.
        // It resets the media manager for the config's unique video id, then clears every flag on
        // each status so no row thinks it is still playing.
        if (mViewManager != null && mViewManager.getCRRequestConfig() != null && mViewManager.getCRRequestConfig().getVideoPlayStatusMaps() != null) {
            // 视频话题不重置播放状态
            if (!mViewManager.getCRRequestConfig().isVideoTopic() && !mViewManager.getCRRequestConfig().getVideoPlayStatusMaps().isEmpty()) {
                JCMediaManager.resetMediaManagerStatus(mViewManager.getCRRequestConfig().getUniqueVideoId(), true);
                for (Map.Entry<Integer, VideoPlayStatus> entry : mViewManager.getCRRequestConfig().getVideoPlayStatusMaps().entrySet()) {
                    VideoPlayStatus videoPlayStatus = entry.getValue();
                    videoPlayStatus.isCompleted = false;
                    videoPlayStatus.isPlaying = false;
                    videoPlayStatus.isPaused = false;
                    videoPlayStatus.isInited = false;
                    videoPlayStatus.isScrolled = false;
                }
            }
        }
    }

    /**
     * 真实数据的显示位置
     *
     * @param pos 列表位置
     */
    public int getRealPosition(int pos) {
        // Walks the main keys in ascending order, adding one for each ad at or before the running
        // position, so the result moves past inserted ads. Example: pos 3 with ads at 1 and 4
        // gives 4 after key 1, then 5 after key 4.
        int realPostion = pos;
        if (!mIsNeedHideAd) {//只有加载广告位置才需要处理，隐藏位置不处理
            if (mViewManager != null && mViewManager.getCRRequestConfig() != null) {
                Iterator<Map.Entry<Integer, CRDataModel>> iterator = mObjectHashMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    final Map.Entry<Integer, CRDataModel> entry = iterator.next();
                    int showPostion = entry.getKey();
                    // 当前的数据位置已经超过当前位置，直接退出循环, 不再累计增量
                    if (showPostion > realPostion) {
                        break;
                    } else {
                        realPostion++;
                    }
                }

                // The follow loop does not stop early. It adds one for each follow key at or below
                // the running value that the main map does not also hold.
                if (supportFollowPage() && hasRefreshBar()) { //关注也添加了广告就往上添加
                    for (Map.Entry<Integer, CRDataModel> followEntry : mFollowObjectHashMap.entrySet()) {
                        int mFollowPosition = followEntry.getKey();
                        if (mFollowPosition <= realPostion && (null == mObjectHashMap.get(mFollowPosition))) {
                            realPostion++;
                        }
                    }
                }
            }
        }
        return realPostion;
    }

    /**
     * 上方是否为原始数据的最后一条
     *
     * @param pos 列表位置
     */
    public boolean upIsOrginalLastItem(int pos) {
        // Scans upward from the row above pos. An open ad ends the scan with false, closed ads are
        // skipped, and a real row returns true only when it is the wrapped adapter's last item;
        // otherwise the scan continues upward.
        if (pos < 1) {
            // 当为第一个条时候没有往上的条
            return false;
        }

        //向上循环剥离插入的广告
        for (int i = pos - 1; i >= 0; i--) {
            Object model = getObject(i);
            if (model == null) {
                //model为null表明是真实数据，判断当前是否为最后一个条目
                int mRealFeedsPosition = getOriginalPosition(i);
                if (mOrginalAdapter != null && mOrginalAdapter.getCount() == ++mRealFeedsPosition) {
                    return true;
                }
            } else {
                // Today-suggestion lists first accept pos as the last list row. Past the wrapped
                // count, they compare the number of CRDataModel items before pos with that count.
                if (mPosId == CR_ID.PREGNANCY_HOME_TODAY_SUGGESTION.value()) {
                    // 当前条目为最后一个条目
                    if (pos >= getCount() - 1) {
                        return true;
                    }

                    // 如果用户点了广告就算在里面, 所以统计广告条数时候，需要减去被隐藏的广告
                    // 下面是针对特殊情况修正为列表实际显示内容
                    if (pos >= mOrginalAdapter.getCount()) {
                        // Counts the items before pos whose getItem result is a CRDataModel, and
                        // returns true once that count reaches the wrapped count.
                        int feedsCount = 0;
                        for (int position = 0; position < pos; position++) {
                            Object obj = getItem(position);
                            if (obj != null && obj instanceof CRDataModel) {
                                feedsCount++;
                            }
                        }
                        return feedsCount >= mOrginalAdapter.getCount();
                    }

                    if (!((CRDataModel) model).mIsClose) {
                        return false;
                    }
                } else if (!((CRDataModel) model).mIsClose) {
                    return false;
                }
            }
        }
        return false;
    }


    /**
     * 移除广告前是否是最后一条
     *
     * @param pos 列表位置
     */
    public boolean currentIsLast(int pos) {
        // Reports whether pos is the last visible ad, with closed ads within the count discounted.
        // It always returns false while ads are hidden.
        if (mIsNeedHideAd) {//隐藏后为false
            return false;
        }

        if (mViewManager != null && mViewManager.getCRRequestConfig() != null) {
            Iterator<Map.Entry<Integer, CRDataModel>> iterator = mObjectHashMap.entrySet().iterator();

            // lastHidePos ends as the highest main key within count whose ad is open. hideCount
            // counts the closed main ads within count; keys equal to count are included.
            int lastHidePos = 0;
            int hideCount = 0;
            // 剥离插入的广告
            int count = getCount();

            while (iterator.hasNext()) {
                final Map.Entry<Integer, CRDataModel> entry = iterator.next();
                CRDataModel object = entry.getValue();

                int showPosition = entry.getKey();
                if (count >= showPosition && !object.mIsClose) {
                    // 有显示的就更新，取最后显示的
                    lastHidePos = showPosition;
                } else {
                    if (count >= showPosition) {
                        hideCount++;
                    }
                }
            }

            //社区五和首页五需要验证建议我卡片
            if (supportFollowPage() && hasRefreshBar()) {
                for (Map.Entry<Integer, CRDataModel> followEntry : mFollowObjectHashMap.entrySet()) {
                    CRDataModel crDataModel = followEntry.getValue();
                    int lastFollowPosition = followEntry.getKey();
                    // A follow ad replaces the candidate only if it is open, within count and
                    // further down than the main ad found.
                    if (count >= lastFollowPosition && !crDataModel.mIsClose && lastFollowPosition > lastHidePos) {
                        // 有显示就更新，取最后显示
                        lastHidePos = lastFollowPosition;
                    }
                }
            }

            if (mPosId == CR_ID.PREGNANCY_HOME_TODAY_SUGGESTION.value()) {
                // 当前条目为最后一个条目
                if (pos >= getCount() - 1) {
                    return true;
                }

                // 如果用户点了广告就算在里面, 所以统计广告条数时候，需要减去被隐藏的广告
                // 下面是针对特殊情况修正为列表实际显示内容
                if (pos >= mOrginalAdapter.getCount()) {
                    int feedsCount = 0;
                    for (int position = 0; position < pos; position++) {
                        Object obj = getItem(position);
                        if (obj != null && obj instanceof CRDataModel) {
                            feedsCount++;
                        }
                    }
                    return feedsCount >= mOrginalAdapter.getCount();
                }

                // 要隐藏的位置小于最后一个广告的位置表示不在最后
                if (lastHidePos == pos) {
                    // 最后一个显示的广告即将被隐藏
                    if (lastHidePos == count - hideCount - 1) {
                        return true;
                    }
                }
            } else {
                // 要隐藏的位置小于最后一个广告的位置表示不在最后
                if (lastHidePos == pos) {
                    // 最后一个显示的广告即将被隐藏
                    if (lastHidePos == count - hideCount - 1) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Empties both maps and refreshes, so getCount falls back to the wrapped adapter's count.
     */
    public void clearAD() {
        cleanRNView();
        mObjectHashMap.clear();
        mFollowObjectHashMap.clear();
        notifyDataSetChanged();
    }

    /**
     * Marks the ad closed instead of deleting it. The entry keeps its key, so counts and positions
     * do not move; the closed flag is what getView and the last-item checks read.
     */
    public void removeAD(int showParentPosition) {
        Object obj = mObjectHashMap.get(showParentPosition);
        // 如果不在展示列表里面，先不处理
        if (obj != null) {
            CRDataModel object = (CRDataModel) obj;
            object.mIsClose = true;
        }

        if (supportFollowPage() && hasRefreshBar()) {
            Object followObj = mFollowObjectHashMap.get(showParentPosition);
            // 如果不在展示列表里面，先不处理
            if (followObj != null) {
                CRDataModel object = (CRDataModel) followObj;
                object.mIsClose = true;
            }
        }
        notifyDataSetChanged();
    }

    public void resetViewManager(CRRequestConfig config) {
        // Without a manager, one is built from the config's cr id; otherwise the config is swapped
        // in. Either way, running exposure periods are settled and restarted under the new config.
        if (mViewManager == null) {
            mViewManager = AdapterManager.getViewManagerByCRKey(mContext, config.getCr_id(), config, this);
            resetShowPeriod();
        } else {
            mViewManager.setCRRequestConfig(config);
            resetShowPeriod();
        }

        // 滚动时检查可见区域变化
        if (mViewManager != null) {
            // Registers a scroll listener under the key -10008 whose onScrolling re-runs the
            // exposure range check, so timing updates while scrolling as well as on getView.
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
     * Afterwards getCount returns 0 and no lookup reaches the wrapped adapter. Exposure records
     * are cleared only if a view manager existed.
     */
    public void releaseAll() {
        cleanRNView();
        mObjectHashMap.clear();
        mFollowObjectHashMap.clear();

        if (mViewManager != null) {
            mViewManager.releaseAll();
            mShowPeriodData.clear();
        }

        mViewManager = null;
        mOrginalAdapter = null;
    }

    public BaseAdapter getOrginalAdapter() {
        return mOrginalAdapter;
    }

    /**
     * 获取当前注入到列表最后一个广告所在位置信息
     */
    public int getLastADPosition() {
        // Keeps the highest main key not past the current count. When any follow key is in range,
        // the follow loop overwrites the result with its own last in-range key.
        Iterator<Map.Entry<Integer, CRDataModel>> iterator = mObjectHashMap.entrySet().iterator();
        int lastPosition = 0;
        int count = getCount();
        while (iterator.hasNext()) {
            final Map.Entry<Integer, CRDataModel> entry = iterator.next();
            int showPostion = entry.getKey();
            // 在列表范围内的就更新，取最后的
            if (count >= showPostion) {
                lastPosition = showPostion;
            }
        }

        // 针对首页、社区进行修正
        if (supportFollowPage() && hasRefreshBar()) {
            for (Map.Entry<Integer, CRDataModel> followEntry : mFollowObjectHashMap.entrySet()) {
                int mFollowPosition = followEntry.getKey();
                // 有显示的就更新，取最后显示的
                if (count >= mFollowPosition) {
                    lastPosition = mFollowPosition;
                }
            }
        }

        return lastPosition;
    }

    /**
     * 根据传入的position获取，当前插入的广告数
     */
    public int getFixADCount(int position) {
        // Counts main ads strictly before position, plus follow ads there whose key the main map
        // does not also hold.
        int count = 0;

        for (Map.Entry<Integer, CRDataModel> entry : mObjectHashMap.entrySet()) {
            int showPostion = entry.getKey();
            if (showPostion >= 0 && showPostion < position) {
                count++;
            }
        }

        if (supportFollowPage() && hasRefreshBar()) {
            for (Map.Entry<Integer, CRDataModel> entry : mFollowObjectHashMap.entrySet()) {
                int showPostion = entry.getKey();
                if ((showPostion >= 0) && (showPostion < position) && (null == mObjectHashMap.get(showPostion))) {
                    count++;
                }
            }
        }

        return count;
    }

    /**
     * 是否有数据之后再展示广告
     */
    public void onlyShowAdIfHasData() {
        // Only sets the flag; nothing is refreshed until the next notifyDataSetChanged.
        mOnlyShowAdIfHasData = true;
    }

    /**
     * 对应列表的 getCount 方法
     */
    @Override
    public int getCount() {
        // Each main key at or below the growing count adds a row; keys beyond it stay hidden.
        // Example: 3 wrapped rows with ads at 0, 4 and 9 gives 4 after key 0 and 5 after key 4; 9
        // is hidden, so the total is 3 + 3 − 1 = 5.
        if (mOrginalAdapter == null) {
            return 0;
        }

        int count = mOrginalAdapter.getCount();
        int filteradCount = count;

        // With the flag set and an empty wrapped adapter, the count stays 0 and no ad is shown on
        // its own.
        if (!mOnlyShowAdIfHasData || count >= 1) {
            if (!mIsNeedHideAd) {
                // 有出现隐藏广告的位置
                int hideCount = 0;
                if (mViewManager != null && mViewManager.getCRRequestConfig() != null) {
                    Iterator<Map.Entry<Integer, CRDataModel>> iterator = mObjectHashMap.entrySet().iterator();
                    while (iterator.hasNext()) {
                        final Map.Entry<Integer, CRDataModel> entry = iterator.next();

                        int showPostion = entry.getKey();
                        // showPostion为0时直接插入广告
                        if (showPostion <= filteradCount) {
                            filteradCount++;

                        } else {
                            hideCount++;
                        }
                    }

                    if (supportFollowPage() && hasRefreshBar()) { //关注也添加了广告就往上添加
                        for (Map.Entry<Integer, CRDataModel> followEntry : mFollowObjectHashMap.entrySet()) {
                            int mFollowPosition = followEntry.getKey();

                            // A follow key the main map also holds falls into hideCount. Both map
                            // sizes are added below, so a shared position yields one row.
                            if (mFollowPosition <= filteradCount && (null == mObjectHashMap.get(mFollowPosition))) {
                                filteradCount++;
                            } else {
                                hideCount++;
                            }
                        }

                        count = count + mObjectHashMap.size() + mFollowObjectHashMap.size() - hideCount;
                    } else {
                        count = count + mObjectHashMap.size() - hideCount;
                    }
                }
            }
        }
        return count;
    }

    /**
     * 根据position获取item,这里需要区分是原生的还是广告的
     */
    @Override
    public Object getItem(int position) {
        // Returns the ad at the position, or the wrapped adapter's item at the translated index.
        Object model = getObject(position);
        if (model == null) {
            return mOrginalAdapter.getItem(getOriginalPosition(position));
        }
        return model;
    }

    /**
     * 获取CRDataModel
     */
    public Object getObject(int position) {

        // Returns the ad at the position, or null for a real row. While ads are hidden, or without
        // a config, every row counts as real.
        CRDataModel object = null;
        if (!mIsNeedHideAd) {// 隐藏情况下不能处理
            if (mViewManager != null && mViewManager.getCRRequestConfig() != null) {

                // For today-suggestion positions past the wrapped count, an ad can be chosen by
                // its rank among the keys instead of its key.
                if (mPosId == CR_ID.PREGNANCY_HOME_TODAY_SUGGESTION.value()) {
                    object = mObjectHashMap.get(position);
                    if (position >= mOrginalAdapter.getCount()) {
                        if (mObjectHashMap.size() <= 0 || position < mOrginalAdapter.getCount() || position - mObjectHashMap.size() <= 0) {
                            // 如果当前位置小于原生View集合的个数，没走过这里直接return就行了
                        } else {
                            // 当前广告位置+1 - 在当前位置之前的广告数 >= 原生条目，表示比较靠后了，直接获取对应索引Object
                            int countAD = 0;
                            // Example: wrapped count 2, keys 0, 5 and 6, position 4. One key is at
                            // or below 4, and 4 − 1 = 3 ≥ 2, so the ad of rank 4 − 2 = 2, keyed 6,
                            // is returned.
                            for (int i = 0; i < getCount(); i++) {
                                if (mObjectHashMap.containsKey(i) && i <= position) {
                                    countAD++;
                                }
                            }
                            if (position - countAD >= mOrginalAdapter.getCount() || mOrginalAdapter.getCount() == 0) {
                                // 当前是否为广告
                                boolean isCurrentAD = false;
                                int prevIndex = 0;
                                Iterator<Integer> keys = mObjectHashMap.keySet().iterator();
                                while (keys.hasNext()) {
                                    int key = keys.next();
                                    if (prevIndex == position - mOrginalAdapter.getCount()) {
                                        object = mObjectHashMap.get(key);
                                        isCurrentAD = true;
                                        break;
                                    }
                                    prevIndex++;
                                }
                                // When no ad has the required rank, lookup falls back to the plain
                                // key.
                                if (!isCurrentAD) {
                                    object = mObjectHashMap.get(position);
                                }
                            }
                        }
                    }
                } else {
                    object = mObjectHashMap.get(position);
                }

                //判空，当首页关注与推荐广告厂商重叠时候，取planId较大值
                if (supportFollowPage() && hasRefreshBar()) {
                    CRDataModel followObject = mFollowObjectHashMap.get(position);
                    if (followObject != null) {
                        if (object == null) {
                            //原object为空取followObject
                            return followObject;
                        }
                        try {
                            long followPlanId = Long.parseLong(followObject.getCRModel().planid);
                            long planId = Long.parseLong(object.getCRModel().planid);
                            if (followPlanId > planId) {
                                return followObject;
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }
        return object;
    }

    /**
     * 获取原始数据位置，广告位置返回-1
     *
     * @param position 列表位置
     */
    public int getOriginalDataPosition(int position) {
        // Gives -1 for ad rows, so callers can tell them apart from wrapped indexes.
        Object object = getObject(position);
        if (object != null) {
            return -1;
        } else {
            return getOriginalPosition(position);
        }
    }

    /**
     * 将列表位置转化为关注页面中的位置
     */
    private int followPosition(int lastRefreshPos) {
        // Besides returning the bar's ad-adjusted list position, checkObjectMap(null) rebuilds the
        // main map from the entries' old positions, so this call changes that map.
        int prevCount = checkObjectMap(null);

        // 刷新Lespace的位置计算方法:
        // 利用已有的方法获取ListView中经过广告插入后的LespaceAD的位置, 然后相减就是关注页面的位置
        return lastRefreshPos - prevCount;
    }

    /**
     * 将列表真实位置转化为适配器的列表位置
     */
    public int getOriginalPosition(int position) {
        // Subtracts the ads at or before the fixed position, unlike getRealPosition, which
        // advances its bound. Example: position 5 with ads at 1, 3 and 8 gives 5 − 2 = 3.
        int pos = position;
        if (!mIsNeedHideAd) {//只有加载广告位置才需要处理，隐藏位置不处理
            if (mViewManager != null && mViewManager.getCRRequestConfig() != null) {
                int filteradCount = 0;
                Iterator<Map.Entry<Integer, CRDataModel>> iterator = mObjectHashMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    final Map.Entry<Integer, CRDataModel> entry = iterator.next();
                    int showPostion = entry.getKey();
                    // 当前的数据位置已经超过当前位置，直接退出循环, 不再累计增量
                    if (showPostion > position) {
                        break;
                    } else {
                        filteradCount++;
                    }
                }

                if (supportFollowPage() && hasRefreshBar()) { //关注也添加了广告就往上添加
                    for (Map.Entry<Integer, CRDataModel> followEntry : mFollowObjectHashMap.entrySet()) {
                        int mFollowPosition = followEntry.getKey();
                        if (mFollowPosition <= position && (null == mObjectHashMap.get(mFollowPosition))) {
                            filteradCount++;
                        }
                    }
                }
                pos = pos - filteradCount;
            }
        }
        return pos;
    }

    /**
     * 获取条目 id
     */
    @Override
    public long getItemId(int position) {
        Object object = getObject(position);
        if (object != null) {
            // In two's complement ~h + 1 equals −h, so an ad's id is its model's identity hash
            // negated. Example: hash 100 gives −100.
            return ~System.identityHashCode(object) + 1;
        } else {
            return mOrginalAdapter.getItemId(getOriginalPosition(position));
        }
    }

    @Override
    public int getItemViewType(int position) {
        Object object = getObject(position);
        int viewType;
        if (object != null) {
            CRModel model = ((CRDataModel) object).getCRModel();
            // Each RN plan id gets its own type the first time it is typed. Example: plan a gets
            // 31 and plan b gets 32; a asks again and gets 31.
            if (model.isRNAd()) {
                Integer type = mRNMapID2Type.get(model.planid);
                if (type != null) {
                    viewType = type;
                } else {
                    viewType = mRNItemType;
                    mRNItemType++;
                    mRNMapID2Type.put(model.planid, viewType);
                }
            } else {
                // Other ad types come from the view manager; real rows keep the wrapped adapter's
                // type at the translated index.
                viewType = mViewManager.getCRViewItemType((CRDataModel) object);
            }
        } else {
            viewType = mOrginalAdapter.getItemViewType(getOriginalPosition(position));
        }
        return viewType;
    }

    /**
     * 获取视图类型
     */
    @Override
    public int getViewTypeCount() {
        // Without a manager, only the wrapped adapter's types are reported; otherwise the
        // manager's count is added.
        if (mViewManager == null) {
            return mOrginalAdapter.getViewTypeCount();
        }
        return mOrginalAdapter.getViewTypeCount() + mViewManager.getCRViewTypeCount();
    }

    // 所有展示广告的位置统计
    protected TreeMap<Integer, CRShowPositionModel> mShowPeriodData = new TreeMap<>();

    /**
     * Settles the period of each entry that is visible and not paused, then restarts every entry
     * with show_count 0 and start_time now, so the next posted sequence begins at 1.
     */
    protected void resetShowPeriod() {
        for (Map.Entry<Integer, CRShowPositionModel> entry : mShowPeriodData.entrySet()) {
            CRShowPositionModel showPositionModel = entry.getValue();
            if (showPositionModel.isShowing && !showPositionModel.isPause) {
                showPositionModel.show_period = System.currentTimeMillis() - showPositionModel.start_time;
                doPostShowPeriod(showPositionModel);
            }
            showPositionModel.show_count = 0;
            showPositionModel.start_time = System.currentTimeMillis();
        }
    }

    /**
     * Hiding pauses each running entry and posts its elapsed time. Showing resumes paused visible
     * entries with a fresh start time, so the hidden interval is never counted.
     */
    public void changeListViewVisiable(boolean showOrHide) {
        if (!showOrHide) {
            //隐藏七巧板 pause 到当前 item 停止曝光时间
            for (Map.Entry<Integer, CRShowPositionModel> entry : mShowPeriodData.entrySet()) {
                CRShowPositionModel showPositionModel = entry.getValue();
                if (showPositionModel.isShowing && !showPositionModel.isPause) {
                    showPositionModel.isPause = true;
                    long pauseTime = System.currentTimeMillis();
                    showPositionModel.show_period = pauseTime - showPositionModel.start_time;
                    showPositionModel.start_time = pauseTime;
                    doPostShowPeriod(showPositionModel);
                }
            }
        } else {
            //展示七巧板 start 到当前 item 停止曝光时间
            for (Map.Entry<Integer, CRShowPositionModel> entry : mShowPeriodData.entrySet()) {
                CRShowPositionModel showPositionModel = entry.getValue();
                if (showPositionModel.isShowing && showPositionModel.isPause) {
                    showPositionModel.isPause = false;
                    showPositionModel.start_time = System.currentTimeMillis();
                }
            }
        }
    }


    // 记录要统计的可见区域临时变量
    private int mFirstVisiblePosition = -1, mLastVisiblePosition = -1;

    /**
     * 在 adapter 的 getView 方法中触发这个方法
     */
    protected void checkRangeChanged() {
        // An exposure time of 0 in the ad config turns timing off entirely; doPostShowPeriod
        // checks the same value.
        if (CRController.getInstance().getCRCacheManager().getADConfig().getExposure_time() != 0) {
            if (mViewManager == null || mViewManager.getCRRequestConfig() == null) {
                return;
            }
            // 话题详情隐藏广告时不处理
            if (mIsNeedHideAd && mViewManager.getCRRequestConfig().getCr_id() == CR_ID.TOPIC_DETAIL.value()) {
                return;
            }

            // 有新闻位置时不处理
            if (mViewManager.getCRRequestConfig().getNewsOrdinal() > 0) {
                return;
            }

            int total = getCount();
            int headerCount = mViewManager.getCRRequestConfig().getFeedsListView().getHeaderViewsCount();
            int footerCount = mViewManager.getCRRequestConfig().getFeedsListView().getFooterViewsCount();

            // 得到的位置是相对列表的位置， 广告管理模块都是以 adapter 为准的,需要将位置偏移一下
            int startPosition = mViewManager.getCRRequestConfig().getFeedsListView().getFirstVisiblePosition() - headerCount;
            int endPosition = mViewManager.getCRRequestConfig().getFeedsListView().getLastVisiblePosition() - headerCount;

            if (startPosition > endPosition) {
                return;
            }

            // An unchanged window returns early, which keeps the repeated calls from getView
            // cheap.
            if (mFirstVisiblePosition == startPosition && mLastVisiblePosition == endPosition) {
                return;
            }

            // 先处理非可见或者已经不可见的
            for (int i = mFirstVisiblePosition; i <= mLastVisiblePosition; i++) {
                if (i >= startPosition && i <= endPosition) {
                    // 仍然在可视范围
                    continue;
                }
                // 不可见，停止计时
                CRShowPositionModel resetObject = mShowPeriodData.get(i);
                if (resetObject != null && resetObject.isShowing) {
                    resetObject.isShowing = false;
                    if (!resetObject.isPause) {
                        //已停止，结算上一次曝光时间
                        resetObject.show_period = System.currentTimeMillis() - resetObject.start_time;
                        doPostShowPeriod(resetObject);
                    } else {
                        //暂停中，上一次曝光时间已结算
                    }
                }
            }

            // 处理可见，之前不可见的
            for (int showPosition = startPosition; showPosition <= endPosition; showPosition++) {
                // 出边界了，直接无视
                if (showPosition < 0 || total <= 0 || showPosition >= total) {
                    continue;
                }

                // 原来就已经可见, 不需要处理
                if (showPosition >= mFirstVisiblePosition && showPosition <= mLastVisiblePosition) {
                    continue;
                }

                CRShowPositionModel showObject = mShowPeriodData.get(showPosition);
                if (showObject == null) {
                    showObject = new CRShowPositionModel();
                    showObject.position = showPosition;
                    // An entry is created only if the controller approves reporting for this cr
                    // id, ad position and one-based ordinal. A rejected position is checked again
                    // the next time it enters the window.
                    if (!CRController.getInstance().handleCheckNeedToPostShowPeriodStatics(mViewManager.getCRRequestConfig().getCr_id(), mViewManager.getCRRequestConfig().getAd_pos().value(),
                            ((showObject.position + 1) + ""))) {
                        continue;
                    }
                    mShowPeriodData.put(showPosition, showObject);
                }

                // Timing restarts on every entry into the window, while show_count is kept so the
                // posted sequence keeps counting up.
                showObject.isShowing = true;
                showObject.isPause = false;
                showObject.start_time = System.currentTimeMillis();
                showObject.show_period = 0;
            }

            mFirstVisiblePosition = startPosition;
            mLastVisiblePosition = endPosition;
        }
    }

    // 当前广告模块的社区板块，用于曝光时间上报
    private int mForumId;

    private void doPostShowPeriod(CRShowPositionModel resetObject) {
        if (CRController.getInstance().getCRCacheManager().getADConfig().getExposure_time() == 0) {
            return;
        }
        if (mViewManager == null || mViewManager.getCRRequestConfig() == null) {
            return;
        }

        // < 500毫秒的不核计
        if (resetObject.show_period < 500) {
            return;
        }
        CRShowPeriodModel periodModel = new CRShowPeriodModel();
        periodModel.position = mViewManager.getCRRequestConfig().getAd_pos().value();
        periodModel.ordinal = ((resetObject.position + 1) + "");

        periodModel.time = resetObject.show_period;
        periodModel.sequence = ++resetObject.show_count;
        periodModel.plan_id = resetObject.plan_id;
        periodModel.forum_id = mForumId;
        CRController.getInstance().postADShowPeriod(periodModel);
    }

    private int getFollowPosID() {
        // Only the HOME cr id maps to the follow position id; every other page gets −1, and no
        // follow kucun report is made.
        return (null != mViewManager && null != mViewManager.getCRRequestConfig() && mViewManager.getCRRequestConfig().getCr_id() == CR_ID.HOME.value()) ? CR_ID.HOME_ITEM_FOLLOW.value() : -1;
    }

    protected void doCheckAndPostKucun(int position, Object model) {
        // Ordinals are one-based, hence position + 1.
        kucun(mPosId, position + 1);
        int followPosID = getFollowPosID();
        if (followPosID != -1 && hasRefreshBar()) {
            // On HOME with a bar, a second report uses the position counted from the bar.
            // followPosition rebuilds the main map on each such call.
            int lastRefreshPos = followPosition(position);
            kucun(followPosID, lastRefreshPos);
        }
    }

    private void kucun(int posID, int ordinal) {
        try {
            // Reports only with a positive page id and position id and a config present. Any
            // exception is swallowed, so a reporting failure never breaks binding.
            if (mPageId > 0 && posID > 0 && mViewManager != null && mViewManager.getCRRequestConfig() != null) {
                CRPositionModel positionModel = CRPositionModel.newBuilder().withPage_id(mPageId).withPos_id(posID).withForum_id(mForumId).withOrdinal(String.valueOf(ordinal)).withlocalKey(mViewManager.getCRRequestConfig().getLocalKucunKey()).build();

                // Home, home news and community home pages also carry style type and news fields.
                if (mViewManager.getCRRequestConfig().getCr_id() == CR_ID.HOME.value() || mViewManager.getCRRequestConfig().getCr_id() == CR_ID.HOME_P_NEWS.value() || mViewManager.getCRRequestConfig().getCr_id() == CR_ID.COMUNITY_HOME.value()) {
                    positionModel.styleType = mViewManager.getCRRequestConfig().getStyleType();
                    positionModel.news_cid = mViewManager.getCRRequestConfig().getNewsCid();
                    positionModel.news_ordinal = mViewManager.getCRRequestConfig().getNewsOrdinal();
                }

                CRController.getInstance().handleCheckNeedToPostKucunStatics(positionModel);
            }
        } catch (Exception e) {
        }
    }

    protected void doCheckAndPostKucunInGetView(int position, Object model) {
        // No report when ads are hidden on topic detail; every other page reports whether or not
        // ads are hidden.
        if (mViewManager != null && mViewManager.getCRRequestConfig() != null
                && (!mIsNeedHideAd || mViewManager.getCRRequestConfig().getCr_id() != CR_ID.TOPIC_DETAIL.value())) {
            doCheckAndPostKucun(position, model);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        // The range check runs before building the row, so exposure timing follows what the list
        // binds.
        checkRangeChanged();
        Object model = getObject(position);
        doCheckAndPostKucunInGetView(position, model);
        int type = getItemViewType(position);
        // RN rows are chosen by type, which works because their types come only from the plan id
        // map.
        if (mRNMapID2Type.containsValue(type)) {
            CRDataModel data = (CRDataModel) model;
            // A closed RN ad renders as an empty plain View, so the row stays in place without
            // content.
            if (data.mIsClose) {
                view = new View(mContext);
            } else {
                CRModel crModel = data.getCRModel();
                boolean needRecreate = true;
                // The recycled view is reused only if it is an RN view tagged with the same plan
                // id. Otherwise the cached soft reference is tried, and a new view is built if
                // that is empty.
                if (convertView instanceof FeedsRNAdView) {
                    Object tag = null;
                    tag = convertView.getTag();
                    if (tag instanceof String && ((String) tag).equals(crModel.planid)) {
                        needRecreate = false;
                    }
                }
                if (needRecreate) {
                    FeedsRNAdView RNView = null;
                    SoftReference<FeedsRNAdView> viewReference = mRNViewMap.get(crModel.planid);
                    if (viewReference != null) {
                        RNView = viewReference.get();
                    }
                    if (RNView == null) {
                        RNView = generateRNView(data);
                    }
                    // The plan id tag is what the reuse check reads on the next bind.
                    RNView.setTag(crModel.planid);
                    convertView = RNView;
                }
                view = convertView;
                // A show is reported on every bind. Dividers are set from the manager-specific
                // layout id and the view's four divider views.
                data.reportShow(null, null);
                FeedsRNAdView RNView = (FeedsRNAdView) convertView;
                data.setDivider(getLayoutID(data), this, RNView.getNarrowTopDivider(), RNView.getWideTopDivider(), RNView.getNarrowBottomDivider(), RNView.getWideBottomDivider());
            }
        } else {
            if (model == null) {
                view = null;
                // 原始 adapter 的 getView 出现异常时进行 try-catch
                final int realPosition = getOriginalPosition(position);
                // A translated index beyond the wrapped count, or an exception from the wrapped
                // getView, leaves view null, which becomes an empty View below.
                if (realPosition < mOrginalAdapter.getCount()) {
                    try {
                        view = mOrginalAdapter.getView(realPosition, convertView, parent);
                        if (getOnItemClickListener() != null) {
                            // When a listener is set, this replaces any click listener the wrapped
                            // view had and reports the wrapped index rather than the list
                            // position.
                            view.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (getOnItemClickListener() != null) {
                                        getOnItemClickListener().onItemClick(realPosition);
                                    }
                                }
                            });
                        }
                    } catch (Exception e) {
                    }
                }
            } else {
                view = mViewManager.createCustomCRView(position, (CRDataModel) model, convertView);
            }
            // getView never returns null; failures show as blank rows.
            if (view == null) {
                view = new View(mContext);
            }
        }
        return view;
    }

    /**
     * Chooses the layout id by the manager's class, with the first matching check winning, and
     * returns −1 when none match or there is no manager.
     */
    private int getLayoutID(CRDataModel data) {
        if (mViewManager != null) {
            CRRequestConfig config = mViewManager.getCRRequestConfig();
            if (mViewManager instanceof CommunityHomeItemCRManager) {
                return FeedsViewFactory.getCommunityHomeFeedsLayoutId(data, config);
            }
            if (mViewManager instanceof HomeItemCRManager) {
                return FeedsViewFactory.getHomeFeedsLayoutId(data, config);
            }
            if (mViewManager instanceof PregnancyTodayItemCRManager) {
                return FeedsViewFactory.getTodaySuggestItemFeedsLayoutId(data, config);
            }
            if (mViewManager instanceof TopicDetailItemCRManager) {
                return FeedsViewFactory.getTopicDetailItemFeedsLayoutId(data, config);
            }
            if (mViewManager instanceof TopicItemCRManager) {
                return FeedsViewFactory.getTopicItemFeedsLayoutId(data, config);
            }
        }
        return -1;
    }

    private void checkCacheRNView(CRDataModel data) {
        CRModel crModel = data.getCRModel();
        // Building eagerly at insert time lets getView pick up a ready view; a later ad with the
        // same plan id replaces the cached reference.
        if (crModel.isRNAd()) {
            mRNViewMap.put(crModel.planid, new SoftReference<>(generateRNView(data)));
        }
    }

    private void cleanRNView() {
    }

    /**
     * Views and instance managers are paired by index in the host's two lists. A view matching by
     * hashCode is removed and the manager at that index is destroyed.
     */
    private void releaseRNView(ReactView view) {
        Context context = view.getContext();
        if (context instanceof VelmefenReactHost) {
            VelmefenReactHost host = (VelmefenReactHost) context;
            List<ReactInstanceManager> managerList = host.getReactInstanceManagers();
            List<ReactView> viewList = host.getReactViews();
            if (managerList != null && viewList != null) {
                int length = viewList.size();
                for (int i = 0; i < length; i++) {
                    if (view.hashCode() == viewList.get(i).hashCode()) {
                        viewList.remove(i);
                        if (managerList.size() > i) {
                            ReactInstanceManager manager = managerList.remove(i);
                            if (manager != null) {
                                manager.destroy();
                            }
                        }
                    }
                }
            }
        }
    }

    private FeedsRNAdView generateRNView(CRDataModel data) {
        // Prefers the config's activity as context and falls back to the adapter's context; config
        // may be null when passed on.
        Context context = mContext;
        CRRequestConfig config = null;
        if (mViewManager != null) {
            config = mViewManager.getCRRequestConfig();
            if (config != null) {
                Context activity = config.getActivity();
                if (activity != null) {
                    context = activity;
                }
            }
        }
        return data.getRNView(context, config, this);
    }

    /**
     * When set, getView gives real rows a click listener that reports the wrapped index.
     */
    protected OnItemClickListener mOnItemClickListener;

    public OnItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * 社区V5、首页V5支持关注
     */
    private boolean supportFollowPage() {
        // Only the home, home news and community home cr ids count as follow-capable; no manager
        // or config means no follow handling.
        if (mViewManager != null) {
            CRRequestConfig requestConfig = mViewManager.getCRRequestConfig();
            if (requestConfig != null) {
                int crId = requestConfig.getCr_id();
                return (crId == CR_ID.HOME.value() || crId == CR_ID.HOME_P_NEWS.value()
                        || crId == CR_ID.COMUNITY_HOME.value());
            }
        }
        return false;
    }

    /**
     * 获取关注刷新条位置
     */
    private int getLastRefreshPosition() {
        // Returns 0 without a manager or config, which makes hasRefreshBar false.
        if (mViewManager != null) {
            CRRequestConfig requestConfig = mViewManager.getCRRequestConfig();
            if (requestConfig != null) {
                return requestConfig.getLastRecordViewPosition();
            }
        }
        return 0;
    }

    /**
     * 是否有关注刷新布局
     */
    private boolean hasRefreshBar() {
        // A bar exists only for a positive stored position, so 0 turns all follow-map logic off.
        return getLastRefreshPosition() > 0;
    }
}
