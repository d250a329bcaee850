/*
 * Home module for the photo timeline. The header's visibility comes from the first data item, not
 * from the caller: the title shows only when that item's photo list is non-null and non-empty. The
 * list uses a PhotoTimeLineAdapter created once and reused.
 */
package com.oblatia.pregnancy.home.ui.home.module;

import android.content.Context;

import com.oblatia.pregnancy.data.HomeDataPhotoDO;
import com.oblatia.pregnancy.data.IHomeData;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.home.controller.HomeFragmentController;
import com.oblatia.pregnancy.home.ui.home.adapter.PhotoTimeLineAdapter;

import java.util.List;

/**
 * 图片
 */
public class HomeModulePhoto extends IHomeModule {

    public HomeModulePhoto(Context context, HomeFragmentController controller, int positionIndex) {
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
        return 4;
    }

    @Override
    public void bindHeader(String s, boolean b, List<? extends IHomeData> datas, int position) {
        // Requires at least one item, with a HomeDataPhotoDO first. The flag b passed in is not
        // used.
        HomeDataPhotoDO photo = (HomeDataPhotoDO) datas.get(0);
        // A null list and an empty list both hide the title.
        boolean isVisible = photo.getPhoto() != null && photo.getPhoto().size() != 0;
        holder.bindTitle(s, context.getString(R.string.home_title_photo), isVisible);
    }

    @Override
    public void bindContent(List<? extends IHomeData> datas) {
        if (adapter == null) {
            adapter = new PhotoTimeLineAdapter(context, datas, controller);
        }
        holder.listView.setAdapter(adapter);
    }
}
