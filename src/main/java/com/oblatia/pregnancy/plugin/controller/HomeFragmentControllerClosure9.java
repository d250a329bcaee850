/*
 * Background HTTP task that posts a picture URL through postBabyUrl. It reports the outcome as a
 * HomePagerAdapterEvent carrying the name, type and image view, with no token.
 */
package com.oblatia.pregnancy.plugin.controller;

import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.task.task.HttpRunnable;

import de.greenrobot.event.EventBus;

class HomeFragmentControllerClosure9 extends HttpRunnable {
    final HomeFragmentController controller;
    final String name;
    final String type;
    final String url;
    final LoaderImageView view;

    HomeFragmentControllerClosure9(HomeFragmentController homeFragmentController, String url, String name, String type, LoaderImageView loaderImageView) {
        this.controller = homeFragmentController;
        this.url = url;
        this.name = name;
        this.type = type;
        this.view = loaderImageView;
    }

    @Override
    public void run() {
        // The two branches differ only in the last event argument: true when postBabyUrl succeeds,
        // false otherwise.
        if (this.controller.mHomeFragmentManager.postBabyUrl(getHttpHelper(), this.url).isSuccess()) {
            EventBus.getDefault().post(new HomeFragmentController.HomePagerAdapterEvent(this.name, this.type, this.view, null, true));
        } else {
            EventBus.getDefault().post(new HomeFragmentController.HomePagerAdapterEvent(this.name, this.type, this.view, null, false));
        }
    }
}
