/*
 * Turns share requests from web pages into platform shares. handleShare routes a WebViewDO by its
 * code to a direct share, a picker dialog, a clipboard copy or a nickname prompt. handleClickShare
 * opens a platform picker whose share info comes either from a per-platform map in the page object
 * or from the page fields. Results go back to the page on the default EventBus as small JSON
 * strings, and clicks and successes are counted through AnalysisClickAgent, keyed on the page
 * alias or URL. The other listener callbacks have empty bodies.
 */
package com.oblatia.pregnancy.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.velmefen.seeyou.ui.activity.user.NicknameActivity;
import com.velmefen.seeyou.ui.activity.user.login.LoginActivity;
import com.velmefen.yunqi.R;
import com.oblatia.ecobase.view.EcoTaeItemShareDialog;
import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.ShareTypeChoseListener;
import com.oblatia.framework.share.SocialService;
import com.oblatia.framework.share.controller.ShareResultCallback;
import com.oblatia.framework.share.data.BaseShareInfo;
import com.oblatia.framework.share.data.ShareImage;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.webview.WebViewDO;
import com.oblatia.framework.ui.webview.WebViewEvent;
import com.oblatia.framework.ui.webview.WebViewListener;
import com.oblatia.pregnancy.data.SerializableMap;
import com.oblatia.pregnancy.home.manager.ShareManager;
import com.oblatia.pregnancy.manager.AccountManager;
import com.oblatia.pregnancy.proxy.Pregnancy2ToolStub;
import com.oblatia.pregnancy.tools.widget.ShareDialog;
import com.oblatia.sdk.core.StringUtils;

import dagger.Lazy;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONObject;

/**
 * The web pages' listener (set on WebViewController at start): a page's share and its share
 * button. One shared instance, so the dialog field holds only the most recently shown share
 * dialog. The managers are injected as Lazy and are only resolved on their first get().
 */
@Singleton
public class WebViewShareHandler implements WebViewListener {
    /**
     * Replaced each time showShareDialog takes the picker path; nothing else in the class reads
     * it.
     */
    private ShareDialog shareDialog;
    @Inject
    Lazy<AccountManager> accountManager;
    @Inject
    Lazy<ShareManager> mShareManager;

    /**
     * Used by the injection adapter; the Lazy fields are set only after construction, so they are
     * still null inside this constructor.
     */
    @Inject
    WebViewShareHandler()  { }

    @Override
    public boolean handleShare(Activity activity, WebViewDO webViewDO) {
        return shareFromWebView(activity, webViewDO);
    }

    @Override
    public void handleClickShare(Activity activity, WebViewDO webViewDO) {
        showShareDialog(activity, webViewDO);
    }

    /**
     * These lifecycle and marketplace callbacks do nothing here, so only the two share callbacks
     * above have any effect.
     */
    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void handleBindTaobao(String url) {
    }

    @Override
    public void reportClickBaichuanDetailPage(String itemId, String iid) {
    }

    @Override
    public void reportClickMyOrderEvent() {
    }

