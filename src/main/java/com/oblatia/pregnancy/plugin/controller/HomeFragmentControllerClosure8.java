/*
 * Background HTTP task that requests an upload token for the given path, then posts a
 * HomePagerAdapterEvent with the path, name, image view and that token.
 */
package com.oblatia.pregnancy.plugin.controller;

import com.oblatia.framework.biz.common.BizResult;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.task.task.HttpRunnable;

import de.greenrobot.event.EventBus;

class HomeFragmentControllerClosure8 extends HttpRunnable {
    final HomeFragmentController controller;
    final String name;
    final String path;
    final LoaderImageView view;

    HomeFragmentControllerClosure8(HomeFragmentController homeFragmentController, String path, String name, LoaderImageView loaderImageView) {
        this.controller = homeFragmentController;
        this.path = path;
        this.name = name;
        this.view = loaderImageView;
    }

    @Override
    public void run() {
        BizResult<String> token = this.controller.mHomeFragmentManager.fetchQiniuToken(getHttpHelper(), this.path);
        // The event is posted with a last argument of true whatever the token result holds, so any
        // outcome is carried only inside the BizResult.
        EventBus.getDefault().post(new HomeFragmentController.HomePagerAdapterEvent(this.path, this.name, this.view, token, true));
    }
}
