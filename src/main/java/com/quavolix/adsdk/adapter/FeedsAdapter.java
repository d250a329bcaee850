/*
 * Wraps another BaseAdapter and splices ad rows into it at positions taken from a sorted map keyed
 * by final list position. The combined count is the wrapped count plus the number of ads.
 * getObject tells whether a position holds an ad, and getOriginalPosition shifts every other
 * position back by the ads before it. Ad views come from the first registered
 * ViewImplementListener that returns one and are cached per position. removeAD swaps a cached ad
 * for an empty View without changing the count. When both page and position ids are positive,
 * every getView call reports the row's ordinal to ADController.
 */
package com.quavolix.adsdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quavolix.adsdk.ADController;
import com.quavolix.adsdk.listener.OnItemClickListener;
import com.quavolix.adsdk.model.ADPositionModel;
import com.oblatia.sdk.core.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 直接包装一个原始adapter
 */
public class FeedsAdapter extends BaseAdapter {

	private static final String TAG = "FeedsAdapter";
	private Context mContext;
	private BaseAdapter mOrginalAdapter; // 原始的adapter
	/**
	 * feedCache keeps each built ad view by list position, feedEmptyCache keeps the empty View
	 * shown for a removed ad, and feedDelete marks which cached positions are removed.
	 */
	private Map<Integer, View> feedCache = new HashMap<Integer, View>();
	private Map<Integer, View> feedEmptyCache = new HashMap<Integer, View>(); // 保存不显示的广告的空view
	private Map<Integer, Boolean> feedDelete = new HashMap<Integer, Boolean>();
	/**
	 * The constructor replaces this map with the caller's own TreeMap, so changes the caller makes
	 * later move the ad rows; ascending key order is what getOriginalPosition depends on.
	 */
	private TreeMap<Integer, Object> mObjectHashMap = new TreeMap<Integer, Object>(); // 保存需要显示的广告位置,Object对象主要是承载业务数据
	private int mPageId, mPosId; // 广告使用到的page id 与position id

	private List<ViewImplementListener> mViewImplementListeners = new ArrayList<ViewImplementListener>();

	/**
	 * ViewImplementListener<br>
	 * 主要用于生成view,与更新view信息
	 */
	public interface ViewImplementListener {
		/**
		 * 生成广告View
		 */
		public View createADView(FeedsAdapter adapter, int position, Object... object);

		public void showADView(View view, int position, Object object);

	}

	public FeedsAdapter(Context mContext, BaseAdapter mOrginalAdapter, TreeMap<Integer, Object> mObjectHashMap,
			int mPageId, int mPosId) {
		this.mContext = mContext;
		this.mOrginalAdapter = mOrginalAdapter;
		this.mObjectHashMap = mObjectHashMap;
		this.mPageId = mPageId;
		this.mPosId = mPosId;
	}

