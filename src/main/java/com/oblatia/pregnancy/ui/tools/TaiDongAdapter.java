/*
 * Renders the activity's records list as rows. A row whose start time is 0 becomes the how-to-use
 * view, a statistics row shows taps, movements and a forecast, and an ordinary row shows its start
 * time, movements and taps. Rows flagged to show a date get a date header and the top background
 * of a group. Child views are found once per row into a Holder that is kept as the view tag.
 */
package com.oblatia.pregnancy.ui.tools;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmefen.yunqi.R;
import com.oblatia.pregnancy.controller.tools.TaiDongController;
import com.oblatia.pregnancy.data.TaiDongDO;

import java.util.List;

public class TaiDongAdapter extends BaseAdapter {

    private List<TaiDongDO> records;
    private Context context;
    TaiDongController controller;

    public TaiDongAdapter(Context ct, TaiDongController controller, List<TaiDongDO> records) {
        // The list is kept by reference, so in-place changes made by the activity appear after
        // notifyDataSetChanged.
        this.records = records;
        this.context = ct;
        this.controller = controller;
    }

    @Override
    public int getCount() {
        return records == null ? 0 : records.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int id) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // The how-to-use view carries no tag, so when it comes back for reuse a fresh row layout
        // is inflated instead of reading a missing holder.
        if (convertView == null || convertView.getTag() == null) {
            convertView = View.inflate(context, R.layout.tai_dong_item, null);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // Bind views with data.
        TaiDongDO mTaiDongRecord = records.get(position);
        if (mTaiDongRecord.getCalendar() == 0) {
            // For a row with start time 0, the prepared holder is set aside and a new untagged
            // how-to-use view is returned.
            convertView = View.inflate(context, R.layout.tai_dong_how_to_use, null);
        } else {
            holder.contentItem.setVisibility(View.VISIBLE);
            // Statistics rows reuse the three value views under other titles: taps, movements and
            // the forecast count.
            if (mTaiDongRecord.getbTongji()) {
                holder.titleOne.setText(context.getString(R.string.tai_dong_click_time));
                holder.titleTwo.setText(context.getString(R.string.count_quickening_counts));
                holder.titleThree.setText(context.getString(R.string.tai_dong_forecast));

                holder.startTimeView.setText(String.valueOf(mTaiDongRecord.getCount_record()));
                holder.quickeningCountView.setText(String.valueOf(mTaiDongRecord.getCount_taidong()));
                holder.quickenClicksView.setText(String.valueOf(mTaiDongRecord.getYuceTaidong()));
            } else {
                holder.titleOne.setText(context.getString(R.string.count_quickening_start));
                holder.titleTwo.setText(context.getString(R.string.count_quickening_counts));
                holder.titleThree.setText(context.getString(R.string.tai_dong_click_count));

                // Style 0 formats the start time shown in the row, and style 1 below formats it
                // for the date header.
                holder.startTimeView.setText(controller.formatTime(mTaiDongRecord.getCalendar(), 0));
                holder.quickeningCountView.setText(String.valueOf(mTaiDongRecord.getCount_taidong()));
                holder.quickenClicksView.setText(String.valueOf(mTaiDongRecord.getCount_record()));
            }

            // The divider is shown in both branches, and only the date text depends on the flag.
            if (mTaiDongRecord.getBshowDate()) {
                holder.divider.setVisibility(View.VISIBLE);
                holder.dateView.setVisibility(View.VISIBLE);
                holder.dateView.setText(controller.formatTime(mTaiDongRecord.getCalendar(), 1));
            } else {
                holder.divider.setVisibility(View.VISIBLE);
                holder.dateView.setVisibility(View.GONE);
            }

            // 日期点击不做处理
            holder.dateView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });

            // Position 0 and dated rows open a group with the top background, and the last row
            // closes it unless it is also first or dated. With three rows where only the first is
            // dated, positions 0, 1 and 2 get top, white and bottom.
            if (position == 0 || mTaiDongRecord.getBshowDate()) {  // 头
                holder.itemMainContent.setBackgroundResource(R.drawable.apk_all_spreadkuang_top);
                holder.topDivider.setVisibility(View.VISIBLE);
            } else {
                if (position == records.size() - 1) { ///尾
                    holder.itemMainContent.setBackgroundResource(R.drawable.apk_all_spreadkuang_bottom);
                    holder.topDivider.setVisibility(View.GONE);
                } else {// 中
                    holder.itemMainContent.setBackgroundResource(R.drawable.apk_all_white);
                    holder.topDivider.setVisibility(View.GONE);
                }
            }
        }
        return convertView;
    }

    /**
     * Holds the row's child views so that a reused row skips findViewById.
     */
    private class Holder {
        private View topDivider;
        private View divider;
        private TextView titleOne;
        private TextView titleTwo;
        private TextView titleThree;
        private TextView dateView;
        private TextView startTimeView;
        private TextView quickeningCountView;
        private TextView quickenClicksView;
        private LinearLayout contentItem;
        private LinearLayout itemMainContent;

        Holder(View v) {
            topDivider = v.findViewById(R.id.top_divider);
            divider = v.findViewById(R.id.divider);
            titleOne = (TextView) v.findViewById(R.id.tvTitleOne);
            titleTwo = (TextView) v.findViewById(R.id.tvTitleTwo);
            titleThree = (TextView) v.findViewById(R.id.tvTitleThree);
            dateView = (TextView) v.findViewById(R.id.date);
            startTimeView = (TextView) v.findViewById(R.id.start_time);
            quickeningCountView = (TextView) v.findViewById(R.id.quickening_count);
            quickenClicksView = (TextView) v.findViewById(R.id.quicken_clicks);
            contentItem = (LinearLayout) v.findViewById(R.id.content_item);
            itemMainContent = (LinearLayout) v.findViewById(R.id.item_main_content);
        }
    }
}
