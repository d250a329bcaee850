/*
 * Ad listener tied to a controller and a Context. When loading completes, it reports the
 * pregnancy-home slot as done to the ADModelManager. If the map then holds a non-empty list under
 * that slot's id, it saves the first model under the welcome slot's id. onFail does nothing.
 */
package com.oblatia.pregnancy.plugin.controller;

import android.content.Context;

import com.quavolix.adsdk.OnAdListener;
import com.quavolix.adsdk.model.ADModel;
import com.quavolix.adsdk.model.AD_ID;

import java.util.HashMap;
import java.util.List;

class HomeFragmentControllerClosure implements OnAdListener {
    final HomeFragmentController controller;
    final Context context;

    HomeFragmentControllerClosure(HomeFragmentController homeFragmentController, Context context) {
        this.controller = homeFragmentController;
        this.context = context;
    }

    @Override
    public void onComplete(HashMap<Integer, List<ADModel>> hashMap) {
        // handleAdComplete runs even when the map is null or empty.
        this.controller.adModelManager.handleAdComplete(this.context, AD_ID.PREGNANCY_HOME.value());
        if (hashMap != null && hashMap.size() != 0) {
            List<ADModel> list = hashMap.get(AD_ID.PREGNANCY_HOME.value());
            if (list != null && list.size() != 0) {
                this.controller.adModelManager.saveAdModel(this.context, (ADModel) list.get(0), AD_ID.WELCOME.value());
            }
        }
    }

    @Override
    public void onFail(String message) {
    }
}
