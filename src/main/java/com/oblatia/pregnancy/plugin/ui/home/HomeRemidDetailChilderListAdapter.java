/*
 * Supplies the rows of the nested list inside one reminder detail entry. Each row shows a
 * RemindDetialJsonDO's title and content in two TextViews. A null list counts as empty. Rows reuse
 * recycled views through a ViewHolder stored in each view's tag.
 */
package com.oblatia.pregnancy.plugin.ui.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblatia.pregnancy.data.RemindDetialJsonDO;
import com.oblatia.pregnancy.plugin.R;

import java.util.List;

public class HomeRemidDetailChilderListAdapter extends BaseAdapter {

    private Context context;
    private List<RemindDetialJsonDO> data;

    public HomeRemidDetailChilderListAdapter(Context context,
                                             List<RemindDetialJsonDO> data) {
        this.context = context;
        this.data = data;
        LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Null data yields zero rows, so the list never asks getView for a position in that case.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return getRemindDetail(position);
    }

    public RemindDetialJsonDO getRemindDetail(int position) {
        // Positions outside 0 to size minus 1 throw IndexOutOfBoundsException, but the list only
        // asks for positions below getCount.
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final RemindDetialJsonDO remindDetailDO = getRemindDetail(position);

        ViewHolder holder;
        // A recycled view already carries its ViewHolder in its tag, so the lookups by id run only
        // once per inflated view.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_home_remind_detial_item_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.titleView.setText(remindDetailDO.getTitle());
        holder.contentView.setText(remindDetailDO.getContent());

        return convertView;
    }

    class ViewHolder {
        private TextView contentView;
        private TextView titleView;

        public ViewHolder(View view) {
            titleView = (TextView) view.findViewById(R.id.title);
            contentView = (TextView) view.findViewById(R.id.content);
        }
    }
}
