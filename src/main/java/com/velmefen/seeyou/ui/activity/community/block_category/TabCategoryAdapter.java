/*
 * Renders a list of TabCategoryModel entries, each showing its name. The entry whose bSelected
 * flag is set is drawn in a highlight colour through SkinManager, with its arrow visible. The
 * highlight depends only on the bSelected flags in the list, so it moves on the next bind after
 * those flags change.
 */
package com.velmefen.seeyou.ui.activity.community.block_category;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.model.TabCategoryModel;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.ViewFactory;

import java.util.List;

public class TabCategoryAdapter extends BaseAdapter {

    private List<TabCategoryModel> categories;
    private LayoutInflater inflater;

    public TabCategoryAdapter(Context context, List<TabCategoryModel> categories) {
        this.categories = categories;
        inflater = ViewFactory.from(context).getLayoutInflater();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are requested.
        return categories == null ? 0 : categories.size();
    }

    @Override
    public Object getItem(int position) {
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Unlike the block adapters, row ids here are category ids, so an id stays with its
        // category if the list is reordered.
        return categories.get(position).id;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows reuse the holder in their tag; only newly inflated rows look up their
        // views.
        ViewHolder holder = new ViewHolder();
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_circlecategory_new, null);
            holder.initViews(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TabCategoryModel category = categories.get(position);
        holder.titleView.setText(category.name);
        // Both branches set the colour and the arrow, so a recycled row never keeps an earlier
        // selection. The arrow uses INVISIBLE rather than GONE, so it keeps its space in the
        // layout.
        if (category.bSelected) {
            SkinManager.getInstance().setTextColor(holder.titleView, R.color.red_b);
            holder.arrowView.setVisibility(View.VISIBLE);
        } else {
            SkinManager.getInstance().setTextColor(holder.titleView, R.color.black_a);
            holder.arrowView.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }


    /**
     * Caches the title and arrow views of one inflated row.
     */
    private static class ViewHolder {
        public TextView titleView;
        public ImageView arrowView;

        public void initViews(View convertView) {
            titleView = (TextView) convertView.findViewById(R.id.item_circle_title);
            arrowView = (ImageView) convertView.findViewById(R.id.ivArrow);
        }
    }
}
