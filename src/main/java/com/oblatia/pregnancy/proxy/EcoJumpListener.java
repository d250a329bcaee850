/*
 * Routes navigation requests and account queries from the Eco module's IEcoEventDispatchListener
 * callbacks to this app's screens and managers. jumpActivity picks a target from a numeric type
 * code. The target is an activity launcher, an EcoWebViewActivity configured through
 * WebViewParams, or EcoUriHelper for a raw uri. The remaining methods answer login, nickname,
 * daily sign-in status and lucky-value queries and load the user's avatar. They do this through
 * three Lazy dependencies that EcoJumpListener$$InjectAdapter assigns after construction. Every
 * method reading them therefore needs injectMembers to have run first, and each manager is only
 * obtained on its first get().
 */
package com.oblatia.pregnancy.proxy;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.velmefen.seeyou.ui.activity.community.block.CommunityBlockActivity;
import com.velmefen.seeyou.ui.activity.community.topicdetail.TopicDetailActivity;
import com.velmefen.yunqi.R;
import com.quavolix.ecoucoin.ui.SpecialConcertActivity;
import com.quavolix.ecoucoin.ui.ucoin.MyUCoinActivity;
import com.oblatia.app.common.model.O2OUCoinModel;
import com.oblatia.app.common.util.CalendarUtil;
import com.oblatia.eco.tae.manager.AliTaeHelper;
import com.oblatia.eco.tae.manager.AliTaeManager;
import com.oblatia.ecobase.event.IEcoEventDispatchListener;
import com.oblatia.ecobase.global.EcoUriHelper;
import com.oblatia.ecobase.ui.EcoWebViewActivity;
import com.oblatia.ecobase.utils.EcoActivityCtrl;
import com.oblatia.ecobase.utils.EcoStringUtils;
import com.oblatia.ecomain.ui.TodaySaleHuodongActivity;
import com.oblatia.ecomain.ui.special.SpecialTabCategoryActivity;
import com.oblatia.framework.io.SharedPreferencesUtil;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.ui.views.RoundedImageView;
import com.oblatia.framework.ui.webview.WebViewParams;
import com.oblatia.pregnancy.home.controller.HomeFragmentController;
import com.oblatia.pregnancy.manager.AccountManager;
import com.oblatia.pregnancy.manager.my.UserAvatarManager;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;
import com.oblatia.sdk.common.taskold.ThreadUtil;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.StringUtils;

import dagger.Lazy;

import java.io.File;
import java.util.Calendar;

import javax.inject.Inject;

public class EcoJumpListener implements IEcoEventDispatchListener {

    /**
     * Used for nickname, login state, the user id in the sign-in key and the avatar download URL.
     * The Lazy wrapper defers obtaining the AccountManager until one of those calls runs.
     */
    @Inject
    public Lazy<AccountManager> accountManager;
    /**
     * Package-private so the adapter in the same package can assign it; it is read only by
     * getLuckyValue.
     */
    @Inject
    Lazy<HomeFragmentController> homeFragmentController;
    /**
     * Read only inside showUserPhoto's background step, which resolves the avatar's local path or
     * downloads it.
     */
    @Inject
    public Lazy<UserAvatarManager> userAvatarManager;

    /**
     * The adapter's get() calls this constructor and then injectMembers. An instance made with
     * plain new keeps all three Lazy fields null, and the query methods would then throw
     * NullPointerException.
     */
    @Inject
    public EcoJumpListener() {

    }

    /**
     * Interface entry point; it forwards every argument to the private overload and adds 0 for
     * reserved.
     */
    @Override
    public void jumpActivity(Activity activity, int type, String value, String source, int jumpType, String uri, int activityId) {
        jumpActivity(activity, type, value, source, jumpType, uri, activityId, 0);
    }


