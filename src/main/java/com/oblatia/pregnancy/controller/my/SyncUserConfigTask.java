/*
 * Network task from NicknameController.syncUserConfig: run uploads the account with the task's
 * HTTP helper and posts the returned result in a SyncNickNameEvent, whatever that result is.
 */
package com.oblatia.pregnancy.controller.my;

import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.task.task.HttpRunnable;

import de.greenrobot.event.EventBus;

class SyncUserConfigTask extends HttpRunnable {
    final NicknameController controller;

    SyncUserConfigTask(NicknameController nicknameController) {
        this.controller = nicknameController;
    }

    @Override
    public void run() {
        HttpResult result = this.controller.userBizManager.uploadAccount(getHttpHelper());
        EventBus.getDefault().post(this.controller.new SyncNickNameEvent(result));
    }
}
