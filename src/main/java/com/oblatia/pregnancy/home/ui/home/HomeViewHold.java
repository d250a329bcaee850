/*
 * Holds one RecyclerView row and caches its tab label TextView, found once by R.id.tv_tab when the
 * holder is built.
 */
package com.oblatia.pregnancy.home.ui.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.oblatia.pregnancy.home.R;

public class HomeViewHold extends RecyclerView.ViewHolder {
    TextView tabText;

    public HomeViewHold(View itemView) {
        super(itemView);
        tabText = (TextView) itemView.findViewById(R.id.tv_tab);
    }
}