    /**
     * Tests type against each code in turn and runs the first match. A type with no match falls to
     * the final branch, which passes a non-empty uri to EcoUriHelper and otherwise does nothing.
     */
    private void jumpActivity(Activity activity, int type, String value, String source, int jumpType, String uri, int activityId,
                              int reserved) {
        // Any exception raised inside the dispatch is printed and swallowed, so a bad payload ends
        // the call without navigating instead of propagating to the caller.
        try {
            if (type == 10001) {   //演唱会
                SpecialConcertActivity.enter(activity, EcoStringUtils.toInt(value));
            } else if (type == 10002) {
                // Unlike the toInt helpers used by other branches, Integer.parseInt throws
                // NumberFormatException for a null or non-numeric value, and the catch below
                // absorbs it.
                CommunityBlockActivity.enterActivity(activity, Integer.parseInt(value));
            } else if (type == 10003) {
                TopicDetailActivity.enterActivity(activity, value, null);
            } else if (type == 10007) {
                SpecialTabCategoryActivity.enterActivity(activity, StringUtils.toInt(value));
            } else if (type == 10008) {
                //这里先做统计，在跳转
                AnalysisClickAgent.onEvent(activity.getApplicationContext(), "zxtm-spxq");
                // After the analytics event, jumpType picks how the item opens. Values 1 and 3
                // build the same web view. Values 2 and 4 call showItemDetail and differ only in
                // the fourth argument, 1 or 2. Value 15 always hands uri to EcoUriHelper. Any
                // other value does so only for a non-empty uri containing "kepler".
                if (jumpType == 1) {
                    String url = "";
                    if (!uri.contains("source")) {
                        if (uri.contains("?")) {
                            url = StringUtils.concat(uri, "&source=", source);
                        } else {
                            url = StringUtils.concat(uri, "?source=", source);
                        }
                    } else {
                        url = uri;
                    }
                    // "tab=item" is appended with "&" when a query string exists, otherwise with "?".
                    url = StringUtils.concat(url, url.contains("?") ? "&tab=item" : "?tab=item");
                    // The title comes from AliTaeManager keyed by activityId, and
                    // withUseWebTitle(false) keeps the page's own title from replacing it.
                    String customTitle = AliTaeManager.get().getCustomAliTaeActivityTitle(activityId);
                    WebViewParams params = WebViewParams.newBuilder().withUrl(url).withTitle(customTitle)
                            .withUseWebTitle(false).withIgnoreNight(true)
                            .withRefresh(true).withShowTitleBar(true).build();
                    EcoWebViewActivity.enterActivity(activity.getApplicationContext(), params);
                } else if (jumpType == 2) {
                    String title = AliTaeManager.get().getCustomAliTaeActivityTitle(activityId);
                    AliTaeHelper.showItemDetail(activity, value, activityId, 1, title, source, true);
                } else if (jumpType == 3) {
                    String url = "";
                    if (!uri.contains("source")) {
                        if (uri.contains("?")) {
                            url = StringUtils.concat(uri, "&source=", source);
                        } else {
                            url = StringUtils.concat(uri, "?source=", source);
                        }
                    } else {
                        url = uri;
                    }
                    url = StringUtils.concat(url, url.contains("?") ? "&tab=item" : "?tab=item");
                    String customTitle = AliTaeManager.get().getCustomAliTaeActivityTitle(activityId);
                    WebViewParams params = WebViewParams.newBuilder().withUrl(url).withTitle(customTitle)
                            .withUseWebTitle(false).withIgnoreNight(true)
                            .withRefresh(true).withShowTitleBar(true).build();
                    EcoWebViewActivity.enterActivity(activity.getApplicationContext(), params);
                } else if (jumpType == 4) {
                    String title = AliTaeManager.get().getCustomAliTaeActivityTitle(activityId);
                    AliTaeHelper.showItemDetail(activity, value, activityId, 2, title, source, true);
                } else if (jumpType == 15) {
                    EcoUriHelper.handleUri(activity, uri);
                } else {
                    // The isEmpty check guards against a null uri before contains is called, which
                    // the jumpType 1 and 3 paths do not do.
                    if (!TextUtils.isEmpty(uri) && uri.contains("kepler")) {
                        EcoUriHelper.handleUri(activity, uri);
                    }
                }
            } else if (type == 10011) {
                //0元抽奖
                WebViewParams params = WebViewParams.newBuilder().withUrl(value).withTitle("0元抽奖").withUseWebTitle(false).withIgnoreNight(true)
                        .withRefresh(false).build();
                // Branches 10011, 10012, 10013 and 20003 build identical params apart from the
                // fixed title: the URL is value, the page title is not used, and refresh is off.
                EcoWebViewActivity.enterActivity(activity, params);
            } else if (type == 10012) {
                //投注
                WebViewParams params = WebViewParams.newBuilder().withUrl(value).withTitle("投注").withUseWebTitle(false).withIgnoreNight(true)
                        .withRefresh(false).build();
                EcoWebViewActivity.enterActivity(activity, params);
            } else if (type == 10013) {
                //大转盘
                WebViewParams params = WebViewParams.newBuilder().withUrl(value).withTitle("大转盘").withUseWebTitle(false).withIgnoreNight(true)
                        .withRefresh(false).build();
                EcoWebViewActivity.enterActivity(activity, params);
            } else if (type == 10014) {

            } else if (type == 10015) {
                // Opens the order list with 0, true and null as fixed arguments; value, uri and
                // source are not consulted.
                AliTaeHelper.showMyOrders(activity, 0, true, null);
            } else if (type == 10017) {
                EcoActivityCtrl.getInstance().jumpToUCoinCenter(activity);
            } else if (type == 10018) {
                // An empty fixed title together with withUseWebTitle(true) lets the loaded page
                // supply the title; refresh is on here.
                WebViewParams params = WebViewParams.newBuilder().withUrl(value).withTitle("").withUseWebTitle(true).withIgnoreNight(true)
                        .withRefresh(true).build();
                EcoWebViewActivity.enterActivity(activity, params);
            } else if (type == 10019) {
                // Passes value directly as the address, without the WebViewParams builder used by
                // the other web branches.
                EcoWebViewActivity.enterActivityOutside(activity, value);
            } else if (type == 20001) {
                // value is parsed by StringUtils.toInt, and source is forwarded unchanged.
                TodaySaleHuodongActivity.enter(activity, StringUtils.toInt(value), source);    //跳转今日特卖活动
            } else if (type == 20002) {
                EcoActivityCtrl.getInstance().jumpToSignIn(activity.getApplicationContext());
            } else if (type == 20003) {
                WebViewParams params = WebViewParams.newBuilder().withUrl(value).withTitle("专题").withUseWebTitle(false).withIgnoreNight(true)
                        .withRefresh(false).build();
                EcoWebViewActivity.enterActivity(activity, params);
            } else if (type == 20011) {

                // Only this branch and the final else check uri for emptiness; 20005 and 20010
                // pass it to EcoUriHelper as is.
                if (!TextUtils.isEmpty(uri)) {
                    EcoUriHelper.handleUri(activity, uri);
                }
            } else if (type == 20005) {
                EcoUriHelper.handleUri(activity, uri);

            } else if (type == 20010) {
                EcoUriHelper.handleUri(activity, uri);

            } else {
                if (!TextUtils.isEmpty(uri))
                    EcoUriHelper.handleUri(activity, uri);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showUserPhoto(final Activity activity, final RoundedImageView avatar) {

        // onExcute produces the avatar path, and onFinish receives its return value as o to update
        // the view.
        ThreadUtil.runTask(activity, false, "", new ThreadUtil.ITasker() {
            @Override
            public Object onExcute() {
                // Looks for a cached file under the avatar name first. Only an empty result
                // triggers downloadAvatar with the account's avatar URL, and that method's return
                // becomes the path.
                String avatarPath = userAvatarManager.get().getAvatarLocalPath(activity, userAvatarManager.get().getAvatarName());
                if (StringUtils.isEmpty(avatarPath)) {
                    avatarPath = userAvatarManager.get().downloadAvatar(activity,
                            accountManager.get().getAvatarUrl());  //本地没有，下载，并返回下载好的头像地址
                }
                return avatarPath;
            }

            @Override
            public void onFinish(Object o) {
                // String.valueOf turns a null result into the text "null", which is not empty.
                // Example: onExcute returns null, avatarSavePath is "null", isEmpty is false, and
                // new File("null").exists() decides the branch, normally selecting the drawable
                // fallback.
                String avatarSavePath = String.valueOf(o);
                ImageLoadParams imageLoadParams = new ImageLoadParams();
                imageLoadParams.failholder = R.drawable.apk_mine_photo;
                imageLoadParams.placeholder = R.drawable.apk_mine_photo;
                // Both branches share these params: a circular image sized to the pixel value
                // dip2px gives for 56, with the same default drawable as placeholder and failure
                // image.
                imageLoadParams.height = imageLoadParams.width = DeviceUtils.dip2px(activity, 56f);
                imageLoadParams.isCircle = true;
                // A non-empty path alone is not enough; the file must also exist on disk,
                // otherwise the bundled default photo is shown.
                if (!TextUtils.isEmpty(avatarSavePath) && new File(avatarSavePath).exists()) {
                    loadAvatar(activity, avatar, imageLoadParams, avatarSavePath);
                } else {
                    loadAvatar(activity, avatar, imageLoadParams, R.drawable.apk_mine_photo);
                }
            }
        });
    }

    /**
     * Loads the avatar from a file path. Only onSuccess with a non-null bitmap changes the view,
     * making it oval with center crop, and the other callbacks leave the view as the loader left
     * it.
     */
    private void loadAvatar(Context context, final RoundedImageView avatar, ImageLoadParams imageLoadParams, String savePath) {
        ImageLoader.getInstance().displayImage(context, savePath, imageLoadParams, new AbstractImageLoader.onCallBack() {

            @Override
            public void onSuccess(ImageView imageView, Bitmap bitmap, String url, Object... extra) {
                if (bitmap != null) {
                    avatar.setCornerRadius(10f);
                    avatar.setOval(true);
                    avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    avatar.setImageBitmap(bitmap);
                }
            }

            @Override
            public void onProgress(int percent, int total) {

            }

            @Override
            public void onFail(String errMsg, Object... extra) {

            }

            @Override
            public void onExtend(Object... extra) {

            }
        });
    }

    /**
     * Same callback behaviour as the path overload, but the image source is a drawable resource
     * id, used when no avatar file is available.
     */
    private void loadAvatar(Context context, final RoundedImageView avatar, ImageLoadParams imageLoadParams, int resId) {
        ImageLoader.getInstance().displayImage(context, resId, imageLoadParams, new AbstractImageLoader.onCallBack() {

            @Override
            public void onSuccess(ImageView imageView, Bitmap bitmap, String url, Object... extra) {
                if (bitmap != null) {
                    avatar.setCornerRadius(10f);
                    avatar.setOval(true);
                    avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    avatar.setImageBitmap(bitmap);
                }
            }

            @Override
            public void onProgress(int percent, int total) {

            }

            @Override
            public void onFail(String errMsg, Object... extra) {

            }

            @Override
            public void onExtend(Object... extra) {

            }
        });
    }

    @Override
    public String getUserName(Context context) {
        return accountManager.get().getNickName();
    }

    @Override
    public O2OUCoinModel getO2OUCoinModelFromCache(Context context) {
        return null;
    }

    @Override
    public O2OUCoinModel getO2OUCoinModelFromNetSaveInCache(Context context) {
        return null;
    }

    @Override
    public int getUserSignStatusCode(Context context) {
        // The key joins the user id, "isUserSign" and today's CalendarUtil date string. Example:
        // user 123 reads "123isUserSign" followed by that date string, so a value saved under
        // another date string is not seen. An absent key yields 0.
        return SharedPreferencesUtil.getInt(accountManager.get().getAccount().getUserId() + "isUserSign" + CalendarUtil.getDateString(Calendar.getInstance()), context, 0);
    }

    @Override
    public int getPhoneSignStatusCode(Context context) {
        return 0;
    }

    @Override
    public boolean checkLogin(Activity activity, String action) {
        // Only reports AccountManager's login state; it opens no login screen.
        return accountManager.get().isLogin();
    }

    @Override
    public void toUCoinDetailActivity(Activity activity, int messageType) {
        MyUCoinActivity.enterActivity(activity, 0);
    }

    @Override
    public Object getUCoinSignInInfo(Context context) {
        return null;
    }

    @Override
    public void setUserSignStatusCode(Context context, int value) {
        // Must build exactly the same key as getUserSignStatusCode, or the stored status would
        // never be read back.
        SharedPreferencesUtil.saveInt(accountManager.get().getAccount().getUserId() + "isUserSign" + CalendarUtil.getDateString(Calendar.getInstance()), value, context);
    }

    @Override
    public boolean isUserChanged(Context context) {
        return false;
    }

    @Override
    public int getLuckyValue() {
        // The first call resolves the Lazy HomeFragmentController; the value comes straight from
        // it.
        return homeFragmentController.get().getLuckyValue();
    }

    @Override
    public void handleLuckBagView(Activity activity, View luckBagView) {
    }
}
