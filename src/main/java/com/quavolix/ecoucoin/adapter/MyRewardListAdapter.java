/*
 * Shows reward-order rows in a RecyclerView. updateList either replaces or appends data through
 * the base adapter's helpers. The inner ItemViewHolder then reads each item at its position
 * through getItem and writes the order id, item name and coin amount. Both bind callbacks route to
 * bindItemViewHolder, and viewType is ignored, so one row layout serves every item.
 */
package com.quavolix.ecoucoin.adapter;

import android.content.Context;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavolix.ecoucoin.R;
import com.quavolix.ecoucoin.model.RewardListModel;
import com.oblatia.ecobase.utils.ViewUtil;
import com.oblatia.ecobase.widget.recycle.BaseRecyclerAdapter;
import com.oblatia.ecobase.widget.recycle.BaseViewHolder;

import java.util.LinkedList;
import java.util.List;

public class MyRewardListAdapter extends BaseRecyclerAdapter {
    private LayoutInflater inflater;

    public MyRewardListAdapter(Context context) {
        super(context);
        inflater = ViewUtil.getLayoutInflater(context);
    }

    public MyRewardListAdapter(Context context, LinkedList datas) {
        super(context, datas);
        inflater = ViewUtil.getLayoutInflater(context);
    }

    /**
     * 更新列表
     *
     * @param list
     * @param isMore
     */
    public boolean updateList(@NonNull List<RewardListModel.RewardListBean> list, boolean isMore) {
        // When isMore is false, the old items are cleared first, so the list holds only the new
        // batch. When it is true, the batch is appended after the existing items.
        if (!isMore) {
            clearData();
        }

        addData(list);
        // The data changes on any thread, but the view is told only on the main thread. A
        // worker-thread caller gets false with the data already changed and must trigger
        // notifyDataSetChanged from the main thread itself.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            notifyDataSetChanged();

            return true;
        }
        return false;
    }

    public ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(inflater.inflate(R.layout.item_my_reward_list, parent, false));
    }

    public void bindItemViewHolder(ItemViewHolder holder, int position) {
        holder.bindItem(position);
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, int position) {
        bindItemViewHolder((ItemViewHolder)holder,position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((ItemViewHolder)holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent,viewType);
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    /**
     * Non-static inner class, so it can reach the outer adapter's getItem for its position.
     */
    public class ItemViewHolder extends BaseViewHolder {
        private TextView orderIdText;
        private TextView goodsDesText;
        private TextView ucoinCountsText;

        public ItemViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void initView(View itemView) {
            // The three views are looked up once per holder, and every later bindItem reuses them.
            orderIdText = (TextView) itemView.findViewById(R.id.tv_order_id);
            goodsDesText = (TextView) itemView.findViewById(R.id.tv_goods_des);
            ucoinCountsText = (TextView) itemView.findViewById(R.id.tv_ucoin_counts);
        }

        public void bindItem(int position) {
            // The cast assumes every stored item is a RewardListBean. A null item leaves the row's
            // text as it was, so a reused row keeps its earlier values.
            RewardListModel.RewardListBean model = (RewardListModel.RewardListBean) MyRewardListAdapter.this.getItem(position);
            if (model != null) {
                // The "订单号 " prefix makes the argument non-empty, so textOrEmpty never blanks this
                // line.
                orderIdText.setText(textOrEmpty("订单号 " + model.order_id));
                // A null or empty item_name shows as "" rather than being passed to setText as
                // null.
                goodsDesText.setText(textOrEmpty(model.item_name));
                // The "" + concatenation never yields an empty string, so the text is "+" followed
                // by the amount; for example, an amount of 50 shows "+50".
                ucoinCountsText.setText("+" + textOrEmpty("" + model.coin_amount));
            }
        }

        /**
         * TextUtils.isEmpty is true for both null and "", so both cases come back as "".
         */
        private String textOrEmpty(String text) {
            return TextUtils.isEmpty(text) ? "" : text;
        }
    }
}
