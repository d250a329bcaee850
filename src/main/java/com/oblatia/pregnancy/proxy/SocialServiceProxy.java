/*
 * Supplies the sharing service by preparing the shared SocialService instance with the given
 * activity and returning what getUMSocialService yields.
 */
package com.oblatia.pregnancy.proxy;

import android.app.Activity;

import com.oblatia.app.common.support.LocalSocialService;
import com.oblatia.framework.share.SocialService;

/**
 * 孕妇模块的分享服务代理
 */
public class SocialServiceProxy implements LocalSocialService {

    @Override
    public Object getSocialService(Activity activity) {
        Object socialService = SocialService.getInstance().prepare(activity).getUMSocialService();
        return socialService;
    }
}
