/*
 * Home module for period recording. The header uses a fixed resource title with the caller's flag.
 * The list uses a HomeRecordPeriodAdapter built from the first data list received, and later binds
 * reattach that same adapter without rebuilding it, so new lists are not applied here.
 */
package com.oblatia.pregnancy.home.ui.home.module;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.oblatia.pregnancy.data.IHomeData;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.home.controller.HomeFragmentController;
import com.oblatia.pregnancy.home.ui.home.adapter.HomeRecordPeriodAdapter;

import java.util.List;

/**
 * 记录经期
 */

public class HomeModuleRecordPeriod extends IHomeModule {

    public HomeModuleRecordPeriod(Context context, HomeFragmentController controller, int positionIndex) {
        super(context, controller, positionIndex);
    }

    @Override
    public void onShown() {

    }

    @Override
    public void onHidden() {

    }

    @Override
    public int getModuleType() {
        return 28;
    }

    @Override
    public void bindHeader(String s, boolean b, List<? extends IHomeData> datas, int position) {
        holder.bindTitle(s, context.getString(R.string.home_record_period_title), b);
    }

    @Override
    public void bindContent(final List<? extends IHomeData> datas) {
        // Created only on the first call. After that, the datas argument does not reach the
        // adapter.
        if (adapter == null) {
            adapter = new HomeRecordPeriodAdapter(context, datas, controller);
        }

        // Reattached on every call so whichever holder this module currently has shows the
        // adapter.
        holder.listView.setAdapter(adapter);
        holder.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }
}
