/*
 * Adapter that shows contraction records as list rows, reading the same list object the activity
 * changes, so each change takes effect at the next notifyDataSetChanged. An entry with a start
 * time of 0 is shown as an introduction layout; any other entry fills a recycled row holder with
 * its start time, duration, colour-coded interval and an optional date header.
 */
package com.oblatia.pregnancy.ui.tools;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmefen.yunqi.R;
import com.oblatia.pregnancy.data.GongSuoDO;

import java.util.List;

/**
 * 工宫缩页面list的adapter
 *
 */
public class GongSuoAdapter extends BaseAdapter {

    /**
     * Kept by reference, not copied; the activity clears and refills it in place.
     */
    private List<GongSuoDO> records;
    private Context context;

    public GongSuoAdapter(Context context, List<GongSuoDO> records) {
        this.records = records;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list shows as empty rather than failing.
        return records == null ? 0 : records.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes whenever entries are removed or reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        // The introduction view is returned without a tag, so when it comes back for reuse it
        // fails this check and a fresh row is inflated.
        if (convertView == null || convertView.getTag() == null) {
            final View view = View.inflate(context, R.layout.gong_suo_item, null);
            holder = new Holder(view);
            view.setTag(holder);
            convertView = view;
        } else {
            holder = (Holder)convertView.getTag();
        }

        final GongSuoDO data = records.get(position);
        // A start time of 0 marks the placeholder entry; the holder built above is thrown away and
        // the introduction layout is returned instead.
        if (data.getCalendarStart() == 0) {

            convertView = View.inflate(context, R.layout.gong_suo_instroduce, null);

        } else {

            holder.contentItemView.setVisibility(View.VISIBLE);

            holder.startTimeView.setText(data.getStartTime());
            holder.quickeningCountView.setText(data.getDurationStr());
            holder.quickenClicksView.setText(data.getIntervalStr());

            // Interval colours: under 300, for example 120, uses red_b; 300 to 600 inclusive uses
            // colour_d; above 600 uses colour_g.
            if (data.getIntervalNum() < 300) {
                holder.quickenClicksView.setTextColor(context.getResources().getColor(com.quavolix.eco.R.color.red_b));
            } else if (data.getIntervalNum() >= 300 && data.getIntervalNum() <= 600) {
                holder.quickenClicksView.setTextColor(context.getResources().getColor(com.quavolix.eco.R.color.colour_d));
            } else if (data.getIntervalNum() > 600) {
                holder.quickenClicksView.setTextColor(context.getResources().getColor(com.quavolix.eco.R.color.colour_g));
            }

            holder.dateView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            //此处只判断日期是否为空
            if (data.getTopTimeStr() != null) {
                // A non-null date string shows the date header with its divider; null hides both.
                // A recycled row must reset both either way.
                holder.topDivider.setVisibility(View.VISIBLE);
                holder.dateView.setVisibility(View.VISIBLE);
                holder.dateView.setText(data.getTopTimeStr());
            } else {
                holder.topDivider.setVisibility(View.GONE);
                holder.dateView.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * Holds the child views of one row so getView looks them up only once per inflated row.
     */
    private class Holder {

        private View topDivider;
        private View divider;
        private TextView dateView;
        private TextView startTimeView;
        private TextView quickeningCountView;
        private TextView quickenClicksView;
        private LinearLayout contentItemView;

        private Holder(View view) {
            this.topDivider = view.findViewById(R.id.top_divider);
            this.divider = view.findViewById(R.id.divider);
            this.dateView = (TextView)view.findViewById(R.id.date);
            this.startTimeView = (TextView)view.findViewById(R.id.start_time);
            this.quickeningCountView = (TextView)view.findViewById(R.id.quickening_count);
            this.quickenClicksView = (TextView)view.findViewById(R.id.quicken_clicks);
            this.contentItemView = (LinearLayout)view.findViewById(R.id.content_item);
            this.itemMainContent = (LinearLayout)view.findViewById(R.id.item_main_content);
        }

        private LinearLayout itemMainContent;
    }
}
