/*
 * Binds a list of U-coin detail records to rows that show date, remark and score, reusing row
 * views through a ViewHolder kept in each view's tag. The list is held by reference, so a caller
 * that mutates it and then calls notifyDataSetChanged sees the new rows, as UCoinDetailFragment
 * does with coinDetails.
 */
package com.oblatia.pregnancy.ui.my.ucoin;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velmefen.yunqi.R;
import com.oblatia.pregnancy.data.UCoinDetailDO;
import com.oblatia.pregnancy.ui.main.IconHolder;

import java.util.List;

/**
 * @Description : 当前类描述:U币明细
 */
public class UCoinDetailAdapter extends BaseAdapter {
    private List<UCoinDetailDO> items;
    private Activity activity;

    public UCoinDetailAdapter(Activity activity, List<UCoinDetailDO> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UCoinDetailDO vo = (UCoinDetailDO) getItem(position);
        ViewHolder holder = null;
        // A new row is inflated and its holder bound only when no recycled view is offered.
        // Otherwise the holder saved in the tag is reused, which avoids repeated findViewById
        // calls.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(
                    R.layout.layout_coin_detail_item, parent, false);
            holder.bindViews(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.dateView.setText(vo.getDate());
        holder.descView.setText(vo.getRemark());
        holder.scoreView.setText(vo.getScore());
        // Only the last row hides its divider; with 3 items, position 2 hides it. The VISIBLE
        // branch is needed because a recycled view may come from a row that was last before more
        // items arrived.
        if (position == getCount() - 1) {
            // 最后一项
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    private class ViewHolder extends IconHolder {
        private TextView dateView;
        private TextView descView;
        private TextView scoreView;
        View divider;

        private void bindViews(View convertView) {
            dateView = (TextView) convertView.findViewById(R.id.tvDate);
            descView = (TextView) convertView.findViewById(R.id.tvDes);
            scoreView = (TextView) convertView.findViewById(R.id.tvScore);
            divider = convertView.findViewById(R.id.divider);
        }
    }

}
