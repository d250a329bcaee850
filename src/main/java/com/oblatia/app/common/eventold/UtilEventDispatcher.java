package com.oblatia.app.common.eventold;

import android.app.Activity;
import android.content.Context;

import com.oblatia.app.common.skin.OnNotifationListener;
import com.oblatia.app.common.skin.SkinModel;
import com.oblatia.framework.ui.model.CommunityBannerModel;

/**
 * Hands the shared modules' requests to the app's IUtilEventDispatchListener; until the app has
 * set one, the requests are dropped.
 */
public class UtilEventDispatcher {

    private static UtilEventDispatcher instance;

    private IUtilEventDispatchListener listener;

    public static synchronized UtilEventDispatcher getInstance() {
        if (instance == null) {
            instance = new UtilEventDispatcher();
        }
        return instance;
    }

    public void setListener(IUtilEventDispatchListener listener) {
        this.listener = listener;
    }


    public void openMessageBox(Context context) {
        if (listener != null) {
            listener.openMessageBox(context);
        }
    }

    public void showMessageBox(Object data, boolean animate) {
        if (listener != null) {
            listener.showMessageBox(data, animate);
        }
    }

    public void hideMessageBox(Object data) {
        if (listener != null) {
            listener.hideMessageBox(data);
        }
    }

    public void dispatch(Activity activity, boolean refresh) {
        if (listener != null) {
            listener.dispatch(activity, refresh);
        }
    }

    public void openTopic(Context context, String topicId, Object extra) {
        if (listener != null) {
            listener.openTopic(context, topicId, extra);
        }
    }

    public void openSkinDetail(Context context, SkinModel skinModel, boolean isWatch, int skinId, int posId, int was, OnNotifationListener callBack) {
        if (listener != null) {
            listener.openSkinDetail(context, skinModel, isWatch, skinId, posId, was, callBack);
        }
    }

    public void openThemeMall(Context context, int type) {
        if (listener != null) {
            listener.openThemeMall(context, type);
        }
    }

    public void openWebView(Context context, String url, String title, boolean showTitleBar, Object callback) {
        if (listener != null) {
            listener.openWebView(context, url, title, showTitleBar, callback);
        }
    }

    public void openClub(Context context, int specialId, int catId) {
        if (listener != null) {
            listener.openClub(context, specialId, catId);
        }
    }

    public void openFengShui(Context context) {
        if (listener != null) {
            listener.openFengShui(context);
        }
    }

    public void openPeriodHelper(Context context) {
        if (listener != null) {
            listener.openPeriodHelper(context);
        }
    }

    public void openMoodReport(Context context, int type, String from) {
        if (listener != null) {
            listener.openMoodReport(context, type, from);
        }
    }

    public void openBodyMeasure(Context context) {
        if (listener != null) {
            listener.openBodyMeasure(context);
        }
    }

    public void openGesangApp(Context context) {
        if (listener != null) {
            listener.openGesangApp(context);
        }
    }

    public void openTargetTeam(Context context, int forumId) {
        if (listener != null) {
            listener.openTargetTeam(context, forumId);
        }
    }

    public void openTargetActivity(Context context, String forumId) {
        if (listener != null) {
            listener.openTargetActivity(context, forumId);
        }
    }

    public void openBanner(Context context, CommunityBannerModel banner, String from, Object callback) {
        if (listener != null) {
            listener.openBanner(context, banner, from, callback);
        }
    }

    public void handleBannerClick(Context context, CommunityBannerModel banner, String communityId) {
        if (listener != null) {
            listener.handleBannerClick(context, banner, communityId);
        }
    }

    public void jumpToLogin(Context context, boolean keepPage) {
        if (listener != null) {
            listener.jumpToLogin(context, keepPage);
        }
    }

    public void jumpToUseUcoin(Context context) {
        if (listener != null) {
            listener.jumpToUseUcoin(context);
        }
    }

    public void jumpTodaySaleNoTab(Context context, int type, String extra) {
        if (listener != null) {
            listener.jumpTodaySaleNoTab(context, type, extra);
        }
    }

    public void jumpTodaySaleNoTabHasBtn(Context context) {
        if (listener != null) {
            listener.jumpTodaySaleNoTabHasBtn(context);
        }
    }

    public void notifyActivityResumed(Activity activity, boolean fromMain) {
        if (listener != null) {
            listener.notifyActivityResumed(activity, fromMain);
        }
    }

    public void onAppEnterBackground(Activity activity) {
        if (listener != null) {
            listener.onAppEnterBackground(activity);
        }
    }

    public void onAppEnterForeground(Activity activity) {
        if (listener != null) {
            listener.onAppEnterForeground(activity);
        }
    }

    public void onBackToMain(Context context) {
        if (listener != null) {
            listener.onBackToMain(context);
        }
    }

    public void onOpenAuthFailed(Context context, String desc) {
        if (listener != null) {
            listener.onOpenAuthFailed(context, desc);
        }
    }

    public void onThirdAuthFailed(Context context, String desc) {
        if (listener != null) {
            listener.onThirdAuthFailed(context, desc);
        }
    }

    public void onShareStart(Activity activity) {
        if (listener != null) {
            listener.onShareStart(activity);
        }
    }

    public void onShareSuccess(Activity activity) {
        if (listener != null) {
            listener.onShareSuccess(activity);
        }
    }

    public void onShareFailed(Activity activity) {
        if (listener != null) {
            listener.onShareFailed(activity);
        }
    }
}
