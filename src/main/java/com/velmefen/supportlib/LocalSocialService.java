package com.velmefen.supportlib;

/**
 * The social (share / third-party sign-in) service of the app, under the support library's name;
 * the same bean as {@link com.oblatia.app.common.support.LocalSocialService}.
 */
public interface LocalSocialService extends com.oblatia.app.common.support.LocalSocialService {
}
