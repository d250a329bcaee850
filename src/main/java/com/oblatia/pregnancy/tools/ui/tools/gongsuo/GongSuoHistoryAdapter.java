/*
 * RecyclerView adapter that renders each GongSuoDO as one row showing start time, duration and
 * interval. A row also shows a date header block when the record has a top-time string. The
 * adapter reads the list it was given by reference, so the owner changes that list and then calls
 * a notify method. Long presses on a row go to the OnItemClickListener with the bound position and
 * view type; the adapter never changes the data itself.
 */
package com.oblatia.pregnancy.tools.ui.tools.gongsuo;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.pregnancy.data.GongSuoDO;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.pregnancy.tools.base.PregnancyToolApp;

import java.util.List;

public class GongSuoHistoryAdapter extends RecyclerView.Adapter {

    private List<GongSuoDO> records;
    private Context context;
    OnItemClickListener listener;

    public GongSuoHistoryAdapter(Context context, List<GongSuoDO> records, OnItemClickListener listener) {
        this.records = records;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The skin ViewFactory inflater is used with the application context, not the parent's.
        // With a null parent, the root's XML layout params are not applied.
        View view= ViewFactory.from(PregnancyToolApp.getContext()).getLayoutInflater().inflate(R.layout.gong_suo_history_item, null, false);
        Holder holder = new Holder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        Holder viewHolder = (Holder) holder;
        GongSuoDO gsdo = records.get(position);
        viewHolder.startTimeView.setText(gsdo.getStartTime());
        viewHolder.quickeningCountView.setText(gsdo.getDurationStr());
        // Intervals above 300 get black text, and 300 or below get red; for example, 301 is black
        // and 300 is red.
        if (gsdo.getIntervalNum() > 300) {
            viewHolder.quickenClicksView.setTextColor(SkinManager.getInstance().getColor(R.color.black_a));
        } else {
            viewHolder.quickenClicksView.setTextColor(SkinManager.getInstance().getColor(R.color.red_bt));
        }
        viewHolder.quickenClicksView.setText(gsdo.getIntervalStr());

        // A new listener is set on every bind, replacing the one left from this row's previous
        // binding.
        viewHolder.containerView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null)
                    listener.onItemClick(v,position, getItemViewType(position));
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });

        //日期
        if (gsdo.getTopTimeStr() != null) {
            viewHolder.topDivider.setVisibility(View.VISIBLE);
            viewHolder.dateView.setVisibility(View.VISIBLE);
            viewHolder.divider.setVisibility(View.VISIBLE);
            viewHolder.bottomDivider.setVisibility(View.GONE);
            viewHolder.dateView.setText(gsdo.getTopTimeStr());
        } else{
            viewHolder.topDivider.setVisibility(View.GONE);
            viewHolder.dateView.setVisibility(View.GONE);
            viewHolder.divider.setVisibility(View.GONE);
            viewHolder.bottomDivider.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an item's id changes whenever items before it are
        // removed.
        return position;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of throwing.
        return records == null ? 0 : records.size();
    }

    /**
     * Looks up the row's views once, so binding does not have to call findViewById again.
     */
    public class Holder extends RecyclerView.ViewHolder {

        public View topDivider;
        public View divider;
        public View bottomDivider;
        public TextView dateView;
        public TextView startTimeView;
        public TextView quickeningCountView;
        public TextView quickenClicksView;
        public LinearLayout containerView;

        public Holder(View itemView) {
            super(itemView);
            topDivider = itemView.findViewById(R.id.topDivider);
            divider = itemView.findViewById(R.id.divider);
            bottomDivider = itemView.findViewById(R.id.bottomDivider);
            dateView = (TextView) itemView.findViewById(R.id.date);
            startTimeView = (TextView) itemView.findViewById(R.id.start_time);
            quickeningCountView = (TextView) itemView.findViewById(R.id.quickening_count);
            quickenClicksView = (TextView) itemView.findViewById(R.id.quicken_clicks);
            containerView = (LinearLayout) itemView.findViewById(R.id.llContainer);
        }
    }

    /**
     * Called on a long press with the row view, its bound position and its view type.
     */
    public interface OnItemClickListener {
        public void onItemClick(View view, int position, int viewType);
    }
}
