package com.oblatia.ecobase.event;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.oblatia.app.common.model.O2OUCoinModel;
import com.oblatia.framework.ui.views.RoundedImageView;

/**
 * What the eco module asks of the host app: jumps, the user's name, avatar, login and sign-in
 * state, and the coin data.
 */
public interface IEcoEventDispatchListener {

    void jumpActivity(Activity activity, int type, String value, String source, int jumpType, String uri, int activityId);

    void showUserPhoto(Activity activity, RoundedImageView avatar);

    String getUserName(Context context);

    O2OUCoinModel getO2OUCoinModelFromCache(Context context);

    O2OUCoinModel getO2OUCoinModelFromNetSaveInCache(Context context);

    int getUserSignStatusCode(Context context);

    int getPhoneSignStatusCode(Context context);

    boolean checkLogin(Activity activity, String action);

    void toUCoinDetailActivity(Activity activity, int messageType);

    Object getUCoinSignInInfo(Context context);

    void setUserSignStatusCode(Context context, int value);

    boolean isUserChanged(Context context);

    int getLuckyValue();

    void handleLuckBagView(Activity activity, View luckBagView);
}
