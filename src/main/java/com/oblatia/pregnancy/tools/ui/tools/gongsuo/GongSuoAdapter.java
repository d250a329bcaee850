/*
 * Adapter over the activity's records list, which it reads but never changes. A record whose
 * calendarStart is 0 is drawn as a no-data row from the help layout, sized to the list height
 * minus 50 dp. Any other record shows its start time, duration and interval, with the interval
 * coloured by a 300-second threshold and a date header when getTopTimeStr is not null. A long
 * click is passed to the listener with the bound position, which the activity uses to index
 * records.
 */
package com.oblatia.pregnancy.tools.ui.tools.gongsuo;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.pregnancy.data.GongSuoDO;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.pregnancy.tools.base.PregnancyToolApp;
import com.oblatia.pregnancy.tools.controller.GongSuoController;
import com.oblatia.sdk.core.DeviceUtils;

import java.util.List;

/**
 * 宫缩
 */
public class GongSuoAdapter extends RecyclerView.Adapter {

    private List<GongSuoDO> records;
    private Context context;
    GongSuoController controller;
    OnItemClickListener itemClickListener;
    RecyclerView.LayoutManager layoutManager;

    /**
     * Instance constants compared by getItemViewType and onCreateViewHolder.
     */
    public final int TYPE_NO_DATA = 0x00; // 没有数据
    public final int TYPE_ITEM = 0x01; // 宫缩记录列表条目
    public final int TYPE_EMPTY = 0x02;

    @Override
    public int getItemViewType(int position) {
        // getItemCount is 0 for a null or empty list, so no position is asked for then.
        if (records == null || records.size() == 0) {
            return TYPE_EMPTY;
        }
        GongSuoDO gs = records.get(position);
        // calendarStart 0 marks the placeholder the activity adds when there are no records.
        if (gs.getCalendarStart() == 0)
            return TYPE_NO_DATA;
        else
            return TYPE_ITEM;
    }

    public GongSuoAdapter(GongSuoController controller, Context context, List<GongSuoDO> records, OnItemClickListener itemClickListener, RecyclerView.LayoutManager layoutManager) {
        super();
        this.records = records;
        this.context = context;
        this.controller = controller;
        this.itemClickListener = itemClickListener;
        this.layoutManager = layoutManager;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        RecyclerView.ViewHolder viewHolder;
        // Every type other than TYPE_NO_DATA, including TYPE_EMPTY, gets the record row Holder.
        if (viewType == TYPE_NO_DATA) {
            v = ViewFactory.from(PregnancyToolApp.getContext()).getLayoutInflater().inflate(R.layout.gong_suo_helps, null, false);
            viewHolder = new NoDataHolder(v);
        } else {
            v = ViewFactory.from(PregnancyToolApp.getContext()).getLayoutInflater().inflate(R.layout.gong_suo_item, null, false);
            viewHolder = new Holder(v);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        Holder holder;
        if (getItemViewType(position) == TYPE_NO_DATA) {
            NoDataHolder noDataHolder = (NoDataHolder) viewHolder;
            // The first-use block is hidden and only the text view is shown and stretched.
            noDataHolder.llFirstUse.setVisibility(View.GONE);
            noDataHolder.tvNoFirstUse.setVisibility(View.VISIBLE);
            //设置 高度
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) noDataHolder.tvNoFirstUse.getLayoutParams();
            // The placeholder row fills the list's height less 50 dp, using the value the layout
            // manager returns from getHeight().
            int height =
                    layoutManager.getHeight() - DeviceUtils.dip2px(PregnancyToolApp.getContext(), 50.0F);
            // Works only while tvNoFirstUse sits in a RelativeLayout in gong_suo_helps, since its
            // params are cast to that type.
            params.height = height;
        } else {
            holder = (Holder) viewHolder;
            GongSuoDO gongSuo = records.get(position);
            holder.startTimeText.setText(gongSuo.getStartTime());
            holder.quickeningCountText.setText(gongSuo.getDurationStr());
            //如果隔得时间大于五分钟，宫缩的字体颜值就改为黑色
            if (gongSuo.getIntervalNum() > 5 * 60) {
                holder.quickenClicksText.setTextColor(SkinManager.getInstance().getColor(R.color.black_a));
            } else {
                //否则就是红色
                holder.quickenClicksText.setTextColor(SkinManager.getInstance().getColor(R.color.red_bt));
            }
            holder.quickenClicksText.setText(gongSuo.getIntervalStr());
            holder.dateText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

            holder.llContent.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (itemClickListener != null) {
                        // position is the final value from this bind, and type is computed again
                        // for that same position.
                        itemClickListener.onItemLongClick(v, position, getItemViewType(position));
                    }
                    // Returning false leaves the long click unconsumed.
                    return false;
                }
            });
            //配置底部横线是否显示
            if (position != records.size() - 1
                    && records.get(position + 1).getTopTimeStr() != null) {
                // The divider is hidden when the next row starts a new date group, since that row
                // draws its own top divider. For example, with rows A, B(topTimeStr "x") and C,
                // A's divider is hidden, while the last row always shows one.
                holder.llDivider.setVisibility(View.INVISIBLE);
            } else {
                holder.llDivider.setVisibility(View.VISIBLE);
            }
            //上方的日期日期区域 是否显示
            if (gongSuo.getTopTimeStr() != null) {
                // A non-null getTopTimeStr makes the row open a date group, with dividers around
                // the date.
                holder.topDivider.setVisibility(View.VISIBLE);
                holder.dateText.setVisibility(View.VISIBLE);
                holder.bottomDivider.setVisibility(View.VISIBLE);
                holder.dateText.setText(gongSuo.getTopTimeStr());
            } else {
                holder.topDivider.setVisibility(View.GONE);
                holder.bottomDivider.setVisibility(View.GONE);
                holder.dateText.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so a row's id changes when rows above it are removed.
        return position;
    }

    @Override
    public int getItemCount() {
        // A null list reads as empty.
        return null == records ? 0 : records.size();
    }

    public class Holder extends RecyclerView.ViewHolder {

        public TextView dateText;
        public TextView startTimeText;
        public TextView quickeningCountText;
        public TextView quickenClicksText;
        public LinearLayout llContent;
        public View topDivider;
        public LinearLayout llDivider;
        public View bottomDivider;

        public Holder(View itemView) {
            super(itemView);
            llContent = (LinearLayout) itemView.findViewById(R.id.llContent);
            topDivider = itemView.findViewById(R.id.topDivider);
            llDivider = (LinearLayout) itemView.findViewById(R.id.llDivider);
            bottomDivider = itemView.findViewById(R.id.bottomDivider);
            dateText = (TextView) itemView.findViewById(R.id.date);
            startTimeText = (TextView) itemView.findViewById(R.id.start_time);
            quickeningCountText = (TextView) itemView.findViewById(R.id.quickening_count);
            quickenClicksText = (TextView) itemView.findViewById(R.id.quicken_clicks);
        }
    }

    /**
     * Holds the help-layout row used for the placeholder record.
     */
    public class NoDataHolder extends RecyclerView.ViewHolder {

        public LinearLayout llFirstUse;
        public TextView tvNoFirstUse;
        View itemView;

        public NoDataHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            llFirstUse = (LinearLayout) itemView.findViewById(R.id.llFirstUse);
            tvNoFirstUse = (TextView) itemView.findViewById(R.id.tvNoFirstUse);
        }
    }

    /**
     * type receives the row's view type as given by getItemViewType.
     */
    public interface OnItemClickListener {
        void onItemLongClick(View view, int position, int type);
    }
}
