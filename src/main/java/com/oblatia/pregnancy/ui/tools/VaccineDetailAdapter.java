/*
 * Shows a list of string maps as rows of title and content text. Rows are inflated once and reused
 * through the Holder kept in each view's tag. setItems replaces the list and asks the list view to
 * redraw.
 */
package com.oblatia.pregnancy.ui.tools;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velmefen.yunqi.R;
import com.oblatia.pregnancy.app.PregnancyApp;

import java.util.List;
import java.util.Map;

public class VaccineDetailAdapter extends BaseAdapter {

    private Context context = null;
    private List<Map<String, String>> items = null;

    public VaccineDetailAdapter(Context context, List<Map<String, String>> itemList) {
        this.context = context;
        this.items = itemList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = View.inflate(PregnancyApp.getContext(), R.layout.vaccine_detail, null);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // Each map is meant to hold one title and its text; with several entries, the row shows
        // the last one iterated.
        for (Map.Entry<String, String> entry : items.get(position).entrySet()) {
            holder.titleView.setText(entry.getKey());
            holder.contentView.setText(entry.getValue());
        }

        return convertView;
    }

    public void setItems(List<Map<String, String>> itemList) {
        this.items = itemList;
        notifyDataSetChanged();
    }

    /**
     * Looks up the two text views once per inflated row, so getView need not search the row again.
     */
    class Holder {
        public TextView titleView, contentView;

        public Holder(View view) {
            titleView = (TextView) view.findViewById(R.id.title);
            contentView = (TextView) view.findViewById(R.id.content);
        }
    }
}
