/*
 * Fills a list with tip entries, each a map with "name", "content" and "image" keys, and reuses
 * item views through a ViewHolder kept in the view's tag. An entry with an empty name shows only
 * its content. Otherwise the name becomes a title drawn with the drawable whose resource id is
 * stored as a decimal string under "image". Only the last row shows its divider.
 */
package com.oblatia.pregnancy.home.ui.home;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.pregnancy.home.R;
import com.oblatia.sdk.core.StringUtils;

import java.util.List;
import java.util.Map;

public class HomeMotherTipAdapter extends BaseAdapter {
    LayoutInflater inflater;

    private List<Map<String, String>> data = null;
    private Context context;

    public HomeMotherTipAdapter(Context context, List<Map<String, String>> data) {
        this.context = context;
        this.data = data;
        inflater = ViewFactory.from(context).getLayoutInflater();
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the map; callers that want the entry must index the list
        // themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder {
        private TextView titleView;
        private TextView contentView;
        View divider;

        public ViewHolder(View http) {
            titleView = (TextView) http.findViewById(R.id.title);
            contentView = (TextView) http.findViewById(R.id.content);
            divider = http.findViewById(R.id.space);
        }
    }

    @Override
    public View getView(int position, View converView, ViewGroup parent) {
        ViewHolder holder;
        if (converView == null) {
            converView = inflater.inflate(R.layout.layout_home_mother_tips_item, null);
            holder = new ViewHolder(converView);
            converView.setTag(holder);
        } else {
            // Recycled views carry the holder stored in their tag above.
            holder = (ViewHolder) converView.getTag();
        }
        Map<String, String> dictinary = data.get(position);
        if (StringUtils.isEmpty(dictinary.get("name"))) {
            holder.contentView.setText(dictinary.get("content"));
            // The title is hidden, and "image" is not read for these entries.
            holder.titleView.setVisibility(View.GONE);
        } else {
            holder.titleView.setText(dictinary.get("name"));
            holder.contentView.setText(dictinary.get("content"));
            // "image" must hold a resource id in decimal; a missing or non-numeric value throws
            // NumberFormatException.
            int resId = Integer.valueOf(dictinary.get("image"));
            Drawable drawable = context.getResources().getDrawable(resId);
            // setCompoundDrawables draws nothing without bounds, so the drawable's minimum size is
            // used.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.titleView.setCompoundDrawables(drawable, null, null, null);
            holder.titleView.setVisibility(View.VISIBLE);
        }
        // Visibility is set in both branches because a recycled view keeps its previous state.
        if (position == data.size() - 1) {
            holder.divider.setVisibility(View.VISIBLE);
        } else {
            holder.divider.setVisibility(View.GONE);
        }
        return converView;
    }
}
