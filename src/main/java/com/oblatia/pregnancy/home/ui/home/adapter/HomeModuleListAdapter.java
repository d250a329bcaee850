/*
 * Gives home-page modules the list-row recycling pattern. getView reuses a recycled row and the
 * holder stored in its tag, or inflates a new row from the subclass layout and asks the subclass
 * for a holder. It then passes position, row and holder to the subclass bind step. Subclasses
 * supply only the layout id, holder creation and binding.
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

public abstract class HomeModuleListAdapter extends HomeModuleBaseAdapter {

    public HomeModuleListAdapter(Context context, List<? extends IHomeData> datas, HomeFragmentController controller) {
        super(context, datas, controller);
    }

    public abstract IHomeViewHolder createViewHolder(View view);

    public abstract void bindViewHolder(int position, View convertView, IHomeViewHolder holder);

    protected abstract int getLayoutResId();

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IHomeViewHolder holder;
        if (convertView != null) {
            // A recycled row carries the holder set further down, so the cast assumes every row
            // came from this getView.
            holder = (IHomeViewHolder) convertView.getTag();
        } else {
            // Inflating with the parent but attachToRoot false gives the row the parent's layout
            // params and leaves adding it to the list.
            convertView = ViewFactory.from(PregnancyHomeApp.getContext()).getLayoutInflater().inflate(getLayoutResId(), parent, false);
            holder = createViewHolder(convertView);
            convertView.setTag(holder);
        }

        bindViewHolder(position,convertView,holder);

        return convertView;
    }
}
