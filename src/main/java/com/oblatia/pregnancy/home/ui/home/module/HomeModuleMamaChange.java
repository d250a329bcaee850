/*
 * Home module for the mother-changes tips list. A MotherTipsAdapter is created on the first
 * bindContent and reused. On every bind, its tags are refreshed from the inherited week and
 * position as strings before it is attached to the list.
 */
package com.oblatia.pregnancy.home.ui.home.module;

import android.content.Context;

import com.oblatia.pregnancy.data.IHomeData;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.home.controller.HomeFragmentController;
import com.oblatia.pregnancy.home.ui.home.adapter.MotherTipsAdapter;

import java.util.List;

/**
 * 妈妈变化
 */
public class HomeModuleMamaChange extends IHomeModule {

    public HomeModuleMamaChange(Context context, HomeFragmentController controller, int positionIndex) {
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
        return 12;
    }

    @Override
    public void bindHeader(String s, boolean b, List<? extends IHomeData> datas, int position) {
        holder.bindTitle(s, context.getString(R.string.mama_bianhua), b);
    }

    @Override
    public void bindContent(List<? extends IHomeData> datas) {
        if (adapter == null) {
            adapter = new MotherTipsAdapter(context, datas, controller);
        }
        ((MotherTipsAdapter) adapter).setTags(week + "", position + "");
        holder.listView.setAdapter(adapter);
    }
}
