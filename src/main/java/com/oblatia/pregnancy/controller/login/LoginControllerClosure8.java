/*
 * Uploads a login statistics record from an HTTP task. The record holds the controller's
 * statistics source, the current user id, and the channel, version and mode read from app
 * configuration, with the boolean argument fixed to true.
 */
package com.oblatia.pregnancy.controller.login;

import com.oblatia.sdk.common.task.task.HttpRunnable;

class LoginControllerClosure8 extends HttpRunnable {

    final LoginController controller;

    LoginControllerClosure8(LoginController loginController) {
        this.controller = loginController;
    }

    @Override
    public void run() {
        this.controller.oblatiaStatisticalManager.uploadLoginStatistics(getHttpHelper(), this.controller.getStatisticsSource(), ((LoginController) this.controller).accountManager.getCurrentUserId(), this.controller.appConfigurationManager.getStatisticsChannel(), this.controller.appConfigurationManager.getStatisticsVersion(), true, this.controller.appConfigurationManager.getStatisticsMode());
    }
}
