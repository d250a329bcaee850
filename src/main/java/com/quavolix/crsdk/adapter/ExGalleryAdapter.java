/*
 * Pager adapter for an auto-scrolling gallery that interleaves ad pages with the pages of a
 * wrapped AutoScrollViewPagerAdapter. Ads are held in a TreeMap keyed by slot. With two or more
 * pages, the count given to the pager is Integer.MAX_VALUE, and getRealPosition folds every
 * position into 0..realCount-1. getObject then decides whether a slot holds an ad, and
 * getOriginalPosition maps the other slots to the wrapped adapter's index. The view manager builds
 * ad pages, the wrapped adapter builds the rest, and each page view serves as its own key for the
 * pager.
 */
package com.quavolix.crsdk.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.quavolix.crsdk.adapter.manager.AdapterGalleryManager;
import com.quavolix.crsdk.listener.OnItemClickListener;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.view.manager.BaseGalleryViewManager;
import com.quavolix.crsdk.view.model.CRDataModel;
import com.oblatia.framework.ui.views.AutoScrollGallery;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class ExGalleryAdapter extends PagerAdapter implements AutoScrollGallery.CycleAdapter {

    private static final String TAG = "ExGalleryAdapter-AD";
    /**
     * The constructor stores the caller's map itself, not a copy, so caller changes and clearAD
     * are seen on both sides. Keys iterate in ascending order, which getObject and
     * getOriginalPosition rely on.
     */
    private TreeMap<Integer, CRDataModel> mObjectHashMap = new TreeMap<Integer, CRDataModel>();
    private Context mContext;
    private int mPageId;
    private int mPosId;
    /**
     * 原生装修的Adapter
     */
    private AutoScrollViewPagerAdapter mOrginalAdapter;
    private OnItemClickListener mOnItemClickListener;
    private BaseGalleryViewManager mViewManager;


    public ExGalleryAdapter(Context context, AutoScrollViewPagerAdapter precedentAdapter, CRRequestConfig cRRequestConfig, TreeMap<Integer, CRDataModel> objectHashMap, int mPageId, int mPosId) {
        this.mContext = context;
        this.mOrginalAdapter = precedentAdapter;
        this.mObjectHashMap = objectHashMap;
        this.mPageId = mPageId;
        this.mPosId = mPosId;
        this.mViewManager = AdapterGalleryManager.getViewGalleryManagerByCRKey(context, mPageId, cRRequestConfig, this);
    }

    public void resetViewManager(CRRequestConfig cRRequestConfig) {
        if (mViewManager == null) {
            // The page id here is taken from the config's cr id, not the mPageId given to the
            // constructor.
            mViewManager = AdapterGalleryManager.getViewGalleryManagerByCRKey(mContext, cRRequestConfig.getCr_id(), cRRequestConfig, this);
        } else {
            mViewManager.setCRRequestConfig(cRRequestConfig);
        }
    }

    public void releaseAll() {
        if (mViewManager != null) {
            // With no manager, later calls give ad slots blank views, and getViewTypeCount falls
            // back to the wrapped adapter's count.
            mViewManager.releaseAll();
        }
        mViewManager = null;
    }

    public AutoScrollViewPagerAdapter getOrginalAdapter() {
        return mOrginalAdapter;
    }

    @Override
    public int getCount() {
        int count = 0;
        int orginalCount = mOrginalAdapter.getRealCount();
        int adCount = mObjectHashMap.size();
        count = orginalCount+adCount;
        // Zero or one page is reported as is; anything more becomes Integer.MAX_VALUE so the pager
        // can keep moving forward. For example, 3 originals and 1 ad give MAX_VALUE, and position
        // 10 then folds to 10 % 4 = 2.
        if ((orginalCount<=0&&adCount<=0)||orginalCount+adCount==1)
        {
            return count;
        }
        else
        {
            return Integer.MAX_VALUE;
        }
    }

    public Object getItem(int position) {
        Object object = getObject(getRealPosition(position));
        if (object == null) {
            return mOrginalAdapter.getItem(getOriginalPosition(getRealPosition(position)));
        } else {
            return object;
        }
    }

    public long getItemId(int position) {
        Object object = getObject(getRealPosition(position));
        if (object == null) {
            return getOriginalPosition(getRealPosition(position));
        } else {
            // Ads get the negated identity hash of their model in place of a position.
            return -System.identityHashCode(object);
        }
    }

    public int getItemViewType(int position) {

        Object object = getObject(getRealPosition(position));
        if (object == null) {
            return mOrginalAdapter.getItemViewType(getOriginalPosition(getRealPosition(position)));
        } else {
            return mViewManager.getCRViewItemType((CRDataModel) object);
        }
    }

    public int getViewTypeCount() {
        if (mViewManager == null) {
            return mOrginalAdapter.getViewTypeCount();
        } else {
            // Ad view types are counted after the wrapped adapter's types.
            return mOrginalAdapter.getViewTypeCount() + mViewManager.getCRViewTypeCount();
        }
    }

    @Override
    public int getRealCount() {
        return mOrginalAdapter.getRealCount() + mObjectHashMap.size();
    }

    @Override
    public int getRealPosition(int pos) {
        // An empty gallery folds every position to 0, which also avoids a modulo by zero.
        return getRealCount() == 0 ? 0 : pos % getRealCount();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    private Object getObject(int position) {
        int orginalCount = mOrginalAdapter.getRealCount();
        // Inside the original range, a slot holds an ad only when a key equals it. Beyond that
        // range, the walk below places ads whose keys lie past the original pages after those
        // pages, in key order.
        if (position > orginalCount - 1) {
            int nextPos = 0;
            Iterator iter = mObjectHashMap.entrySet().iterator();

            // Example with 3 originals and ads at 1 and 5, where the slots run original 0, ad 1,
            // original 1, original 2, ad 5. For slot 4, key 1 raises nextPos to 1, then key 5
            // gives 4 - (3 + 1) = 0 and is returned. For slot 3 the same step gives -1, the walk
            // breaks, and null sends the slot to the wrapped adapter.
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                int temPos = (int) entry.getKey();
                Object object = entry.getValue();
                if (position <= (orginalCount + nextPos - 1) && temPos == position) {
                    return object;
                }
                if (temPos < position) {
                    nextPos++;
                } else {
                    int number = position - (orginalCount + nextPos);
                    if (number == 0) {
                        return object;
                    } else if (number > 0) {
                        nextPos++;
                    } else {
                        break;
                    }
                }
            }
            return null;
        } else {
            return mObjectHashMap.get(position);
        }
    }

    /**
     * 根据position找原生数据位置(减去秀美的位数)
     */
    private int getOriginalPosition(int position) {
        int con = 0;
        Iterator iter = mObjectHashMap.entrySet().iterator();

        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            int temPos = (int) entry.getKey();
            Object object = entry.getValue();
            // Counts ads whose keys come before the slot and widens the limit with each one found;
            // with ads at 1 and 5, slot 2 maps to original index 1.
            if (temPos < position + con) con++;
        }
        return position - con;
    }

    public void clearAD() {
        mObjectHashMap.clear();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final int pos = getRealPosition(position);
        int type = mViewManager == null ? -1 : getItemViewType(pos);
        Object object = getObject(pos);
        View view = null;
        if (object == null) {
            view = null;
            int id = getOriginalPosition(pos);
            // A slot mapped past the wrapped adapter's real count gets an empty placeholder view.
            if (id < mOrginalAdapter.getRealCount()) {
                try {
                    view = mOrginalAdapter.getView(id);
                    if (mOnItemClickListener != null) {
                        // The click reports the folded slot, not the wrapped adapter's index.
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mOnItemClickListener != null) {
                                    mOnItemClickListener.onItemClick(pos);
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                view = new View(mContext);
            }
        } else if (mViewManager != null) {
            view = mViewManager.createCRView(pos, (CRDataModel) object, null, null);
        } else {
            view = new View(mContext);
        }
        container.addView(view);
        // The view itself is the page key, which isViewFromObject compares by identity and
        // destroyItem removes.
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
