/*
 * Base for single-layout home module adapters: getView inflates the subclass's layout only when no
 * recycled view is given, then passes the view to bindView for every position.
 */
package com.oblatia.pregnancy.home.ui.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.pregnancy.data.IHomeData;
import com.oblatia.pregnancy.home.base.PregnancyHomeApp;
import com.oblatia.pregnancy.home.controller.HomeFragmentController;
import com.oblatia.pregnancy.home.ui.home.HomeModuleBaseAdapter;

import java.util.List;

/**
 * HomeFragment 界面的适配器,
 * 子类提供所需要加载的View並且實現綁定
 */
public abstract class HomeModuleAdapter extends HomeModuleBaseAdapter {
    public HomeModuleAdapter(Context context, List<? extends IHomeData> all, HomeFragmentController controller) {
        super(context, all, controller);
    }

    protected abstract int getLayoutResId();
    public abstract void bindView(int position, View convertView);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The layout is inflated against the parent without attaching, so the parent's layout
        // params apply while the caller adds the view itself.
        if(convertView == null) {
            convertView = ViewFactory.from(PregnancyHomeApp.getContext()).getLayoutInflater().inflate(getLayoutResId(), parent, false);
        }
        // Binding also runs on reused views, so subclasses must set every view state they change.
        bindView(position, convertView);
        return convertView;
    }
}
