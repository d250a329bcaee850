/*
 * Shows past search terms inside a circle as a list, one row per array entry. setItems replaces
 * the array and calls notifyDataSetChanged so the list redraws. getView recycles rows through a
 * ViewHolder stored in each view's tag and shows a top divider only above the first row.
 */
package com.velmefen.seeyou.ui.activity.community.search.search_adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmefen.seeyou.p_community.R;
import com.oblatia.framework.skin.ViewFactory;

import java.util.HashSet;

/**
 * 圈子内搜索--历史搜索内容
 */
@SuppressLint("ResourceAsColor")
public class SearchCircleWithinHistoryAdapter extends BaseAdapter {
    private Context context;
    /**
     * Public and read directly. getCount uses its length, so it must never be null when the list
     * asks for rows.
     */
    public String[] items;
    private HashSet<Integer> selected = new HashSet<Integer>();

    public SearchCircleWithinHistoryAdapter(Context context, String[] items) {
        this.context = context;
        this.items = items;
    }

    public void setItems(String[] items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return position >= items.length ? "清空搜索记录" : items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = ViewFactory.from(context).getLayoutInflater()
                    .inflate(R.layout.item_search_in_circle_history, parent, false);
            holder.bindViews(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Visibility is set in both branches because a recycled row that was once at position 0
        // would otherwise keep its top divider further down the list.
        if (position == 0) {
            holder.dividerTop.setVisibility(View.VISIBLE);

        } else {
            holder.dividerTop.setVisibility(View.GONE);
        }
        String item = (String) getItem(position);
        holder.itemText.setText(item);
        return convertView;
    }

    static class ViewHolder {
        public LinearLayout container;
        public TextView itemText;
        public View divider;
        public View dividerTop;

        public void bindViews(View v) {
            this.container = (LinearLayout) v.findViewById(R.id.ll_container);
            this.itemText = (TextView) v.findViewById(R.id.item_text);
            this.divider = v.findViewById(R.id.divider);
            this.dividerTop = v.findViewById(R.id.dividerTop);
        }
    }
}
