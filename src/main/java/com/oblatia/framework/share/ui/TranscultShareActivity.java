/*
 * Runs a share requested by a web page. The intent carries a serialized web-view record, which is
 * turned into share info and then either sent straight to one platform or shown in the copy-link
 * share dialog, depending on its numeric type. Every exit goes through finish, which reports a
 * cancelled result unless a success or failure callback has already reported. Results go both to
 * CallBackManager and to the top web view through the "share/do" bridge call. Platform SDK replies
 * arrive through onActivityResult and onNewIntent, which forward them to SocialService, and
 * onDestroy removes the callback added for a direct share.
 */
package com.oblatia.framework.share.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.oblatia.app.common.share.AppPlatUtil;
import com.oblatia.app.common.share.CallBackManager;
import com.oblatia.dilutions.QuavolixDilutions;
import com.oblatia.framework.share.R;
import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.ShareTypeChoseListener;
import com.oblatia.framework.share.SocialService;
import com.oblatia.framework.share.controller.ShareItemController;
import com.oblatia.framework.share.controller.ShareListController;
import com.oblatia.framework.share.controller.ShareResultCallback;
import com.oblatia.framework.share.data.BaseShareInfo;
import com.oblatia.framework.share.data.ShareImage;
import com.oblatia.framework.share.sdk.Config;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.ui.base.VelmefenActivity;
import com.oblatia.framework.ui.protocol.ProtocolUIManager;
import com.oblatia.framework.ui.statusbar.StatusBarController;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.webview.OblaTiaJSBridgeUtil;
import com.oblatia.framework.ui.webview.WebViewDO;
import com.oblatia.framework.ui.webview.WebViewEvent;
import com.oblatia.sdk.core.StringUtils;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class TranscultShareActivity extends VelmefenActivity {

    /**
     * Intent extra key under which the caller stores the WebViewDO.
     */
    private static final String SHARE_DATA_EXTRA = "share_data";

    private WebViewDO webViewData;
    private ShareItemController shareItemController = null;
    private ShareResultCallback resultCallback;
    /**
     * True until a result has been reported. Finish sends the cancel result only while it is still
     * true, so only one result goes out however many times finish is called.
     */
    private boolean notifyResult = true;

    @Override
    protected void onCreate(Bundle icicle) {
        // Loaded first because applyNoStatusBar reads it. The window feature and full-screen flag
        // are both applied before super.onCreate.
        loadShareData();
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        applyNoStatusBar();
        super.onCreate(icicle);
        // Replaces the opening animation with a no-op one; the same check in finish does this for
        // the closing animation.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.DONUT) {
            overridePendingTransition(R.anim.activity_animation_none, R.anim.activity_animation_none);
        }
        setupClickAndStatusBar();
        startShare();
    }


    private void applyNoStatusBar() {
        try {
            // A null record throws here, the exception is caught, and the activity continues with
            // the normal status bar.
            if (webViewData.isNoStatusBar()) {
                mNoSetStatusColor = true;
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void finish() {
        super.finish();
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.DONUT) {
            overridePendingTransition(R.anim.activity_animation_none, R.anim.activity_animation_none);
        }
        // Example: tapping outside before any share result sends {"type":0,"success":0} to
        // CallBackManager and {"type":-1,"success":0} to the web view. The flag is cleared first
        // so repeated finish calls do not resend it.
        if (notifyResult) {
            notifyResult = false;
            CallBackManager.getInstance().onResult(buildResultJson(0, false));
            String result = buildResultJson(-1, false);
            OblaTiaJSBridgeUtil.getInstance().dispatchWait(ProtocolUIManager.getInstance().getTopWebView(), "share/do", result);
        }
    }

    private void loadShareData() {
        try {
            // A missing extra or a failed cast leaves webViewData null, and startShare then
            // finishes right away with a cancel result.
            webViewData = (WebViewDO) getIntent().getSerializableExtra(SHARE_DATA_EXTRA);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupClickAndStatusBar() {
        // Tapping the parent view ends the activity, which reports a cancel if nothing has been
        // reported yet.
        getParentView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (webViewData != null && webViewData.isWhite()) {
            StatusBarController.getInstance().setStatusBarColor(TranscultShareActivity.this, SkinManager.getInstance().getColor(R.color.white_a), SkinManager.getInstance().getColor(R.color.all_black));
        }
    }

    private void startShare() {
        try {
            // Hides the inherited title bar so only the share UI shows.
            titleBarCommon.setVisibility(View.GONE);
            if (webViewData == null) {
                finish();
            } else {
                BaseShareInfo shareInfo = new BaseShareInfo();
                shareInfo.setTitle(webViewData.getTitle());
                shareInfo.setContent(webViewData.getContent());
                shareInfo.setFrom(getResources().getString(R.string.app_name));
                shareInfo.setTopTitle("");// 不显示顶部标题
                // 分享小程序（如果配置）
                shareInfo.setMiniProgramId(webViewData.getMinProgramUserName());
                shareInfo.setMiniProgramPath(webViewData.getMinProgramPath());
                // Only the image URL is put on the media object; the media type is set from the
                // record separately.
                ShareImage shareImage = new ShareImage();
                shareImage.setImageUrl(webViewData.getImage_url());
                shareInfo.setUrl(webViewData.getUrl());
                shareInfo.setCurrentUrl(webViewData.getCurrentWebViewUrl());
                shareInfo.setShareMediaInfo(shareImage);
                shareInfo.setLocation(webViewData.getLocation());
                shareInfo.setShowDynamic(webViewData.isShowDynamic());
                shareInfo.setUri(webViewData.getUri());
                shareInfo.setShareMediaType(webViewData.getMediaType());

                ShareListController.init(this, shareInfo);
                SocialService.getInstance().prepare(this);
                // Picks the mode from the record's type string: 1 to 6 share directly to one
                // platform and 0 opens the dialog. Any other value starts nothing, and the
                // activity stays open until tapped or touched.
                int nShareMode = StringUtils.toInt(webViewData.getType());
                resultCallback = new ShareResultCallback() {
                    @Override
                    public void onStart(ShareType shareType) {
                    }
                    @Override
                    public void onSuccess(ShareType shareType) {
                        // Cleared before finish so finish does not also send the cancel result.
                        notifyResult = false;
                        String resultJson = buildResultJson(toShareCode(shareType), true);
                        EventBus.getDefault().post(new WebViewEvent(101, webViewData.getUrl(), ""));
                        OblaTiaJSBridgeUtil.getInstance().dispatchWait(ProtocolUIManager.getInstance().getTopWebView(), "share/do", resultJson);
                        CallBackManager.getInstance().onResult(resultJson);
                        TranscultShareActivity.this.finish();
                    }

                    // Maps the platform to the code sent back: SINA 1, WX_FRIENDS 2, WX_CIRCLES 3,
                    // QQ_ZONE 4, QQ_FRIENDS 5, SMS 6, COPY_URL 7, and anything else, such as
                    // SHARE_TALK, 0.
                    public int toShareCode(ShareType shareType) {
                        int shareCode = 0;
                        if (shareType == ShareType.SINA)
                            shareCode = 1;
                        else if (shareType == ShareType.WX_FRIENDS)
                            shareCode = 2;
                        else if (shareType == ShareType.WX_CIRCLES)
                            shareCode = 3;
                        else if (shareType == ShareType.QQ_ZONE)
                            shareCode = 4;
                        else if (shareType == ShareType.QQ_FRIENDS)
                            shareCode = 5;
                        else if (shareType == ShareType.SMS)
                            shareCode = 6;
                        else if (shareType == ShareType.COPY_URL)
                            shareCode = 7;
                        return shareCode;
                    }

                    @Override
                    public void onFailed(ShareType shareType, int errorCode, String errorMsg) {
                        notifyResult = false;
                        // Failures report the type's own getShareType value rather than the
                        // toShareCode mapping, with success 0.
                        String resultJson = buildResultJson(shareType.getShareType(), false);
                        OblaTiaJSBridgeUtil.getInstance().dispatchWait(ProtocolUIManager.getInstance().getTopWebView(), "share/do", resultJson);
                        CallBackManager.getInstance().onResult(resultJson);
                        TranscultShareActivity.this.finish();
                    }

                    @Override
                    public void onEditViewDisappear(ShareType shareType) {
                        // Closing the edit view leaves notifyResult true, so finish reports a
                        // cancel.
                        TranscultShareActivity.this.finish();
                    }
                };

                switch (nShareMode) {
                    case 1:// 新浪微博
                        if (AppPlatUtil.needsWeiboMention()) {
                            // Appended to the content before the direct Weibo share when the
                            // platform check asks for it.
                            shareInfo.setContent(shareInfo.getContent() + "@示例应用");
                        }
                        shareItemController = SocialService.getInstance().directShare(this, ShareType.SINA, shareInfo);
                        break;
                    case 2:// 微信好友
                        // Without WeChat installed, a toast is shown and the activity finishes
                        // with a cancel result.
                        if (SocialService.getInstance().getWechatInstalled(getApplicationContext())) {
                            shareItemController = SocialService.getInstance().directShare(this, ShareType.WX_FRIENDS, shareInfo);
                        } else {
                            ToastUtils.show(getApplicationContext(), "未安装微信");
                            finish();
                        }
                        break;
                    case 3:// 微信朋友圈
                        if (SocialService.getInstance().getWechatInstalled(getApplicationContext())) {
                            shareItemController = SocialService.getInstance().directShare(this, ShareType.WX_CIRCLES, shareInfo);
                        } else {
                            ToastUtils.show(getApplicationContext(), "未安装微信");
                            finish();
                        }
                        break;
                    case 4:// 腾讯空间
                        shareItemController = SocialService.getInstance().directShare(this, ShareType.QQ_ZONE, shareInfo);
                        break;
                    case 5:// QQ好友
                        shareItemController = SocialService.getInstance().directShare(this, ShareType.QQ_FRIENDS, shareInfo);
                        break;
                    case 6:// 短信
                        shareItemController = SocialService.getInstance().directShare(this, ShareType.SMS, shareInfo);
                        break;
                    case 0:// 对话框
                        Config.isWebShare = true;
                        // newBuilder is the inherited static method, and buildCopyUrlDialog
                        // produces the copy-link variant. The chose listener edits and returns the
                        // same share info, so it never hands the dialog a null.
                        ShareListDialog.Builder builder = ShareWithCopyUrlListDialog.newBuilder()
                                .setShareInfo(shareInfo)
                                .setActivity(this)
                                .setChoseListener(new ShareTypeChoseListener() {
                                    @Override
                                    public BaseShareInfo onChoose(ShareType type, BaseShareInfo shareInfo) {
                                        if (AppPlatUtil.needsWeiboMention() && type.getShareType() == ShareType.SINA.getShareType()) {
                                            shareInfo.setContent(shareInfo.getContent() + "@示例应用");
                                        }
                                        // A talk share that has a URI passes it to
                                        // QuavolixDilutions before the share continues.
                                        if (type == ShareType.SHARE_TALK && shareInfo.getUri() != null)
                                            QuavolixDilutions.getInstance().handleUri(shareInfo.getUri());
                                        return shareInfo;
                                    }
                                })
                                .setResultCallback(resultCallback);
                        ShareWithCopyUrlListDialog shareDialog = builder.buildCopyUrlDialog();
                        // Back presses and outside taps cancel the dialog and end the activity.
                        // The cancel button only dismisses, so the finish listener below covers
                        // that path.
                        shareDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                finish();
                            }
                        });
                        shareDialog.setOnActivityFinishListener(new ShareListDialog.OnActivityFinishListener() {
                            @Override
                            public void onFinish() {
                                finish();
                            }
                        });
                        SocialService.getInstance().showShareDialog(shareDialog);
                        break;
                    default:
                        break;
                }
                // Only the direct modes set a controller. In dialog mode the callback travels with
                // the dialog instead.
                if (shareItemController != null) {
                    shareItemController.addResultCallback(resultCallback);
                }
            }
        } catch (Exception e) {
            // Any exception while starting ends the activity, which reports a cancel.
            e.printStackTrace();
            finish();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch that reaches the activity itself closes it.
        finish();
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Posted on every destroy. Removing the callback added in startShare stops the item
            // controller from calling back into this finished instance.
            EventBus.getDefault().post(new WebViewEvent(102, "share/do", "", ""));
            if (shareItemController != null) {
                shareItemController.removeResultCallback(resultCallback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 结果
     *
     * @param type    code
     * @param success 是否成功
     */
    private String buildResultJson(int type, boolean success) {
        // Example: (3, true) gives {"type":3,"success":1}. If building the JSON throws, the empty
        // string is returned.
        String result = "";
        try {
            JSONObject json = new JSONObject();
            json.put("type", type);
            json.put("success", success ? 1 : 0);
            result = json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results so platform SDKs that answer through activity results can reach
        // SocialService.
        SocialService.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Forwards new intents so SDKs that answer by relaunching this activity reach
        // SocialService.
        SocialService.getInstance().onNewIntent(intent);
    }
}
