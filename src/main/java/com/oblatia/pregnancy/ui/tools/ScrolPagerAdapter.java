/*
 * Pages through a fixed list of prepared views. It adds the view for a position to the container
 * when that page is instantiated and removes it when the page is destroyed. Each view serves as
 * its own page key, and no page state is saved or restored.
 */
package com.oblatia.pregnancy.ui.tools;

import android.os.Parcelable;
import android.view.View;

import java.util.ArrayList;

/**  ViewPager 适配器，基于 MyPagerAdapter
 */
public class ScrolPagerAdapter extends MyPagerAdapter {
    private ArrayList<View> views;


    public ScrolPagerAdapter(ArrayList<View> views) {
        // The list is kept by reference, so getCount reflects its current size.
        this.views = views;
    }


    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    /**
     * The container must be a MyViewPager, or the cast fails.
     */
    @Override
    public void destroyItem(View container, int position, Object object) {
        ((MyViewPager) container).removeView(views.get(position));
    }


    /**
     * The returned view is the key that isViewFromObject later compares by identity.
     */
    @Override
    public Object instantiateItem(View container, int position) {
        ((MyViewPager) container).addView(views.get(position));
        return views.get(position);
    }


    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {

    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void startUpdate(View container) {

    }

    @Override
    public void finishUpdate(View container) {

    }


}
