package com.oblatia.app.common.eventold;

import android.app.Activity;
import android.content.Context;

import com.oblatia.app.common.skin.OnNotifationListener;
import com.oblatia.app.common.skin.SkinModel;
import com.oblatia.framework.ui.model.CommunityBannerModel;

/**
 * What the app does for the shared modules' requests: open its screens, show the message box,
 * react to the app going to the background or coming back. The app sets its implementation on
 * UtilEventDispatcher.
 */
public interface IUtilEventDispatchListener {
    void openMessageBox(Context context);

    void showMessageBox(Object data, boolean animate);

    void hideMessageBox(Object data);

    void dispatch(Activity activity, boolean refresh);

    void openTopic(Context context, String topicId, Object extra);

    void openSkinDetail(Context context, SkinModel skinModel, boolean isWatch, int skinId, int posId, int was, OnNotifationListener callBack);

    void openThemeMall(Context context, int type);

    void openWebView(Context context, String url, String title, boolean showTitleBar, Object callback);

    void openClub(Context context, int specialId, int catId);

    void openFengShui(Context context);

    void openPeriodHelper(Context context);

    void openMoodReport(Context context, int type, String from);

    void openBodyMeasure(Context context);

    void openGesangApp(Context context);

    void openTargetTeam(Context context, int forumId);

    void openTargetActivity(Context context, String forumId);

    void openBanner(Context context, CommunityBannerModel banner, String from, Object callback);

    void handleBannerClick(Context context, CommunityBannerModel banner, String communityId);

    void jumpToLogin(Context context, boolean keepPage);

    void jumpToUseUcoin(Context context);

    void jumpTodaySaleNoTab(Context context, int type, String extra);

    void jumpTodaySaleNoTabHasBtn(Context context);

    void notifyActivityResumed(Activity activity, boolean fromMain);

    void onAppEnterBackground(Activity activity);

    void onAppEnterForeground(Activity activity);

    void onBackToMain(Context context);

    void onOpenAuthFailed(Context context, String desc);

    void onThirdAuthFailed(Context context, String desc);

    void onShareStart(Activity activity);

    void onShareSuccess(Activity activity);

    void onShareFailed(Activity activity);
}
