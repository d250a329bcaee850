/*
 * Shows the baby-birth module: a titled header with no "more" link, and a list backed by
 * HomeBabyBirthAdapter. The adapter is built from the first list bound and reused after that. The
 * row click listener has an empty body, so taps start no action.
 */
package com.oblatia.pregnancy.home.ui.home.module;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.oblatia.pregnancy.data.IHomeData;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.home.controller.HomeFragmentController;
import com.oblatia.pregnancy.home.ui.home.adapter.HomeBabyBirthAdapter;

import java.util.List;

/**
 * 功能：宝宝快出生了
 */
public class HomeModuleBabyBirth extends IHomeModule {

    public HomeModuleBabyBirth(Context context, HomeFragmentController controller, int position) {
        super(context, controller, position);
    }

    @Override
    public int getModuleType() {
        return 29;
    }

    @Override
    public void bindHeader(String title, boolean showTitle, final List<? extends IHomeData> list, int position) {
        // Only the title is bound; no "more" listener is set for this module.
        holder.bindTitle(title, context.getString(R.string.home_baby_birthday_title), showTitle);

    }

    @Override
    public void bindContent(final List<? extends IHomeData> list) {
        if (adapter == null) {
            // Created once, so lists passed to later binds do not replace the adapter's data.
            adapter = new HomeBabyBirthAdapter(context, list, controller);
        }
        holder.listView.setAdapter(adapter);
        // Installs a listener whose body is empty, so tapping a row opens nothing and records
        // nothing.
        holder.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }

    @Override
    public void onShown() {

    }

    @Override
    public void onHidden() {

    }

}
