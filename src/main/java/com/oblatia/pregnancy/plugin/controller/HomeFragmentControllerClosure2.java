/*
 * Background HTTP task that fetches lucky flower data while the device is online. It sends a week
 * index from access$3800, computed from the current calendar and the controller's due date,
 * together with the manager's current mode. If the response's JSON message equals the
 * already_signed_in string, the message is kept on the controller and a HomeFragmentEvent with
 * code 2 is posted. Otherwise the body goes to access$4500 and the result becomes luckyBagList.
 */
package com.oblatia.pregnancy.plugin.controller;

import android.text.TextUtils;

import com.oblatia.pregnancy.plugin.R;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeApp;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.task.task.HttpRunnable;
import com.oblatia.sdk.core.NetWorkStatusUtil;

import de.greenrobot.event.EventBus;

import java.util.Calendar;

import org.json.JSONObject;

class HomeFragmentControllerClosure2 extends HttpRunnable {
    final HomeFragmentController controller;

    HomeFragmentControllerClosure2(HomeFragmentController homeFragmentController) {
        this.controller = homeFragmentController;
    }

    @Override
    public void run() {
        // Offline, the task does nothing and luckyBagList keeps its previous value.
        if (NetWorkStatusUtil.isNetworkConnected(PregnancyHomeApp.getAppContext())) {
            int weekIndex = HomeFragmentController.access$3800(this.controller, Calendar.getInstance(), this.controller.getDueDate());
            int mode = this.controller.getHomeFragmentManager().getCurrentMode();
            HttpResult result = this.controller.mHomeFragmentManager.requestLuckyFlower(getHttpHelper(), mode, weekIndex);
            if (result != null && result.isSuccess()) {
                String content = result.getResult().toString();
                if (!TextUtils.isEmpty(content)) {
                    try {
                        String message = new JSONObject(content).optString("message");
                        if (PregnancyHomeApp.getAppContext().getResources().getString(R.string.already_signed_in).equals(message)) {
                            this.controller.luckyBagMessage = message;
                            EventBus.getDefault().post(new HomeFragmentController.HomeFragmentEvent(2));
                            return;
                        }
                        this.controller.luckyBagList = HomeFragmentController.access$4500(this.controller, content);
                    } catch (Exception e) {
                        this.controller.luckyBagList = HomeFragmentController.access$4500(this.controller, content);
                    }
                }
            }
        }
    }
}
