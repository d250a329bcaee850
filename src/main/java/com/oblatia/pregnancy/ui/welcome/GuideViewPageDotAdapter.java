/*
 * PagerAdapter over a caller-supplied list of page views. Each page's own View is added to the
 * ViewPager when needed and also serves as the key object, so isViewFromObject can compare by
 * identity. destroyItem removes the view at the same position, so the list should change only
 * through setPages, which tells the pager to read it again.
 */
package com.oblatia.pregnancy.ui.welcome;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class GuideViewPageDotAdapter extends PagerAdapter {

    private List<View> pages;

    public void setPages(List<View> pages) {
        this.pages = pages;
        this.notifyDataSetChanged();
    }

    public GuideViewPageDotAdapter(List<View> pages) {
        this.pages = pages;
    }

	@Override
	public int getCount() {
		// pages must be non-null, or counting fails.
		return pages.size();
	}

	@Override
	public void startUpdate(View container) {

	}

	@Override
	public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(pages.get(position), 0);
        return pages.get(position);
    }

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public Parcelable saveState() {
		return super.saveState();
	}

	@Override
	public void finishUpdate(View container) {
		
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
		super.restoreState(state, loader);
	}

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(pages.get(position));
    }

}