	@Override
	public void notifyDataSetChanged() {
		// The wrapped adapter is refreshed first so its data is current before this adapter's
		// observers re-query the combined list; an exception from it is logged and does not stop
		// the outer notification.
		try {
			mOrginalAdapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.notifyDataSetChanged();
	}

	/**
	 * Clears every ad position, cache and listener, leaving only the wrapped rows; a later ad view
	 * cannot be built until a listener is added again.
	 */
	public void clearAD() {
		mObjectHashMap.clear();
		feedCache.clear();
		feedEmptyCache.clear();
		feedDelete.clear();
		mViewImplementListeners.clear();
		notifyDataSetChanged();
	}

	/**
	 * The row keeps its slot in getCount, so no other position shifts; getView, finding the cached
	 * ad view, returns an empty View for it instead.
	 */
	public void removeAD(int position) {
		feedDelete.put(position, true);
		notifyDataSetChanged();
	}

	public BaseAdapter getOrginalAdapter() {
		return mOrginalAdapter;
	}

	@Override
	public int getCount() {
		return mOrginalAdapter.getCount() + mObjectHashMap.size();
	}

	@Override
	public Object getItem(int position) {
		Object obj = getObject(position);
		if (obj == null) {
			obj = mOrginalAdapter.getItem(getOriginalPosition(position));
		}
		return obj;
	}

	@Override
	public long getItemId(int position) {
		long id = 0;
		Object obj = getObject(position);
		if (obj != null) {
			// ~x + 1 is the two's-complement negation of the identity hash, e.g. 42 gives -42, so
			// an ad row's id follows the ad object rather than its position.
			id = ~System.identityHashCode(obj) + 1;
		} else {
			id = mOrginalAdapter.getItemId(getOriginalPosition(position));
			LogUtils.d(TAG, "-->getItemId:" + id);
		}
		return id;
	}

	@Override
	public int getItemViewType(int position) {
		int result = 0;
		Object obj = getObject(position);
		if (obj != null) {
			// Ad rows use the extra slot that getViewTypeCount adds; other rows keep the wrapped
			// adapter's type.
			result = mOrginalAdapter.getViewTypeCount();
		} else {
			int originalPosition = getOriginalPosition(position);
			// A position that maps past the end of the wrapped data gets IGNORE_ITEM_VIEW_TYPE, so
			// the list does not recycle the empty View made for it.
			result = originalPosition < mOrginalAdapter.getCount() ? mOrginalAdapter.getItemViewType(originalPosition)
					: IGNORE_ITEM_VIEW_TYPE;
		}
		return result;
	}

	@Override
	public int getViewTypeCount() {
		// The one extra type belongs to ad rows, whose type number equals the wrapped adapter's
		// type count.
		return mOrginalAdapter.getViewTypeCount() + 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			// Every shown row, ad or not, is reported with the one-based ordinal of its combined
			// position.
			if (mPageId > 0 && mPosId > 0) {
				ADPositionModel pos = ADPositionModel.newBuilder().withPage_id(mPageId).withPos_id(mPosId)
						.withOrdinal(position + 1 + "").build();
				ADController.getInstance().handleCheckNeedToPostKucunStatics(pos);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Local switch value only: 1 for an ad row and 0 for a wrapped row, unrelated to
		// getItemViewType.
		int type = getObject(position) != null ? 1 : 0;
		LogUtils.d(TAG, "-->getView position:" + position + "-->type:" + type);
		switch (type) {
		case 1:
			if (feedCache.get(position) != null) {
				// The unboxing is backed by the fact that a flag is stored together with every
				// cache entry when the ad view is first built.
				if (feedDelete.get(position)) {
					if (feedEmptyCache.get(position) != null) {
						convertView = feedEmptyCache.get(position);
					} else {
						convertView = new View(mContext);
						feedEmptyCache.put(position, convertView);
					}
				} else {
					convertView = feedCache.get(position);
					// showADView runs again each time a cached ad is bound, so listeners can
					// refresh it for the current display.
					showADView(convertView, position, mObjectHashMap.get(position));
				}
			} else {
				// On first display the listeners build the view from the recycled view and parent,
				// are told it will show, and then the view is cached with its removed flag set to
				// false.
				convertView = createADView(position, mObjectHashMap.get(position), convertView, parent);
				showADView(convertView, position, mObjectHashMap.get(position));
				feedCache.put(position, convertView);
				feedDelete.put(position, false);
			}
			break;
		default: {
			final int originalPosition = getOriginalPosition(position);
			if (originalPosition < mOrginalAdapter.getCount()) {
				View originalView = null;
				try {
					LogUtils.d(TAG, "-->getView position convert:" + position + "-->realPosition:" + originalPosition);
					originalView = mOrginalAdapter.getView(originalPosition, convertView, parent);
					// The click handler is set only if a listener exists at bind time, and it
					// reports the position in the wrapped adapter, not the combined one.
					if (getOnItemClickListener() != null) {
						originalView.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								if (getOnItemClickListener() != null) {
									getOnItemClickListener().onItemClick(originalPosition);
								}
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				convertView = originalView;
			} else {
				// A position past the end of the wrapped data gets a blank View.
				convertView = new View(mContext);
			}
			break;
		}
		}
		return convertView;
	}

	/**
	 * Counts ad keys at or before the position and stops at the first larger key, which depends on
	 * the TreeMap's ascending order; with ads at 2 and 5, position 3 maps to 2 and position 6 runs
	 * past all keys and maps to 4.
	 */
	private int getOriginalPosition(int position) {
		int reductionIndex = 0; // 计算广告个数
		for (Map.Entry<Integer, Object> entry : mObjectHashMap.entrySet()) { // 轮询广告对象
			Integer key = entry.getKey();

			if (key <= position) {
				reductionIndex++; // 出现的次数，也是减少的次数
			} else {
				// 找到第一个位于当前位置之后的广告，减去之前的广告个数
				return position - reductionIndex;
			}
		}

		return position - mObjectHashMap.size();
	}

	/**
	 * Linear scan for a key equal to the position; null means a wrapped row, which includes a key
	 * whose value is null.
	 */
	private Object getObject(int position) {
		Object obj = null;
		for (Map.Entry<Integer, Object> entry : mObjectHashMap.entrySet()) {// 轮询出要显示广告的view对象
			Integer index = entry.getKey();
			obj = entry.getValue();

			if (index == position) {
				return obj;
			}
		}
		return null;
	}

	/**
	 * A listener already in the list (by equals) is not added twice.
	 */
	public void addViewImplementListener(ViewImplementListener listener) {
		if (!mViewImplementListeners.contains(listener)) {
			mViewImplementListeners.add(listener);
		}
	}

	public void removeViewImplementListener(ViewImplementListener listener) {
		mViewImplementListeners.remove(listener);
	}

	/**
	 * Listeners are asked in the order they were added and the first non-null view wins;
	 * convertView and parent travel as extra varargs after the business object.
	 */
	private View createADView(int position, Object object, View convertView, ViewGroup parent) {
		for (ViewImplementListener listener : mViewImplementListeners) {
			View adView = listener.createADView(this, position, object, convertView, parent);
			if (adView != null) {
				return adView;
			}
		}
		return null;
	}

	/**
	 * 通知将要显示广告
	 * 
	 * @param view
	 * @param position
	 * @param object
	 */
	private void showADView(View view, int position, Object object) {
		// Every registered listener is notified, in the order added.
		for (ViewImplementListener listener : mViewImplementListeners) {
			listener.showADView(view, position, object);
		}
	}

	private OnItemClickListener mOnItemClickListener;

	public OnItemClickListener getOnItemClickListener() {
		return mOnItemClickListener;
	}

	public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
		this.mOnItemClickListener = mOnItemClickListener;
	}
}
