/*
 * Merges the wrapped adapter's rows with groups of icon ads into one list, so a single ListView
 * shows both. setData sorts each group, computes each group's zero-based target row from its first
 * model's ordinal, and interleaves groups and original items into mMixdata. getCount, getItem,
 * getItemViewType and getView all read mMixdata. They treat any List entry as an ad group and map
 * every other row back to the wrapped adapter through originalAmendPos. Every getView call also
 * reports the shown row to CRController for stock statistics.
 */
package com.quavolix.crsdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.listener.OnCRClickListener;
import com.quavolix.crsdk.listener.TabVisible;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRPositionModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.view.IconAdContainer;
import com.quavolix.crsdk.view.model.CRDataModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class IconsAdapter extends BaseAdapter {

	private Context mContext;
	private BaseAdapter mOriginalAdapter;
    private List<List<CRModel>> mAdList;
    private TabVisible mTabVisible;

    /**
     * Local key sent with every reported row. refresh sets it, but setData overwrites it with the
     * config's key whenever a non-null config is stored.
     */
    private int mLocalKucunKey;
    private CRRequestConfig mAdConfig;

    /**
     * Merged rows: original items as returned by the wrapped adapter's getItem, and ad groups as
     * List<CRDataModel>. Being a List is the only way the other methods recognise an ad row.
     */
    private List<Object> mMixdata = new ArrayList<Object>();

	public IconsAdapter(Context ctx, BaseAdapter adapter) {
        this(ctx, adapter, null);
	}

    public IconsAdapter(Context ctx, BaseAdapter adapter, TabVisible tabVisible) {
        this.mContext = ctx;
        this.mOriginalAdapter = adapter;
        this.mTabVisible = tabVisible;
    }

    /**
     * Rebuilds the merge from the last stored config and list, so setData must already have run
     * for ads to appear.
     */
    public void refresh(int localKey){
        mLocalKucunKey = localKey;
        setData(mAdConfig, mAdList);
    }

	public void setData(CRRequestConfig mAdConfig, List<List<CRModel>> list) {
        this.mAdConfig = mAdConfig;
        this.mAdList = list;
        if (mAdConfig != null) {
            mLocalKucunKey = mAdConfig.getLocalKucunKey();
        }

		List<List<CRDataModel>> listData = new ArrayList<List<CRDataModel>>();
		if (null != list) {
			for (List<CRModel> models : list) {
                // Sorts the caller's group in place, ascending by sub_ordinal, so the passed lists
                // are reordered too.
                Collections.sort(models, new Comparator<CRModel>() {
                    @Override
                    public int compare(CRModel l, CRModel r) {
                        return l.sub_ordinal == r.sub_ordinal ? 0 :
                                (l.sub_ordinal > r.sub_ordinal ? 1 : -1);
                    }
                });
				List<CRDataModel> itemList = new ArrayList<CRDataModel>();
				for (CRModel model : models) {
					// CRDataModel gets the zero-based row, e.g. ordinal 1 becomes row 0.
					itemList.add(new CRDataModel(model, model.ordinal - 1));
				}
                listData.add(itemList);
			}
		}
		// Groups are later consumed in list order, so the n-th group fills the n-th smallest
		// index, not necessarily its own ordinal.
		List<Integer> mAdIndexList = new ArrayList<Integer>(getAdIndex(listData));

		if (mMixdata == null) {
			mMixdata = new ArrayList<Object>();
		} else {
			mMixdata.clear();
		}

		int mOriginSize = mOriginalAdapter.getCount();
		int mAdSize = listData.size();
		int mAllSize = mOriginSize + mAdSize;
		int adPos = 0, originPos = 0, posTemp = 0;
		// Trace with indices [0,3], 4 original rows and 2 groups: posTemp 0 takes group 1, 1 and 2
		// take originals 0 and 1, 3 takes group 2, and 4 and 5 take originals 2 and 3, giving 6
		// rows.
		while (mMixdata.size() < mAllSize) {
			if (mAdIndexList.contains(posTemp)) {
				if (adPos < mAdSize) {
					mMixdata.add(listData.get(adPos));
					adPos++;
					posTemp++;
				}
			} else {
				if (originPos < mOriginSize) {
					mMixdata.add(mOriginalAdapter.getItem(originPos));
					originPos++;
					posTemp++;
				} else {
					// When the originals run out, every remaining group is appended at the end,
					// e.g. one with ordinal 50 in a 4-row list.
					for (; adPos < mAdSize; adPos++) {
						mMixdata.add(listData.get(adPos));
					}
				}
			}
		}

        notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mMixdata.size();
	}

	@Override
	public Object getItem(int position) {
		return mMixdata.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// One extra view type is reserved for ad groups.
		return mOriginalAdapter.getViewTypeCount() + 1;
	}

	@Override
	public int getItemViewType(int position) {
		if (getItem(position) instanceof List) {
			// Ad rows use the number just past the wrapped adapter's types, e.g. 2 when it has
			// types 0 and 1.
			return mOriginalAdapter.getViewTypeCount();
		}
		return mOriginalAdapter.getItemViewType(originalAmendPos(position));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

        // Reports the merged row, ads included, before building the view.
        doCheckAndPostKucun(position);

        Object item = getItem(position);
		View view;
		if (item instanceof List) {
            IconAdContainer iconAdContainer;
            // Recycled containers are reused only if they are already IconAdContainer, so an
            // original row's view is never handed to an ad.
            if (convertView instanceof IconAdContainer) {
                iconAdContainer = (IconAdContainer) convertView;
                view = iconAdContainer;
            } else {
                iconAdContainer = new IconAdContainer(mContext);
                view = iconAdContainer;
            }

            @SuppressWarnings("unchecked")
            List<CRDataModel> data = (List<CRDataModel>) item;

            if (!data.isEmpty()) {
                // Without a config, the container gets a null listener and a false flag.
                OnCRClickListener l = mAdConfig == null ? null : mAdConfig.getOnCRClickListener();
                boolean isYbb4HomeNew = mAdConfig != null && mAdConfig.isYbb4HomeNew();
                iconAdContainer.setData(IconAdContainer.TitleStyle.TOOLS, data, l, mTabVisible,
                        isYbb4HomeNew);
            }
		} else {
			// convertView is passed through unchanged; getItemViewType keeps ad containers out of
			// this branch.
			view = mOriginalAdapter.getView(originalAmendPos(position), convertView, parent);
		}
				
		return view;
	}
	
	/*
	 * 把混合列表中的位置换算成原始adapter中的位置（减去之前的广告条数）
	 */
	private int originalAmendPos(int position) {
		// Counts ad groups at or before position and subtracts them, e.g. for rows [ad, o0, o1,
		// ad, o2] position 4 counts 2 and gives 2.
		int amendPos = 0;
		int originPosIndex = 0;
		while (originPosIndex <= position) {
			if (mMixdata.get(originPosIndex++) instanceof List<?>) {
				amendPos++;
			}
		}
		return position - amendPos;
	}

	private List<Integer> getAdIndex(List<List<CRDataModel>> adList) {
		List<Integer> index = new ArrayList<Integer>();

		if (adList != null) {
			for (List<CRDataModel> list : adList) {
				// Empty or null groups add no index; they are still counted in setData and end up
				// in the trailing append.
				if (list != null && !list.isEmpty()) {
					CRDataModel model = list.get(0);
					int pos = model.getCRModel().ordinal - 1;
					// Equal ordinals collapse into one index, so a second group with the same
					// ordinal also lands in the trailing append.
					if (!index.contains(pos)) {
						index.add(pos);
					}
				}
			}
		}

		// Sorting ascending lets the merge loop meet the indices in row order.
		Collections.sort(index);

		return index;
	}
	
	public void doCheckAndPostKucun(int index){
		try {
			CRPositionModel crPositionModel = CRPositionModel.newBuilder()
					.withPage_id(CR_ID.TOOL_P_TAB.value())
					.withPos_id(CR_ID.TOOL_P_TAB_ITEM.value())
					.withOrdinal(String.valueOf(index + 1))
					.withlocalKey(mLocalKucunKey)
					.build();
			// Any exception here is swallowed so a failed report never stops a row from rendering.
			CRController.getInstance().handleCheckNeedToPostKucunStatics(crPositionModel);
		}catch (Exception e){
		}
	}

}