    /**
     * Returns true when no share was attempted, meaning content or URL was missing or an exception
     * was thrown during routing. Returns false once the login prompt or the share branch runs.
     * Example: with content and URL set and code 104, the URL from the manager-built info is
     * copied to the clipboard and the method returns false.
     */
    public boolean shareFromWebView(Activity activity, WebViewDO wvdo) {
        boolean bFinish = true;
        try {
            // Both content and URL must be present; if either is missing, the method returns its
            // initial true without sharing or counting anything.
            if (StringUtils.isNull(wvdo.getContent()) || StringUtils.isNull(wvdo.getUrl())) {
                // nothing to share
            } else if (!accountManager.get().isLogin() && (wvdo.getCode() < 100 && wvdo.getCode() > 104)) {
                ToastUtils.showToast(PregnancyApp.getContext(), R.string.login_if_youwant_something);
                LoginActivity.enterActivity(activity);
                bFinish = false;
            } else {
                // ShareManager builds the base info from the page. The mini program path and id
                // are then set from the page on top of it, replacing any values already there.
                BaseShareInfo shareInfo = mShareManager.get().getWebViewShareInfo(wvdo);
                shareInfo.setMiniProgramPath(wvdo.getMinProgramPath());
                shareInfo.setMiniProgramId(wvdo.getMinProgramUserName());
                // Counted for every code once this branch is reached, including unknown codes that
                // fall to default and the nickname-only code 2001.
                AnalysisClickAgent.onEvent(PregnancyApp.getContext(), "wslm-fx");
                switch (wvdo.getCode()) {
                    case 100:
                        // Codes 100 and 101 check the install first and show a toast instead of
                        // sharing when the app is missing. Code 1019 shares to WX_CIRCLES with no
                        // such check.
                        if (SocialService.getInstance().prepare(activity).getWechatInstalled(PregnancyApp.getContext())) {
                            SocialService.getInstance().prepare(activity).directShare(activity, ShareType.WX_FRIENDS, shareInfo);
                        } else {
                            ToastUtils.showToast(activity, R.string.unInstall_weichat);
                        }
                        break;
                    case 103:
                        // Codes 103 and 1017 both lead to the same QQ_ZONE direct share.
                        SocialService.getInstance().prepare(activity).directShare(activity, ShareType.QQ_ZONE, shareInfo);
                        break;
                    case 102:
                        SocialService.getInstance().prepare(activity).directShare(activity, ShareType.QQ_FRIENDS, shareInfo);
                        break;
                    case 101:
                        if (SocialService.getInstance().prepare(activity).getWechatInstalled(PregnancyApp.getContext())) {
                            SocialService.getInstance().prepare(activity).directShare(activity, ShareType.WX_CIRCLES, shareInfo);
                        } else {
                            ToastUtils.showToast(activity, R.string.unInstall_weichat);
                        }
                        break;
                    case 104:
                        // Copies the URL held in the manager-built info, not wvdo.getUrl() itself.
                        copyLink(activity.getApplicationContext(), shareInfo.getUrl());
                        break;
                    case 1016:
                        // Code 1016 ignores the manager-built info. It builds fresh info straight
                        // from the page fields and lets the user pick the platform in a dialog.
                        BaseShareInfo info = buildShareInfo(wvdo);
                        new WebViewInviteFriendShareDialog(activity, info, new ShareTypeChoseListener() {
                            @Override
                            public BaseShareInfo onChoose(ShareType shareType, BaseShareInfo baseShareInfo) {
                                // For WX_CIRCLES the content is copied into the title; every other
                                // platform receives the info unchanged.
                                if (shareType == ShareType.WX_CIRCLES) {
                                    baseShareInfo.setTitle(baseShareInfo.getContent());
                                }
                                return baseShareInfo;
                            }
                        }).show();
                        break;
                    case 1017:
                        SocialService.getInstance().prepare(activity).directShare(activity, ShareType.QQ_ZONE, shareInfo);
                        break;
                    case 1018:
                        SocialService.getInstance().prepare(activity).directShare(activity, ShareType.SINA, shareInfo);
                        break;
                    case 1019:
                        SocialService.getInstance().prepare(activity).directShare(activity, ShareType.WX_CIRCLES, shareInfo);
                        break;
                    case 2001:
                        // Code 2001 shares nothing. A user without a nickname gets a toast and is
                        // sent to NicknameActivity; a user with one sees nothing.
                        if (TextUtils.isEmpty(accountManager.get().getNickname())) {
                            ToastUtils.showToastText(activity, activity.getResources().getString(R.string.set_nick_name));
                            Intent i = new Intent();
                            i.setClass(activity, NicknameActivity.class);
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            activity.startActivity(i);
                            bFinish = false;
                        }
                        break;
                    default:
                        break;
                }
                // Any path through this branch ends with the method returning false, unless an
                // exception is thrown first.
                bFinish = false;
            }
        } catch (Exception e) {
            // Any exception thrown above, including one from the managers, SocialService or the
            // dialog, is printed and sets the result back to true.
            e.printStackTrace();
            bFinish = true;
        }
        return bFinish;
    }

