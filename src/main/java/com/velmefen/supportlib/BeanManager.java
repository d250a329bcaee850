package com.velmefen.supportlib;

import android.app.Activity;

import com.oblatia.app.common.support.BeanFactory;
import com.oblatia.sdk.common.http.HttpResult;

import java.util.Map;

/**
 * The support library's access to the beans the app registered: the {@code UtilSaver} (see the
 * base class), the social service and the account business.
 */
public class BeanManager extends com.oblatia.app.common.support.BeanManager {

    /** The business used when the app registered none: it binds nothing. */
    private static final BaseBusiness NONE = new BaseBusiness() {
        @Override
        public HttpResult bindThirdAccount(Map<String, String> params) {
            HttpResult result = new HttpResult();
            result.setSuccess(false);
            result.setErrorMsg("no account business registered");
            return result;
        }
    };

    /** The app's social service object for the activity, or null when none is registered. */
    public static Object getSocialService(Activity activity) {
        com.oblatia.app.common.support.LocalSocialService service =
                BeanFactory.getBean(com.oblatia.app.common.support.LocalSocialService.class);
        if (service == null) service = BeanFactory.getBean(LocalSocialService.class);
        return service == null ? null : service.getSocialService(activity);
    }

    public static BaseBusiness getBaseBusiness() {
        BaseBusiness business = BeanFactory.getBean(BaseBusiness.class);
        return business == null ? NONE : business;
    }
}
