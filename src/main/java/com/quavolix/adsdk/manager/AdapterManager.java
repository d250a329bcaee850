/*
 * Keeps one FeedsAdapter per pair of adID and ListView, so an ad-bearing list adapter is built
 * once and then reused. createOrUpdateFeedsAdapter looks the pair up with existInMap. When no
 * entry matches, it builds a new adapter around a fresh TreeMap; when one does, it empties that
 * model's TreeMap and the adapter's ads and returns the same adapter. The two maps share generated
 * integer keys: mFeedsAdapterHashMap holds the models and mKeyAdIDs holds each key's adID.
 * removeFeedsAdapter deletes from both together, so every model key keeps a matching adID entry.
 */
package com.quavolix.adsdk.manager;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.quavolix.adsdk.adapter.FeedsAdapter;
import com.quavolix.adsdk.model.ADGlobalConfig;
import com.quavolix.adsdk.model.AdapterModel;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class AdapterManager extends BaseManager {

    private Context mContext;
    /**
     * Models by generated key; a key is written here and into mKeyAdIDs in the same branch, and
     * removed from both together.
     */
    private HashMap<Integer, AdapterModel> mFeedsAdapterHashMap = new HashMap<Integer, AdapterModel>();
    private HashMap<Integer, Integer> mKeyAdIDs = new HashMap<Integer, Integer>();
    /**
     * Next key to hand out; it starts at 0 and only ever increments, so a removed key is not given
     * out again.
     */
    private int mNextKey;
    private ADGlobalConfig mADGlobalConfig;

    public AdapterManager(Context context, ADGlobalConfig mConfig) {
        super(context);
        mContext = context;
        mADGlobalConfig = mConfig;
    }

    public FeedsAdapter createOrUpdateFeedsAdapter(int adID, int managerID, ListView listView,
                                                   BaseAdapter baseAdapter) {
        AdapterModel mAdapterModel = existInMap(adID, listView);
        FeedsAdapter mFeedsAdapter;
        if (mAdapterModel == null) {
            // The FeedsAdapter constructor and the model receive the same TreeMap object, which
            // AdmobManager later fills with loaded ads by position through the model's getTreeMap.
            TreeMap<Integer, Object> treeMap = new TreeMap<Integer, Object>();
            mFeedsAdapter = new FeedsAdapter(mContext, baseAdapter, treeMap, adID, managerID);
            mAdapterModel = new AdapterModel();
            mAdapterModel.setFeedsAdapter(mFeedsAdapter);
            mAdapterModel.setTreeMap(treeMap);
            mAdapterModel.setListView(listView);
            // Each entry gets its own key, and its adID is kept in mKeyAdIDs, so ListViews sharing
            // an adID keep separate entries.
            int key = mNextKey++;
            mKeyAdIDs.put(key, adID);
            mFeedsAdapterHashMap.put(key, mAdapterModel);
        } else {
            // Reuse path: the old ads are cleared from both the tree map and the adapter, so a
            // repeated request for the same list starts with no ads.
            mAdapterModel.getTreeMap().clear();
            mAdapterModel.getFeedsAdapter().clearAD();

            mFeedsAdapter = mAdapterModel.getFeedsAdapter();
        }
        return mFeedsAdapter;
    }

    /**
     * Removes every entry that matches both adID and the ListView instance. Removal goes through
     * the iterator so the HashMap is not changed behind the loop; any exception is printed and the
     * method always returns null.
     */
    public Object removeFeedsAdapter(int adID, ListView listView) {
        try {
            Iterator iter = mFeedsAdapterHashMap.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                int key = (int) entry.getKey();
                AdapterModel value = (AdapterModel) entry.getValue();
                // mKeyAdIDs.get(key) is unboxed to int for the comparison, and the ListView is
                // matched by reference, not with equals.
                if (mKeyAdIDs.get(key) == adID && listView == value.getListView()) {
                    mKeyAdIDs.remove(key);
                    iter.remove();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Scans linearly for the first model whose key maps to adID and whose ListView is the same
     * object; returns null when nothing matches or the scan throws.
     */
    public AdapterModel existInMap(int adID, ListView listView) {
        try {
            Iterator iter = mFeedsAdapterHashMap.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                int key = (int) entry.getKey();
                AdapterModel value = (AdapterModel) entry.getValue();
                if (mKeyAdIDs.get(key) == adID && listView == value.getListView()) {
                    return value;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