    /**
     * Counts the click first. For URLs containing item_detail it shows the item dialog; otherwise
     * it builds a platform picker, where onChoose supplies the info for the chosen platform and
     * the callback reports the outcome back to the page.
     */
    public void showShareDialog(final Activity activity, final WebViewDO wvdo) {
        trackShareClick(wvdo.getCurrentWebViewUrl(), wvdo.getObject(), wvdo.getTitle());
        if (wvdo != null && !TextUtils.isEmpty(wvdo.getUrl()) && wvdo.getUrl().contains("item_detail")) {
            // The item dialog receives the app-scheme string from buildItemDetailUrl rather than a
            // BaseShareInfo.
            EcoTaeItemShareDialog.show(activity, buildItemDetailUrl(wvdo));
        } else {
            ShareResultCallback callback = new ShareResultCallback() {

                @Override
                public void onStart(ShareType shareType) {
                }

                @Override
                public void onSuccess(ShareType shareType) {
                    // Every success posts share/do. For a WX_FRIENDS share the page receives
                    // {"type":2,"success":1}.
                    EventBus.getDefault().post(new WebViewEvent(14, "share/do", buildShareResultJson(shareType, true), ""));

                    // The extra onShared event is posted only when the page asked to listen for
                    // shares.
                    if (wvdo != null && wvdo.isListenShare()) {
                        EventBus.getDefault().post(new WebViewEvent(16, "onShared", buildShareResultJson(shareType, true), ""));
                    }

                    // Only successful shares are tracked; onFailed posts its event and records
                    // nothing.
                    trackShareSuccess(wvdo.getCurrentWebViewUrl(), shareType, wvdo.getObject());
                }

                @Override
                public void onEditViewDisappear(ShareType shareType) {
                }

                @Override
                public void onFailed(ShareType shareType, int status, String error) {
                    // A failure posts the same share/do event with success 0, for example
                    // {"type":4,"success":0} for QQ_ZONE.
                    EventBus.getDefault().post(new WebViewEvent(14, "share/do", buildShareResultJson(shareType, false), ""));
                }
            };

            shareDialog = new ShareDialog(activity, null, new ShareTypeChoseListener() {
                @Override
                public BaseShareInfo onChoose(ShareType shareType, BaseShareInfo baseShareInfo) {
                    BaseShareInfo shareInfo = null;
                    // When an object is present it must be a SerializableMap keyed by
                    // ShareType.name(), such as "SINA". A platform with no entry gives null info,
                    // which is passed on to fillShareInfo as it is.
                    if (wvdo.getObject() != null) {
                        SerializableMap serializableMap = (SerializableMap) wvdo.getObject();
                        shareInfo = (BaseShareInfo) serializableMap.getMap().get(shareType.name());
                    } else {
                        shareInfo = buildShareInfo(wvdo);
                    }

                    boolean isSina = (shareType == ShareType.SINA);
                    // The manager fills the info before the SINA step below, so the tag check
                    // there works on the filled content.
                    mShareManager.get().fillShareInfo(activity,shareInfo,isSina);

                    if (shareInfo != null && isSina) {
                        // SINA shares lose their from value and get the tag appended at most once.
                        // Example: content "Week 12" with tag "#t#" becomes "Week 12#t#", and a
                        // content that already contains "#t#" is left as it is.
                        shareInfo.setFrom(null);
                        String sinaTag = getSinaShareTag2();


                        // An empty or null tag leaves the content untouched.
                        if (!TextUtils.isEmpty(sinaTag)) {
                            if (!shareInfo.getContent().contains(sinaTag)){
                                shareInfo.setContent(shareInfo.getContent() + sinaTag);
                            }
                        }
                    }
                    return shareInfo;
                }
            }, callback);
            // SocialService is prepared with this activity before the picker appears.
            SocialService.getInstance().prepare(activity);
            shareDialog.show();
        }
    }

    /**
     * Asks ProtocolInterpreter for the tool stub and reads the tag each time a SINA share is
     * chosen.
     */
    private String getSinaShareTag2() {
        return ProtocolInterpreter.getDefault().create(Pregnancy2ToolStub.class).getSinaShareTag();
    }

