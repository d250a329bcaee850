/*
 * RecyclerView adapter that shows a header row, one row per MenstrualTimeDO and a footer row, so
 * adapter position p maps to list index p - 1. The list is the caller's own reference, so add,
 * remove and resort change the caller's data too. Each of these calls keeps the list in natural
 * sort order, asks RecordMenstrualController to recompute the ovulate pager numbers over the whole
 * list, and then sends change and animation notifications shifted by one for the header. Taps and
 * long presses on item rows go to the listener set through setItemClickListener.
 */
package com.oblatia.pregnancy.tools.ui.tools.recordperiod;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.util.DateUtils;
import com.oblatia.pregnancy.data.MenstrualTimeDO;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.pregnancy.tools.controller.RecordMenstrualController;

import java.util.Collections;
import java.util.List;

public class RecordMenstrualRecyclerAdapter extends RecyclerView.Adapter {

    /**
     * Header is always at position 0 and the footer is always last; item rows fill positions 1 to
     * size.
     */
    public static final int TYPE_HEAD = 0;
    public static final int TYPE_FOOT = 1;
    public static final int TYPE_ITEM = 2;

    Context context;

    /**
     * Shared with the caller and not copied; a null list still shows the header and footer.
     */
    List<MenstrualTimeDO> menstrualTimes;

    RecyclerViewItemLongClickListener itemClickListener;

    RecordMenstrualController controller;

    public RecordMenstrualRecyclerAdapter(Context context, List<MenstrualTimeDO> menstrualDos ,RecordMenstrualController controller) {
        this.context = context;
        this.menstrualTimes = menstrualDos;
        this.controller = controller;
    }

    public void setItemClickListener(RecyclerViewItemLongClickListener listener) {
        this.itemClickListener = listener;
    }


    /**
     * 移除一个元素
     * @param data
     */
    public void removeItem(MenstrualTimeDO data) {
        // The index must be read before removal, since the element is gone afterwards; indexOf
        // matches by equals.
        int position = menstrualTimes.indexOf(data);
        menstrualTimes.remove(data);
        // Runs after the list changes, so rows rebound by the notifications below show numbers for
        // the new order.
        controller.computeOvulatePagerNums(menstrualTimes);
        // The range starts at 1 to skip the header and covers every remaining item row.
        notifyItemRangeChanged(1, menstrualTimes.size());
        notifyItemRemoved(position + 1);//删除动画
        notifyDataSetChanged();
    }

    /**
     * Re-sorts after data has changed in a way that may move it. If its index moved, for example
     * from 3 to 0, rows from 1 are refreshed and notifyItemMoved(4, 1) animates the move. If the
     * index is the same, a full refresh rebinds the changed row.
     */
    public void resortItem(MenstrualTimeDO data) {
        int positionBeforeSort = menstrualTimes.indexOf(data);
        Collections.sort(menstrualTimes);//重新排序
        int positionAfterSort = menstrualTimes.indexOf(data);
        controller.computeOvulatePagerNums(menstrualTimes);
        if (positionAfterSort != positionBeforeSort) {
            notifyItemRangeChanged(1, menstrualTimes.size());
            notifyItemMoved(positionBeforeSort + 1, positionAfterSort + 1);//移动动画
        }else{
            notifyDataSetChanged();
        }

    }

    /**
     * 添加一个元素
     *
     * @param data
     */
    public void addItem(MenstrualTimeDO data) {
        // Sorting after the append decides where the item lands. For example, if it sorts to index
        // 0, notifyItemInserted(1) animates it just below the header.
        menstrualTimes.add(data);
        Collections.sort(menstrualTimes);//重新排序
        int position = menstrualTimes.indexOf(data);
        controller.computeOvulatePagerNums(menstrualTimes);
        notifyItemRangeChanged(1, menstrualTimes.size());
        notifyItemInserted(position + 1);//插入动画

    }


    /**
     * Listener for item rows only; the header and footer get no click handlers.
     */
    public interface RecyclerViewItemLongClickListener {
        void onItemClick(View view, MenstrualTimeDO data, int position);

        void onItemLongClick(View view, MenstrualTimeDO data, int position);
    }





    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }


    /**
     * Any view type other than header or item gets the footer layout.
     */
    public ViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = null;
        ViewHolder viewHolder = null;
        if (viewType == TYPE_HEAD) {
            view = ViewFactory.from(context).getLayoutInflater().inflate(R.layout.record_menstrual_head, parent, false);
        } else if (viewType == TYPE_ITEM) {
            view = ViewFactory.from(context).getLayoutInflater().inflate(R.layout.record_menstrual_item, parent, false);
        } else {
            view = ViewFactory.from(context).getLayoutInflater().inflate(R.layout.record_menstrual_foot, parent, false);
        }

        viewHolder = new ViewHolder(view, viewType);
        return viewHolder;
    }



    @Override
    public int getItemViewType(int position) {
        // Example: with 3 items the count is 5, so position 0 is the header, 1 to 3 are items and
        // 4 is the footer.
        if (position == 0) {
            return TYPE_HEAD;
        } else if (menstrualTimes != null && position < menstrualTimes.size() + 1) {
            return TYPE_ITEM;
        } else {
            return TYPE_FOOT;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        bindViewHolder((ViewHolder) holder, position);
    }

    public void bindViewHolder(ViewHolder holder, final int position) {
        if (holder.viewType == TYPE_ITEM) {
            // Subtracts one to skip the header row.
            final MenstrualTimeDO data = menstrualTimes.get(position - 1);
            // The tag holds the bound item, so both listeners read whatever this recycled view
            // currently shows.
            holder.rootView.setTag(data);
            holder.dateView.setText(DateUtils.formatMillis(data.getStartTime())); //开始时间
            holder.ovulateNumView.setText(String.valueOf(data.getOvulatePagerNum())); //排卵页数
            // The last item row, at position == size, hides its divider because the footer follows
            // directly.
            if (position == menstrualTimes.size()) {
                holder.dividerView.setVisibility(View.GONE);
            } else {
                holder.dividerView.setVisibility(View.VISIBLE);
            }
            holder.rootView.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    if (itemClickListener != null) {
                        MenstrualTimeDO data = (MenstrualTimeDO) v.getTag();
                        // The long-press index is looked up at press time from the list, while the
                        // tap index comes from the position captured at bind time.
                        int pos = menstrualTimes.indexOf(data);
                        itemClickListener.onItemLongClick(v, data, pos);
                    }
                    // Returning true consumes the long press, so a tap is not also reported for
                    // the same gesture.
                    return true;
                }
            });
            holder.rootView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v, (MenstrualTimeDO) v.getTag(), position - 1);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Two extra rows are always counted, for the header and the footer.
        if (menstrualTimes == null) {
            return 2;
        } else {
            return menstrualTimes.size() + 2;
        }
    }


    /**
     * Sub-views are looked up only for item rows; header and footer holders leave them null, and
     * bindViewHolder never touches them.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        int viewType;
        public View rootView;
        public TextView dateView;
        public View dividerView;
        public TextView ovulateNumView;

        public ViewHolder(View rootView, int viewType) {
            super(rootView);
            this.rootView = rootView;
            this.viewType = viewType;
            if (viewType == TYPE_ITEM) {
                this.dateView = (TextView) rootView.findViewById(R.id.tv_date);
                this.dividerView = rootView.findViewById(R.id.diver);
                this.ovulateNumView = (TextView) rootView.findViewById(R.id.tv_ovulatePagerImage_num);
            }
        }


    }
}
