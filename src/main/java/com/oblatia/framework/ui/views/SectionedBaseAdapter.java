package com.oblatia.framework.ui.views;

import android.annotation.SuppressLint;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Derive from this instead of BaseAdapter, in order to use PinnedHeaderListView.
 * SectionedBaseAdapter is basically an listadapter that provides "sections", that
 * divid the list into parts. To have a clear border between 2 sections, and make
 * it look nicer, use getViewTypeCount() or setTag() in the Views provides by 
 * getSectionHeaderView() and getItemView(). So based on the type or tag, we can
 * set different color or shape to a view.
 */
public abstract class SectionedBaseAdapter extends BaseAdapter implements PinnedHeaderListView.PinnedSectionedHeaderAdapter {
	/**
	 * The caches are keyed by flat position or section index. They stay valid only until
	 * notifyDataSetChanged/notifyDataSetInvalidated, so those must be called whenever the counts
	 * change.
	 */
	private SparseArray<Integer> sectionCache = new SparseArray<Integer>();
	private SparseArray<Integer> itemCache = new SparseArray<Integer>();
	private SparseArray<Integer> sectionCountCache = new SparseArray<Integer>();
	/**
	 * -1 means not computed; 0 is a valid cached count.
	 */
	private int cachedCount = -1;
	private int cachedSectionCount = -1;
	
	private static int HEADER_VIEW_TYPE = 0;
	private static int ITEM_VIEW_TYPE = 0;

	@Override
	public void notifyDataSetChanged() {
		sectionCache.clear();
		itemCache.clear();
		sectionCountCache.clear();
		cachedCount = -1;
		cachedSectionCount = -1;
		super.notifyDataSetChanged();
	}
	
	@Override
	public void notifyDataSetInvalidated() {
		sectionCache.clear();
		itemCache.clear();
		sectionCountCache.clear();
		cachedCount = -1;
		cachedSectionCount = -1;
		super.notifyDataSetInvalidated();
	}
	
	public abstract int getCountForSection(int section);

	public abstract Object getSectionItem(int section, int position);

	public abstract long getSectionItemId(int section, int position);

	@Override
	public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

	public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

	public abstract int computeSectionCount();

	@Override
	public final int getCount() {
		if(cachedCount >= 0){
			return cachedCount;
		}else{
			int count = 0;
			for (int i = 0; i < getSectionCount(); i++) {
				count += getSectionRowCount(i) + 1; // Add 1 to the section size, as the sections had their own lines
			}
			cachedCount = count;
			return count;
		}
	}

	@Override
	public final Object getItem(int position) {
		return getSectionItem(getSectionForPosition(position), getPositionInSection(position));
	}

	@Override
	public final long getItemId(int position) {
		return getSectionItemId(getSectionForPosition(position), getPositionInSection(position));
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		return isSectionHeader(position) ? getSectionHeaderView(getSectionForPosition(position), convertView, parent)
				: getItemView(getSectionForPosition(position), getPositionInSection(position), convertView, parent);
	}

	@Override
	public final int getItemViewType(int position) {
		// Header types are shifted past the item-type count. With the defaults, headers get type
		// 1 and items get type 0.
		return isSectionHeader(position) ? getItemViewTypeCount() + getHeaderViewType(getSectionForPosition(position))
				: getRowViewType(getSectionForPosition(position), getPositionInSection(position));
	}

	@Override
	public final int getViewTypeCount() {
		return getHeaderViewTypeCount() + getItemViewTypeCount();
	}

	@Override
	public final int getSectionForPosition(int position) {
		Integer result = sectionCache.get(position);
		if(result == null){
			int section = 0;
			int positionCounter = 0;
			for (; section < getSectionCount(); section++) {
				int nextPositionSectionStart = positionCounter + getSectionRowCount(section) + 1;
				if (position >= positionCounter && position < nextPositionSectionStart)
				{
					result = section;
					sectionCache.put(position, result);
					return result;
				}

				// position excluding headers
				positionCounter = nextPositionSectionStart;
			}
			// A position past the last section returns 0 and is not cached.
			result = 0;
		}
		return result;
	}

	public int getPositionInSection(int position) {
		Integer result = itemCache.get(position);
		if(result == null){
			int section = 0;
			int positionCounter = 0;
			for (; section < getSectionCount(); section++) {
				int nextPositionSectionStart = positionCounter + getSectionRowCount(section) + 1;
				if (position >= positionCounter && position < nextPositionSectionStart)
				{
					// A header row gives -1. With counts [2,0,3], position 3 gives -1 and position
					// 5 gives 0.
					result = position - positionCounter - 1;
					itemCache.put(position, result);
					return result;
				}

				// position excluding headers
				positionCounter = nextPositionSectionStart;
			}
			result = 0;
		}
		return result;
	}

	@Override
	public final boolean isSectionHeader(int position) {
		boolean result = false;
		int section = 0;
		int positionCounter = 0;
		for (; section < getSectionCount(); section++) {
			// check if position is the header
			if (position == positionCounter)
				return true;

			// check if position is inside this section
			if (position < positionCounter + getSectionRowCount(section) +1)
				break;
			positionCounter += getSectionRowCount(section) +1;
		}

		return result;
	}

	/**
	 * Get number of distinct views this adapter can provide.
	 * 
	 * @return 1 by default.
	 */
	public int getItemViewTypeCount() {
		return 1;
	}

	/**
	 * Get number of distinct views this adapter can provide.
	 * 
	 * @return 1 by default, as this implementation treats all headers the same
	 *         way.
	 */
	public int getHeaderViewTypeCount() {
		return 1;
	}

	/**
	 * Get the type of view that will be created by getItemView for the specified
	 * item.
	 * 
	 * @param section
	 *            The section of the item from which to get the view type. The
	 *            section index is in the range 0...getSectionCount() - 1.
	 * @param position
	 *            The position of the item within the section from which to get
	 *            the view type. The position is in the range 0...getCountForSection(section) - 1.
	 * @return An integer representing the type of view. Two views should share
	 *         the same type if one can be converted to the other in
	 *         getItemView(). Note: Integers must be in the range 0 to
	 *         getItemViewTypeCount() - 1.
	 */
	public int getRowViewType(int section, int position) {
		return ITEM_VIEW_TYPE;
	}

	/**
	 * Returns the item type for the section header.
	 * 
	 * @param section
	 *            The index of the section containing the desired header. The
	 *            section index is in the range 0...getSectionCount() - 1.
	 * @return An integer representing the type of header view to create. Note:
	 *         Integers must be in the range 0 to getHeaderViewTypeCount() - 1.
	 */
	@Override
	public int getHeaderViewType(int section) {
		return HEADER_VIEW_TYPE;
	}

	@SuppressLint("UseSparseArrays")
	public SectionedBaseAdapter() {
		super();
	}

	private int getSectionRowCount(int index){
		Integer result = sectionCountCache.get(index);
		if(result != null){
			return result;
		}else{
			result = getCountForSection(index);
			sectionCountCache.put(index, result);
		}
		return result;
	}
	
	private int getSectionCount(){
		if(cachedSectionCount >= 0){
			return cachedSectionCount;
		}else{
			cachedSectionCount = computeSectionCount();
			return cachedSectionCount;
		}
	}
}
