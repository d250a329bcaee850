/*
 * Click handler for the lucky bag popup that branches on login state. For a logged-in user, it
 * closes the popup and submits a "user-click-bag" network task that calls handleSignResult with
 * the id of the bag's description model. Otherwise, it records jhy-dl, asks
 * PregnancyHomeJumpDispatcher to open with flag false, shows the login prompt toast and closes the
 * popup.
 */
package com.oblatia.pregnancy.plugin.controller;

import android.view.View;
import android.widget.PopupWindow;

import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.pregnancy.plugin.R;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeApp;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeJumpDispatcher;
import com.oblatia.sdk.common.task.task.HttpRunnable;
import com.oblatia.sdk.core.ToastUtils;

class HomeFragmentControllerLuckyBagClickListenerClosure implements View.OnClickListener {
    final HomeFragmentController.LuckyBagClickListener listener;
    final PopupWindow window;

    HomeFragmentControllerLuckyBagClickListenerClosure(HomeFragmentController.LuckyBagClickListener luckyBagClickListener, PopupWindow popupWindow) {
        this.listener = luckyBagClickListener;
        this.window = popupWindow;
    }

    @Override
    public void onClick(View view) {
        if (this.listener.this$0.isLoggedIn()) {
            // The popup is dismissed before the task is queued, so it is closed on both paths.
            this.window.dismiss();
            this.listener.this$0.submitNetworkTask("user-click-bag", new HttpRunnable() {
                @Override
                public void run() {
                    // The bag id is read when the task runs, not when the click happens.
                    listener.handleSignResult(getHttpHelper(), listener.bagModel.luckBagDescModel.id);
                }
            });
            return;
        }
        AnalysisClickAgent.onEvent(PregnancyHomeApp.getAppContext(), "jhy-dl");
        PregnancyHomeJumpDispatcher.getInstance().dispatchOpenWithFlag(PregnancyHomeApp.getAppContext(), false);
        ToastUtils.showToast(PregnancyHomeApp.getAppContext(), R.string.login_if_youwant_something);
        this.window.dismiss();
    }
}
