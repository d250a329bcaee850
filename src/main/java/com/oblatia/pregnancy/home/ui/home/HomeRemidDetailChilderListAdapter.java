/*
 * Binds a list of reminder sub-entries to rows that each show a title and a content text, and
 * serves as the nested list inside a reminder detail row. Each row is inflated once through the
 * skin-aware ViewFactory. A ViewHolder is then kept as the view's tag, so recycled rows skip the
 * view lookups.
 */
package com.oblatia.pregnancy.home.ui.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.pregnancy.data.RemindDetialJsonDO;
import com.oblatia.pregnancy.home.R;

import java.util.List;

public class HomeRemidDetailChilderListAdapter extends BaseAdapter {
    private Context context;
    private List<RemindDetialJsonDO> reminders;

    public HomeRemidDetailChilderListAdapter(Context context, List<RemindDetialJsonDO> reminders) {
        this.context = context;
        this.reminders = reminders;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so a section built without sub-entries shows no rows
        // instead of failing.
        return reminders == null ? 0 : reminders.size();
    }

    @Override
    public Object getItem(int position) {
        return getReminder(position);
    }

    /**
     * Unlike getCount, this reads the list without a null check; with a null list getCount is
     * zero, so the list view asks for no positions.
     */
    public RemindDetialJsonDO getReminder(int position) {
        return reminders.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position itself, so row 2 has id 2.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RemindDetialJsonDO rdjdo = getReminder(position);
        ViewHolder holder;
        // A null convertView means no recycled row is at hand: one is inflated and its holder is
        // attached as the tag. Otherwise the tag set here earlier gives back the holder.
        if (convertView == null) {
            View view = ViewFactory.from(context).getLayoutInflater().inflate(R.layout.layout_home_remind_detial_item_item, null);
            holder = new ViewHolder(view);
            convertView = view;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both texts are set on every bind, so a recycled row never keeps the previous entry's
        // text.
        holder.titleView.setText(rdjdo.getTitle());
        holder.contentView.setText(rdjdo.getContent());
        return convertView;
    }


    class ViewHolder {
        private TextView titleView;
        private TextView contentView;

        public ViewHolder(View view) {
            titleView = (TextView) view.findViewById(R.id.title);
            contentView = (TextView) view.findViewById(R.id.content);
        }
    }

}
