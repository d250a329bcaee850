package com.oblatia.app.common.support;

import android.app.Activity;

/**
 * Hands out the social (share / third-party login) service of the app for an activity.
 */
public interface LocalSocialService {
    Object getSocialService(Activity activity);
}
