/*
 * Shows saved search terms in a list, one row per entry, with the top divider drawn only above the
 * first row. Row views are inflated and skinned once and then reused through the ViewHolder tag.
 * The history array must not be null, because getCount reads its length and
 * SearchController.getHistory returns null when nothing has been saved.
 */
package com.velmefen.seeyou.search;

import com.velmefen.seeyou.p_community.R;
import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblatia.app.common.skin.SkinEngine;

@SuppressLint("ResourceAsColor")
public class SearchHistoryAdapter extends BaseAdapter {

    String[] history;
    private Context context;

    public SearchHistoryAdapter(Context context, String[] history) {
        this.context = context;
        this.history = history;
    }

    @Override
    public int getCount() {
        // Only the stored entries are counted, so the list never asks getItem for the
        // clear-history label.
        return history.length;
    }

    @Override
    public Object getItem(int position) {
        // Positions at or past the end return a fixed clear-history label. With three entries,
        // getItem(3) returns the label instead of throwing.
        return position >= history.length ? "清空搜索记录" : history[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Passing the parent with attach set to false keeps the row's layout params from the
            // XML.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_search_history, parent, false);
            viewHolder.findViews(convertView);
            viewHolder.applySkin();
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Only the first row shows the top divider, so a single line runs above the whole list.
        if (position == 0) {
            viewHolder.dividerTop.setVisibility(View.VISIBLE);
        } else {
            viewHolder.dividerTop.setVisibility(View.GONE);
        }
        String str = (String) getItem(position);
        viewHolder.text.setText(str);
        return convertView;
    }

    class ViewHolder {
        public TextView text;
        public View divider, dividerTop;

        public void findViews(View parent) {
            text = (TextView) parent.findViewById(R.id.item_text);
            divider = parent.findViewById(R.id.divider);
            dividerTop = parent.findViewById(R.id.dividerTop);
        }

        public void applySkin() {
            SkinEngine.getInstance().setBackground(context, text, R.drawable.apk_all_white_selector);
            SkinEngine.getInstance().setBackground(context, divider, R.drawable.apk_all_lineone);
            SkinEngine.getInstance().setBackground(context, dividerTop, R.drawable.apk_all_lineone);
            SkinEngine.getInstance().setTextColor(context, text, R.color.black_a);
        }
    }

}
