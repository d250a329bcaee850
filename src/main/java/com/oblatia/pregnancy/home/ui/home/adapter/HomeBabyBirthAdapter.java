/*
 * Shows the baby-birth header with two buttons and ignores both position and item data. Yes logs a
 * click, hands a fixed app URI to QuavolixDilutions for handling and records the module in the
 * home statistics. No shows a notice toast and posts a HomeModuleHandleEvent with code 29 and the
 * default state.
 */
package com.oblatia.pregnancy.home.ui.home.adapter;

import android.content.Context;
import android.view.View;

import com.oblatia.dilutions.QuavolixDilutions;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.home.base.PregnancyHomeApp;
import com.oblatia.pregnancy.home.controller.HomeFragmentController;
import com.oblatia.pregnancy.home.event.HomeModuleHandleEvent;
import com.oblatia.pregnancy.home.utils.HomeViewHolder;
import com.oblatia.pregnancy.tools.controller.PregnancyHomeStatisticsController;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 宝宝出生顶部
 */
public class HomeBabyBirthAdapter extends HomeModuleAdapter {

    public HomeBabyBirthAdapter(Context context, List all, HomeFragmentController controller) {
        super(context, all, controller);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_home_header_baby_birth;
    }

    @Override
    public void bindView(int position, View convertView) {
        // Listeners are set on every bind; the row holds no per-item state, so the same handlers
        // suit any recycled view.
        HomeViewHolder.findTextView(convertView, R.id.btnYes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalysisClickAgent.onEvent(PregnancyHomeApp.getContext(), "home-bbcs");
                QuavolixDilutions.getInstance().handleUri("oblatia:///modeimmother");
                PregnancyHomeStatisticsController.getInstance().showModule(PregnancyHomeStatisticsController.HomeModule.HOME_BABY_BIRTH);
            }
        });
        HomeViewHolder.findTextView(convertView, R.id.btnNo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showToastRes(context, R.string.switch_to_mother_model_notice);
                // On No, only the toast and this event happen, with no click analytics logged.
                EventBus.getDefault().post(new HomeModuleHandleEvent(29, HomeModuleHandleEvent.defaultState));
            }
        });
    }
}
