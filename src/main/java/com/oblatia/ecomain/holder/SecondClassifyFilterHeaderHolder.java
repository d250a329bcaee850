package com.oblatia.ecomain.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.oblatia.ecomain.R;

/**
 * The title row of a group of filter tags, with its "展开/关闭" toggle.
 */
public class SecondClassifyFilterHeaderHolder extends RecyclerView.ViewHolder {

    public TextView tvTitle;
    public TextView tvToggle;

    public SecondClassifyFilterHeaderHolder(View itemView) {
        super(itemView);
        tvTitle = (TextView) itemView.findViewById(R.id.tv_filter_title);
        tvToggle = (TextView) itemView.findViewById(R.id.tv_filter_toggle);
    }
}
