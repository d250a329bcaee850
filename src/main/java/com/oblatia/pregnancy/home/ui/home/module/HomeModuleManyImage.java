/*
 * Home module for multi-image dynamic content. The header falls back to the literal 多图 title. A
 * HomeManyImageAdapter is built once from the first data list and reattached on every content
 * bind.
 */
package com.oblatia.pregnancy.home.ui.home.module;

import android.content.Context;

import com.oblatia.pregnancy.data.IHomeData;
import com.oblatia.pregnancy.home.controller.HomeFragmentController;
import com.oblatia.pregnancy.home.ui.home.adapter.HomeManyImageAdapter;

import java.util.List;

/**
 * 多图动态视图Module
 */
public class HomeModuleManyImage extends IHomeModule {

    public HomeModuleManyImage(Context context, HomeFragmentController controller, int positionIndex) {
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
        // Type code 101, well apart from the codes 1 to 28 that the other modules here return.
        return 101;
    }

    @Override
    public void bindHeader(String s, boolean b, List<? extends IHomeData> datas, int position) {
        holder.bindTitle(s, "多图", b);
    }

    @Override
    public void bindContent(List<? extends IHomeData> datas) {
        // Later calls with a different list keep the original adapter and its data.
        if (adapter == null) {
            adapter = new HomeManyImageAdapter(context, datas, controller);
        }
        holder.listView.setAdapter(adapter);
    }


}
