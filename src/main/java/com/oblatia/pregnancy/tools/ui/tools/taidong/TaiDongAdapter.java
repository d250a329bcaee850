package com.oblatia.pregnancy.tools.ui.tools.taidong;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.framework.io.FileStoreProxy;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.pregnancy.data.TaiDongDO;
import com.oblatia.pregnancy.tools.R;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 胎动记录列表：每条为开始时间、有效胎动次数与点击次数；统计行为点击次数、有效次数与12小时预计；
 * 开始时间为0的一行是没有记录时的说明（第一次使用时为使用方法）
 */
public class TaiDongAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String KEY_HAS_USED = "taidong_has_used";
    public static final int TYPE_NO_DATA = 0;
    public static final int TYPE_ITEM = 1;

    private final Context context;
    private final List<TaiDongDO> records;
    private final OnItemClickListener itemClickListener;

    public TaiDongAdapter(Context context, List<TaiDongDO> records, OnItemClickListener itemClickListener) {
        this.context = context;
        this.records = records;
        this.itemClickListener = itemClickListener;
    }

    public TaiDongDO getItem(int position) {
        return records.get(position);
    }

    /**
     * 还没有记过胎动
     */
    public boolean isFirstUse() {
        return !FileStoreProxy.getBoolean(KEY_HAS_USED, false);
    }

    @Override
    public int getItemViewType(int position) {
        return records.get(position).getCalendar() == 0 ? TYPE_NO_DATA : TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        return records == null ? 0 : records.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_NO_DATA) {
            View view = ViewFactory.from(context).getLayoutInflater().inflate(R.layout.taidong_no_data, parent, false);
            return new NoDataHolder(view);
        }
        View view = ViewFactory.from(context).getLayoutInflater().inflate(R.layout.taidong_item, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof NoDataHolder) {
            NoDataHolder holder = (NoDataHolder) viewHolder;
            boolean firstUse = isFirstUse();
            holder.firstUseLayout.setVisibility(firstUse ? View.VISIBLE : View.GONE);
            holder.noDataText.setVisibility(firstUse ? View.GONE : View.VISIBLE);
            return;
        }
        FileStoreProxy.setBoolean(KEY_HAS_USED, true);
        Holder holder = (Holder) viewHolder;
        TaiDongDO record = records.get(position);
        if (record.getbTongji()) {
            holder.titleOne.setText(R.string.tai_dong_click_time);
            holder.titleTwo.setText(R.string.count_quickening_counts);
            holder.titleThree.setText(R.string.tai_dong_forecast);
            holder.startTimeText.setText(String.valueOf(record.getCount_record()));
            holder.countText.setText(String.valueOf(record.getCount_taidong()));
            holder.clicksText.setText(String.valueOf(record.getYuceTaidong()));
        } else {
            holder.titleOne.setText(R.string.count_quickening_start);
            holder.titleTwo.setText(R.string.count_quickening_counts);
            holder.titleThree.setText(R.string.tai_dong_click_count);
            holder.startTimeText.setText(new SimpleDateFormat("HH : mm : ss").format(record.getCalendar()));
            holder.countText.setText(String.valueOf(record.getCount_taidong()));
            holder.clicksText.setText(String.valueOf(record.getCount_record()));
        }
        if (record.getBshowDate()) {
            holder.dateText.setVisibility(View.VISIBLE);
            holder.dateText.setText(new SimpleDateFormat("yyyy年M月d日").format(record.getCalendar()));
        } else {
            holder.dateText.setVisibility(View.GONE);
        }
        holder.contentLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemLongClick(v, position, getItemViewType(position));
                }
                return true;
            }
        });
    }

    public interface OnItemClickListener {
        void onItemLongClick(View view, int position, int itemType);
    }

    static class Holder extends RecyclerView.ViewHolder {
        final LinearLayout contentLayout;
        final TextView dateText;
        final TextView titleOne;
        final TextView titleTwo;
        final TextView titleThree;
        final TextView startTimeText;
        final TextView countText;
        final TextView clicksText;

        Holder(View itemView) {
            super(itemView);
            contentLayout = (LinearLayout) itemView.findViewById(R.id.llContent);
            dateText = (TextView) itemView.findViewById(R.id.date);
            titleOne = (TextView) itemView.findViewById(R.id.tvTitleOne);
            titleTwo = (TextView) itemView.findViewById(R.id.tvTitleTwo);
            titleThree = (TextView) itemView.findViewById(R.id.tvTitleThree);
            startTimeText = (TextView) itemView.findViewById(R.id.start_time);
            countText = (TextView) itemView.findViewById(R.id.quickening_count);
            clicksText = (TextView) itemView.findViewById(R.id.quicken_clicks);
        }
    }

    static class NoDataHolder extends RecyclerView.ViewHolder {
        final LinearLayout firstUseLayout;
        final TextView noDataText;

        NoDataHolder(View itemView) {
            super(itemView);
            firstUseLayout = (LinearLayout) itemView.findViewById(R.id.llFirstUse);
            noDataText = (TextView) itemView.findViewById(R.id.tvNoFirstUse);
        }
    }
}
