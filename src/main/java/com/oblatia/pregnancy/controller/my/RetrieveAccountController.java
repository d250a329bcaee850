/*
 * Looks up an account by nickname on a background network task and reports the outcome through
 * EventBus. searchByNickname queries RetrieveAccountManager with the shared HTTP helper and posts
 * RetrieveAccountSearchNicknameEvent. The event's account is null when the request fails, returns
 * no result, or returns an empty record.
 */
package com.oblatia.pregnancy.controller.my;

import com.oblatia.pregnancy.controller.PregnancyController;
import com.oblatia.pregnancy.data.LocalAccountDO;
import com.oblatia.pregnancy.manager.my.RetrieveAccountManager;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.task.task.HttpRunnable;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;

public class RetrieveAccountController extends PregnancyController {

    @Inject
    RetrieveAccountManager manager;

    @Inject
    public RetrieveAccountController() {
    }

    @Override
    public long getAccountId() {
        return accountManager.get().getAccountId();
    }

    /**
     * A null account means not found, so subscribers must check it before using it.
     */
    public class RetrieveAccountSearchNicknameEvent {
        public LocalAccountDO account;

        public RetrieveAccountSearchNicknameEvent(LocalAccountDO account) {
            this.account = account;
        }
    }

    public void searchByNickname(final String nickname) {
        submitNetworkTask("searchTask", new HttpRunnable() {
            @Override
            public void run() {
                LocalAccountDO localAccount = null;
                HttpResult<LocalAccountDO> result = manager.retrieveAccount(getHttpHelper(), nickname);
                if (result != null && result.isSuccess()) {
                    localAccount = result.getResult();
                }
                // an account with neither id nor time counts as not found
                if (localAccount != null && localAccount.getId() == 0 && localAccount.getTime() == 0) {
                    localAccount = null;
                }
                // Posted whether or not the lookup succeeded, so the caller receives an answer
                // either way.
                EventBus.getDefault().post(new RetrieveAccountSearchNicknameEvent(localAccount));
            }
        });
    }
}
