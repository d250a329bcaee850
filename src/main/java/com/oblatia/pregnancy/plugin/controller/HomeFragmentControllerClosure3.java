/*
 * Click handler that dismisses the controller's lucky bag popup and does nothing while
 * luckyBagPopup is null.
 */
package com.oblatia.pregnancy.plugin.controller;

import android.view.View;

class HomeFragmentControllerClosure3 implements View.OnClickListener {
    final HomeFragmentController controller;

    HomeFragmentControllerClosure3(HomeFragmentController homeFragmentController) {
        this.controller = homeFragmentController;
    }

    @Override
    public void onClick(View view) {
        if (this.controller.luckyBagPopup != null) {
            this.controller.luckyBagPopup.dismiss();
        }
    }
}
