/*
 * Fetches the local account list on a background network task and reports the outcome on the
 * default EventBus as a LocalAccountEvent. A success body is parsed as a JSON array of
 * LocalAccountDO, and a failure body as a JSON object whose "message" string is sent instead.
 */
package com.oblatia.pregnancy.controller.my;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.oblatia.pregnancy.controller.PregnancyController;
import com.oblatia.pregnancy.data.LocalAccountDO;
import com.oblatia.pregnancy.manager.my.LocalAccountManager;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.task.task.HttpRunnable;

import de.greenrobot.event.EventBus;

import java.util.List;

import javax.inject.Inject;

public class LocalAccountController extends PregnancyController {
    @Inject
    LocalAccountManager manager;

    @Inject
    public LocalAccountController() {
    }

    /**
     * Returns right after queuing the task, so callers learn the outcome only by subscribing to
     * LocalAccountEvent.
     */
    public void requestLocalAccounts(final Context context) {
        submitNetworkTask("request_LocalAccount", new HttpRunnable() {
            @Override
            public void run() {
                HttpResult networkResult = null;
                networkResult = manager.fetchLocalAccounts(getHttpHelper(), "00:00:5E:00:53:01");
                if (networkResult != null && networkResult.isSuccess()) {
                    String json = (String) networkResult.getResult();
                    // An empty success body or a parse error posts no event.
                    if (!TextUtils.isEmpty(json))
                        try {
                            List<LocalAccountDO> localAccountDOList = JSONArray.parseArray(json, LocalAccountDO.class);
                            EventBus.getDefault().post(new LocalAccountEvent(localAccountDOList));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                } else if (networkResult != null) {
                    // A null result posts nothing, and a failure posts only when its error body is
                    // non-empty and parses.
                    String data = networkResult.getErrorBody();
                    if (!TextUtils.isEmpty(data))
                        try {
                            JSONObject jsonObj = JSON.parseObject(data);
                            EventBus.getDefault().post(new LocalAccountEvent(jsonObj.getString("message")));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                }
            }
        });
    }

    /**
     * The success constructor leaves message null and the failure one leaves accounts null, so
     * subscribers tell outcomes apart by which field is set.
     */
    public class LocalAccountEvent {
        public List<LocalAccountDO> accounts;
        public String message;

        public LocalAccountEvent(List<LocalAccountDO> accounts) {
            this.accounts = accounts;
        }

        public LocalAccountEvent(String message) {
            this.message = message;
        }
    }
}
