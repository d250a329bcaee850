package com.oblatia.ecomain.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.oblatia.ecomain.R;

/**
 * A filter tag.
 */
public class SecondClassifyFilterHolder extends RecyclerView.ViewHolder {

    public TextView tvTag;

    public SecondClassifyFilterHolder(View itemView) {
        super(itemView);
        tvTag = (TextView) itemView.findViewById(R.id.tv_filter_tag);
    }
}
