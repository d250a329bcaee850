/*
 * Declares the ucoin operations exposed under the ProtocolShadow name "UcoinStub": login state and
 * user name, navigation to main, login and skin-home screens, head-photo loading, and debug or
 * test checks.
 */
package com.quavolix.ecoucoin.protocolshadow;

import android.app.Activity;
import android.content.Context;

import com.oblatia.framework.summer.ProtocolShadow;
import com.oblatia.framework.ui.views.RoundedImageView;

@ProtocolShadow("UcoinStub")
public interface IUcoinStub {

     boolean isLogin();

     String getUserName();

     void jumpToMainActivity(Context context);

     void jumpToLoginActivity(Context context);

     void jumpToSkinHomeActivity(Context context);

     void showMyHeadPhoto(Activity context, RoundedImageView imageView, int defaultImgResId);

     boolean isDebug();

     boolean isTest();


}
