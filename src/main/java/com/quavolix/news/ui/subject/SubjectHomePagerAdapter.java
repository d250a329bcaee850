/*
 * Supplies the subject pager with one SubjectChildFragment per category, built from the category's
 * id and name. Fragments attached by instantiateItem are kept by position until destroyItem
 * removes them, so updateSelection can tell each live page whether it is the one shown.
 * getItemPosition returns POSITION_NONE, so every page is rebuilt when the data set changes. The
 * current page is read from the superclass's private primary-item field by reflection.
 */
package com.quavolix.news.ui.subject;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavolix.news.R;
import com.quavolix.news.model.NewsSpecialCategoryModel;
import com.oblatia.framework.skin.ViewFactory;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubjectHomePagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter {

    OnSelectListener selectListener;

    interface OnSelectListener {
        int getSelectedIndex();
    }

    //缓存加载了的Fragment对象
    private Map<Integer, SubjectChildFragment> fragments = new HashMap<Integer, SubjectChildFragment>();

    private List<NewsSpecialCategoryModel> categories;

    /**
     * Stored by the constructor and setter but not read anywhere in this class.
     */
    private Map<Integer, Boolean> selectedFlags;

    private Context context;

    private Map<Integer, Integer> positionIds = new HashMap<>();

    private int specialId;
    private int selectedPosition;

    @Override
    public Fragment getItem(int position) {
        return getFragment(position);
    }

    public SubjectHomePagerAdapter(Context context, FragmentManager fm, int specialId
            , List<NewsSpecialCategoryModel> categories, Map<Integer, Boolean> selectedFlags, Map<Integer, Integer> positionIds
            , OnSelectListener selectListener) {
        super(fm);
        this.context = context;
        this.categories = categories;
        this.selectedFlags = selectedFlags;
        this.specialId = specialId;
        this.positionIds = positionIds;
        this.selectListener = selectListener;
    }

    /**
     * Returns the attached fragment if there is one, otherwise a new one; the new fragment is not
     * cached here, because instantiateItem does that.
     */
    public SubjectChildFragment getFragment(final int position) {
        SubjectChildFragment fragment = null;
        if (fragments.containsKey(position)) {
            fragment = fragments.get(position);
        }

        if (fragment == null) {
            NewsSpecialCategoryModel categoryModel = categories.get(position);
            // Gives each category id a starting entry of 0 in positionIds if it has none yet.
            if (positionIds.get(categoryModel.getId()) == null) {
                positionIds.put(categoryModel.getId(), 0);
            }
            // A new page starts visible only when the listener reports its index as the selected
            // one.
            boolean isVisible = selectListener != null && position == selectListener.getSelectedIndex();

            fragment = SubjectChildFragment.newInstance(specialId, categoryModel.getId(), categoryModel.getName(), position, isVisible);
        }

        return fragment;
    }

    /**
     * 通知已缓存的各页面是否为当前显示的位置
     */
    public void updateSelection(int position) {
        // Pages never attached are skipped, so only live fragments receive true or false.
        if (categories == null || fragments == null) {
            return;
        }
        int size = categories.size();
        for (int i = 0; i < size; i++) {
            if (fragments.containsKey(i)) {
                SubjectChildFragment fragment = fragments.get(i);
                if (i == position) {
                    fragment.setPageVisible(true);
                } else {
                    fragment.setPageVisible(false);
                }
            }
        }
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass returns the existing fragment or one built through getItem; either way it
        // is cached for this position.
        SubjectChildFragment fragment = (SubjectChildFragment) super.instantiateItem(container, position);
        fragments.put(Integer.valueOf(position), fragment);
        return fragment;
    }

    public View createTabView(int position) {
        // Inflates one tab and labels it with the category name from getPageTitle.
        View view = ViewFactory.from(context).getLayoutInflater().inflate(R.layout.layout_news_tab_item, null, false);
        TextView textView = (TextView) view.findViewById(R.id.textView);
        textView.setText(getPageTitle(position));
        ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
        return view;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager discard and rebuild every page after notifyDataSetChanged.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removing the page from the map first keeps updateSelection from calling a destroyed
        // fragment.
        fragments.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return categories.get(position).getName();
    }

    public SubjectChildFragment getCurrentFragment() {
        // Null when no primary item is set or the reflective read failed.
        Fragment fragment = getPrimaryFragment();
        return fragment != null ? (SubjectChildFragment) fragment : null;
    }

    public void setSelectedFlags(Map<Integer, Boolean> selectedFlags) {
        this.selectedFlags = selectedFlags;
    }

    public void setPositionIds(Map<Integer, Integer> positionIds) {
        this.positionIds = positionIds;
    }

    public Fragment getPrimaryFragment() {
        Fragment fragment = null;
        try {
            // The field is private in FragmentStatePagerAdapter, so it is made accessible; any
            // failure is printed and null is returned.
            Field primary = FragmentStatePagerAdapter.class.getDeclaredField("mCurrentPrimaryItem");
            primary.setAccessible(true);
            fragment = (Fragment) primary.get(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fragment;
    }
}
