/*
 * Extends the feed adapter so that ad rows mixed into a ListView post a SHOW statistic once they
 * reach a vertical band set by the view manager, and passes click, remove and show events to an
 * optional listener. Ad models live in the inherited map, keyed by list position, and getCount
 * adds them to the wrapped adapter's count. The band is checked from getView and after
 * notifyDataSetChanged. For the PREGNANCY_HOME_TODAY_SUGGESTION id it is also checked 300 ms after
 * construction and on every scroll tick. doUploadShow marks each model as shown before posting, so
 * repeated checks post at most once per model.
 */
package com.quavolix.crsdk.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.adapter.manager.AdapterManager;
import com.quavolix.crsdk.listener.OnListViewStatusListener;
import com.quavolix.crsdk.model.ACTION;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.view.model.CRDataModel;
import com.oblatia.sdk.core.DeviceUtils;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DataFeedsAdapter extends FeedsAdapter {

    private static final String TAG = "DataFeedsAdapter";
    /**
     * List whose attached children are measured by the band checks; null after releaseAll, which
     * turns those checks into no-ops.
     */
    private ListView mListView;
    private OnAdEventListener mOnAdEventListener;
    /**
     * 16 dp converted to pixels, used as a margin on both edges of the visibility band.
     */
    private int dip16px;

    /**
     * Leaves the list, listener and dip16px unset, so this class's band checks never run and the
     * event forwarders do nothing for instances built this way.
     */
    @Deprecated
    public DataFeedsAdapter(android.content.Context mContext, BaseAdapter mOrginalAdapter, CRRequestConfig mCRRequestConfig, int mPageId, int mPosId, int redirect_style) {
        super(mContext, mOrginalAdapter, mCRRequestConfig, mPageId, mPosId, redirect_style);
    }


    public DataFeedsAdapter(Context mContext, BaseAdapter mOrginalAdapter, ListView listview, List<CRDataModel> objectHashMap, CRRequestConfig cRRequestConfig, int mPageId, int posId, OnAdEventListener onAdEventListener) {
        super(mContext, mOrginalAdapter, mPageId, posId);
        this.mListView = listview;
        this.mOnAdEventListener = onAdEventListener;
        dip16px = DeviceUtils.dip2px(mContext, 16.0F);
        // Ads are keyed by their own mPosition, so a later model with the same position replaces
        // an earlier one.
        this.mObjectHashMap.clear();
        for (CRDataModel crDataModel : objectHashMap) {
            mObjectHashMap.put(crDataModel.mPosition, crDataModel);
        }
        // Must be set before initScrollListener, which reads the request config from it.
        this.mViewManager = AdapterManager.getViewManagerByCRKey(mContext, mPageId, cRRequestConfig, this);
        if (mPosId == CR_ID.PREGNANCY_HOME_TODAY_SUGGESTION.value()) {
            // new Handler() binds to the constructing thread's looper, so the first check runs as
            // a later message on that thread and not during construction.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    checkScrollLocation(null);
                }
            }, 300);
        }
        initScrollListener(mPosId);
    }


    /**
     * Replaces every ad model but does not notify the list, so the count and rows change only
     * after notifyDataSetChanged.
     */
    public void addAllAdData(List<CRDataModel> objectHashMap) {
        this.mObjectHashMap.clear();
        for (CRDataModel crDataModel : objectHashMap) {
            mObjectHashMap.put(crDataModel.mPosition, crDataModel);
        }
    }

    /**
     * 检查滚动时的位置
     */
    private void checkScrollLocation(Object object) {
        if (mListView != null && mViewManager != null) {
            // Turns visible list positions into adapter rows without headers; i - start is then
            // the child index, because child 0 is the first visible row.
            int start = mListView.getFirstVisiblePosition() - mListView.getHeaderViewsCount();
            int end = mListView.getLastVisiblePosition() - mListView.getHeaderViewsCount();
            int[] location = new int[2];
            for (int i = start; i <= end; i++) {
                View child = mListView.getChildAt(i - start);
                if (child != null) {
                    child.getLocationOnScreen(location);
                    // A row counts when its top is below the screen top and no lower than rangeEnd
                    // plus 16 dp, or when its top is above the screen but top plus the manager's
                    // item height, less 16 dp, still exceeds rangeStart. Example with rangeEnd
                    // 1800 and 16 dp = 48 px: a top at 1820 gives 1800 + 48 - 1820 = 28 > 0, so it
                    // counts. A top of exactly 0 matches neither branch.
                    if ((location[1] > 0 && mViewManager.getRangeEnd() + dip16px - location[1] > 0) ||
                            (location[1] < 0 && location[1] - dip16px + mViewManager.getItemHeight() > mViewManager.getRangeStart())) {
                        // Every row in the band goes through here, ad or not; the shown callers
                        // pass null, so the override looks up the model by position.
                        doCheckAndPostKucun(i, object);
                    }
                }
            }
        }
    }

    /**
     * 上报kucun之前位置判定
     */
    private boolean checkBeforeUpload(int position) {
        // False when the list or manager has been released or the row has no attached child.
        if (mListView != null && mViewManager != null) {
            int[] location = new int[2];
            // position is an adapter row without headers, so it is offset by the first visible
            // position to get the child index, as in checkScrollLocation.
            int start = mListView.getFirstVisiblePosition() - mListView.getHeaderViewsCount();
            View child = mListView.getChildAt(position - start);
            if (child != null) {
                child.getLocationOnScreen(location);
                // Same band test as in checkScrollLocation.
                if ((location[1] > 0 && mViewManager.getRangeEnd() + dip16px - location[1] > 0) ||
                        (location[1] < 0 && location[1] - dip16px + mViewManager.getItemHeight() > mViewManager.getRangeStart())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Rows can move after a data change, so the band is checked again.
        checkScrollLocation(null);
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Object object = getObject(position);
        // Only ad rows are reported, and the row's current child is measured before super builds
        // or rebinds the view.
        if (object != null && mListView != null && object instanceof CRDataModel) {
            if (checkBeforeUpload(position)) {
                doUploadShow(object, position);
            }
        }
        return super.getView(position, convertView, parent);
    }

    /**
     * 初始化listview滚动监听
     */
    private void initScrollListener(int mPosId) {
        if (mPosId == CR_ID.PREGNANCY_HOME_TODAY_SUGGESTION.value()) {
            // Only the scrolling callback re-runs the band check; start and finish do nothing.
            mViewManager.getCRRequestConfig().setListViewStatusListener(-11000, new OnListViewStatusListener() {
                @Override
                public void onScrollStart() {
                }

                @Override
                public void onScrollFinish() {
                }

                @Override
                public void onScrolling() {
                    checkScrollLocation(null);
                }
            });
        }
    }

    @Override
    protected void doCheckAndPostKucun(int position, Object crData) {
        // Base handling runs first; the SHOW upload is added only for the
        // PREGNANCY_HOME_TODAY_SUGGESTION id.
        super.doCheckAndPostKucun(position, crData);
        if (mPosId == CR_ID.PREGNANCY_HOME_TODAY_SUGGESTION.value()) {
            if (crData != null) {
                doUploadShow(crData, position);
            } else {
                // A null crData means the caller passed only the position, so the model is fetched
                // with getObject.
                doUploadShow(getObject(position), position);
            }
        }
    }

    private void doUploadShow(Object object, int position) {
        if (object != null) {
            try {
                CRDataModel crDataModel = (CRDataModel) object;
                // isHadShow is set before posting, so each model posts SHOW at most once even when
                // several checks reach the same row.
                if (!crDataModel.getCRModel().isHadShow) {
                    crDataModel.getCRModel().isHadShow = true;
                    CRController.getInstance().postStatics(crDataModel.getCRModel(), ACTION.SHOW);
                    onShowEvent(position);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void doCheckAndPostKucunInGetView(int position, Object crData) {
        // For the PREGNANCY_HOME_TODAY_SUGGESTION id the base getView-time check is skipped,
        // because the band checks handle that slot.
        if (mPosId != CR_ID.PREGNANCY_HOME_TODAY_SUGGESTION.value()) {
            super.doCheckAndPostKucunInGetView(position, crData);
        }
    }

    @Override
    public int getCount() {
        int totalCount = 0;
        if (mOrginalAdapter != null) {
            totalCount = mOrginalAdapter.getCount();
            // When ads are hidden and a manager exists, only the wrapped adapter's rows are
            // counted.
            if (!mIsNeedHideAd || mViewManager == null)// 是否显示广告位
            {
                int nextTotalCount = totalCount;
                int outOfRangeCount = 0;
                // Each ad key at or below the running total extends it by one. Keys past it are
                // left out of the count, except for PREGNANCY_HOME_TODAY_SUGGESTION, where every
                // ad counts. Example: 5 rows with ads at 2 and 9 under another id; key 2 raises
                // the total to 6, key 9 > 6 is out of range, and the result is 2 + 5 - 1 = 6.
                Iterator<Map.Entry<Integer, CRDataModel>> iter = mObjectHashMap.entrySet().iterator();
                while (iter.hasNext()) {
                    int position = iter.next().getKey().intValue();
                    if (position <= nextTotalCount) {
                        ++nextTotalCount;
                    } else if (mPosId != CR_ID.PREGNANCY_HOME_TODAY_SUGGESTION.value()) {
                        outOfRangeCount++;
                    }
                }
                totalCount = mObjectHashMap.size() + totalCount - outOfRangeCount;

            }
        }
        return totalCount;
    }


    /**
     * Overridden empty, so the base version does not run for this adapter.
     */
    @Override
    protected void resetVideoPlayStutas() {

    }

    /**
     * Overridden empty, so the base range-change handling does not run here.
     */
    @Override
    protected void checkRangeChanged() {

    }

    @Override
    public void releaseAll() {
        // After this, getCount returns 0 and the band checks stop, since the wrapped adapter and
        // the list are null.
        mObjectHashMap.clear();
        mFollowObjectHashMap.clear();
        if (mViewManager != null) {
            mShowPeriodData.clear();
        }
        mViewManager = null;
        mOrginalAdapter = null;
        if (mListView != null) {
            mListView = null;
        }
        if (mOnAdEventListener != null) {
            mOnAdEventListener = null;
        }
    }

    /**
     * Callbacks receive the position that was passed to the forwarding methods below.
     */
    public interface OnAdEventListener {

        void onClickEvent(int position);

        void onRemoveEvent(int position);

        void onShowEvent(int position);
    }

    /**
     * The forwarders do nothing without a listener, including after releaseAll.
     */
    public void onRemoveEvent(int position) {
        if (mOnAdEventListener != null) {
            mOnAdEventListener.onRemoveEvent(position);
        }
    }

    public void onClickEvent(int position) {
        if (mOnAdEventListener != null) {
            mOnAdEventListener.onClickEvent(position);
        }
    }

    public void onShowEvent(int position) {
        if (mOnAdEventListener != null) {
            mOnAdEventListener.onShowEvent(position);
        }
    }


}