    /**
     * Builds share info from the page fields alone. The image is attached only when an image URL
     * is present, and from is set to the name AppSwitcher reports.
     */
    private BaseShareInfo buildShareInfo(WebViewDO wvdo) {
        BaseShareInfo shareInfo = new BaseShareInfo();
        shareInfo.setTitle(wvdo.getTitle());
        if (!TextUtils.isEmpty(wvdo.getImage_url())) {
            ShareImage shareImage = new ShareImage();
            shareImage.setImageUrl(wvdo.getImage_url());
            shareInfo.setShareMediaInfo(shareImage);
        }
        shareInfo.setFrom(AppSwitcher.getAppName());
        shareInfo.setContent(wvdo.getContent());
        shareInfo.setUrl(wvdo.getUrl());
        shareInfo.setLocation(wvdo.getLocation());
        shareInfo.setMiniProgramPath(wvdo.getMinProgramPath());
        shareInfo.setMiniProgramId(wvdo.getMinProgramUserName());
        return shareInfo;
    }


    /**
     * Returns JSON holding type and success (1 or 0), for example type 3 and success 0 for a
     * failed WX_CIRCLES share. Platforms other than the five listed report type 0, and if building
     * the JSON throws, the empty string is returned.
     */
    private String buildShareResultJson(ShareType type, boolean success) {
        String json = "";
        try {
            // platform code reported back to the web page
            int shareTypeForWeb = 0;
            if (type == ShareType.SINA) {
                shareTypeForWeb = 1;
            } else if (type == ShareType.WX_FRIENDS) {
                shareTypeForWeb = 2;
            } else if (type == ShareType.WX_CIRCLES) {
                shareTypeForWeb = 3;
            } else if (type == ShareType.QQ_ZONE) {
                shareTypeForWeb = 4;
            } else if (type == ShareType.QQ_FRIENDS) {
                shareTypeForWeb = 5;
            }


            JSONObject object = new JSONObject();
            object.put("type", shareTypeForWeb);
            object.put("success", success?1:0);
            json = object.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Takes exactly one analytics path, checked in this order: the eatable-index alias or URL
     * prefix, then baby-movement, then URLs containing socialization_share, then the title as the
     * 来源 value, and otherwise a bare fx event. A null alias or URL simply fails its test and moves
     * on to the next check.
     */
    private void trackShareClick(String shareUrl, Object object, String msg) {
        String alias = getShareAlias(object);
        if ((!TextUtils.isEmpty(alias) && alias.equals("eatable-index")) ||
                (shareUrl != null && shareUrl.startsWith("http://tools.example/eatable-index"))) {
            AnalysisClickAgent.onEvent(PregnancyApp.getContext(), "nbnc-fx");
            HashMap<String, String> keyAndValues = new HashMap<String, String>();
            keyAndValues.put("来源", PregnancyApp.getContext().getString(R.string.can_eat));
            AnalysisClickAgent.onEventWithParams(PregnancyApp.getContext(), "gj-fx", keyAndValues);
            AnalysisClickAgent.onEventWithParams(PregnancyApp.getContext(), "fx", keyAndValues);
        } else if ((!TextUtils.isEmpty(alias) && alias.equals("baby-movement")) ||
                (shareUrl != null && shareUrl.startsWith("http://tools.example/baby-movement"))) {
            HashMap<String, String> keyAndValues = new HashMap<String, String>();
            keyAndValues.put("来源", "胎动看男女");
            AnalysisClickAgent.onEventWithParams(PregnancyApp.getContext(), "gj-fx", keyAndValues);
            AnalysisClickAgent.onEvent(PregnancyApp.getContext(), "tdknv-fx"
            );
            AnalysisClickAgent.onEventWithParams(PregnancyApp.getContext(), "fx", keyAndValues);
        } else if (shareUrl != null && shareUrl.contains("socialization_share")) {
            HashMap<String, String> keyAndValues = new HashMap<String, String>();
            // URLs containing socialization_share_2? get the first 来源 label; any other
            // socialization_share URL gets the second.
            if (shareUrl.contains("socialization_share_2?")) {
                keyAndValues.put("来源", "宝宝出生了");
            } else {
                keyAndValues.put("来源", "我怀孕了");
            }
            AnalysisClickAgent.onEvent(PregnancyApp.getContext(), "sf-fx");
            AnalysisClickAgent.onEventWithParams(PregnancyApp.getContext(), "fx", keyAndValues);
        } else if (!TextUtils.isEmpty(msg)) {
            HashMap<String, String> values = new HashMap<String, String>();
            values.put("来源", msg);
            AnalysisClickAgent.onEventWithParams(PregnancyApp.getContext(), "fx", values);
        } else {
            AnalysisClickAgent.onEvent(PregnancyApp.getContext(), "fx");
        }
    }

    /**
     * Returns the alias entry as a string. It returns null when the object is null, has no alias
     * entry, or is not a SerializableMap, because the failed cast is caught below.
     */
    private String getShareAlias(Object object) {
        String result = null;
        try {
            if (object != null) {
                SerializableMap serializableMap = (SerializableMap) object;
                if (serializableMap.getMap().get("alias") != null) {
                    result = String.valueOf(serializableMap.getMap().get("alias"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Follows the same first three matches as trackShareClick, but records events only for those
     * three tools; any other page records nothing on success.
     */
    private void trackShareSuccess(String shareUrl, ShareType shareType, Object object) {
        String alias = getShareAlias(object);
        if ((!TextUtils.isEmpty(alias) && alias.equals("eatable-index")) ||
                shareUrl.startsWith("http://tools.example/eatable-index")) {
            HashMap<String, String> keyAndValues = new HashMap<String, String>();
            keyAndValues.put("来源", PregnancyApp.getContext().getString(R.string.can_eat));
            AnalysisClickAgent.onEventWithParams(PregnancyApp.getContext(), "nbncfx-cgfx", keyAndValues);
            AnalysisClickAgent.onEventWithParams(PregnancyApp.getContext(), "fx-cgfx", keyAndValues);
        } else if ((!TextUtils.isEmpty(alias) && alias.equals("baby-movement")) ||
                shareUrl.startsWith("http://tools.example/baby-movement")) {
            // The map built by buildPlatformMap from the 类型 key and the platform gets the 来源 entry
            // added to it.
            HashMap<String, String> keyAndValues = mShareManager.get().buildPlatformMap("类型", shareType);
            keyAndValues.put("来源", "胎动看男女");
            AnalysisClickAgent.onEventWithParams(PregnancyApp.getContext(), "tdfx-qd", keyAndValues);
        } else if (shareUrl.contains("socialization_share")) {
            HashMap<String, String> keyAndValues = mShareManager.get().buildPlatformMap("类型", shareType);
            if (shareUrl.contains("socialization_share_2?")) {
                keyAndValues.put("来源", "宝宝出生了");
            } else {
                keyAndValues.put("来源", "我怀孕了");
            }
            AnalysisClickAgent.onEventWithParams(PregnancyApp.getContext(), "sffx-cgfx", keyAndValues);
        }
    }

    /**
     * A toast tells the user whether StringUtils managed to copy the text. The caller passes the
     * application context.
     */
    private void copyLink(Context context, String text) {
        if (StringUtils.copyToClipboard(context, text)) {
            ToastUtils.showToast(context, R.string.copy_click_board_success);
        } else {
            ToastUtils.showToast(context, R.string.copy_click_board_fail);
        }
    }

    /**
     * Builds the app-scheme string for the item dialog: the scheme prefix followed by an object
     * such as {"urlString":"u","title":"T","type":"web"} for URL u and title T.
     */
    private String buildItemDetailUrl(WebViewDO wvdo) {
        return StringUtils.concat("oblatia:///{", "\"urlString\":\"", wvdo.getUrl(), "\",", "\"title\":\"", wvdo.getTitle(),
                "\",\"type\":\"web\"}");
    }

}
