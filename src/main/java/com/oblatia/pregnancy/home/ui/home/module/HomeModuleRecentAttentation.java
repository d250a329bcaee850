/*
 * Home module for the recent-attention list, backed by a HomeRecentAttentationAdapter that is
 * built once and reattached on each bind. Hiding the module clears the controller's
 * recent-attention exposure flag. Nothing in this module sets the flag back.
 */
package com.oblatia.pregnancy.home.ui.home.module;

import android.content.Context;

import com.oblatia.pregnancy.data.IHomeData;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.home.controller.HomeFragmentController;
import com.oblatia.pregnancy.home.ui.home.adapter.HomeRecentAttentationAdapter;

import java.util.List;

/**
 * 近期关注
 */
public class HomeModuleRecentAttentation extends IHomeModule {


    public HomeModuleRecentAttentation(Context context, HomeFragmentController controller, int positionIndex) {
        super(context, controller, positionIndex);
    }

    @Override
    public void onShown() {
    }

    @Override
    public void onHidden() {
        // Only hiding is handled. onShown leaves the flag unchanged.
        controller.setCanExposeRecentAttention(false);
    }

    @Override
    public int getModuleType() {
        return 21;
    }

    @Override
    public void bindHeader(String s, boolean b, List<? extends IHomeData> datas, int position) {
        holder.bindTitle(s, context.getString(R.string.recent_attation), b);
    }

    @Override
    public void bindContent(List<? extends IHomeData> datas) {
        if (adapter == null) {
            adapter = new HomeRecentAttentationAdapter(context, datas, controller);
        }
        holder.listView.setAdapter(adapter);
    }
}
