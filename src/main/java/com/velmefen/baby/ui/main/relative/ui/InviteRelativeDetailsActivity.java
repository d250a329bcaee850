/*
 * An invite-family screen that shows the user's own baby's invite code, a QR code built from a
 * share link, and WeChat and QQ share buttons. onCreate loads the baby and requests an invite
 * code, then configures sharing and asks for the latest album photos. Events fill in the rest:
 * InviteCodeEvent shows the code, builds the share URL and has the controller render a QR code
 * with the baby's circular avatar, GetDCodeEvent displays that QR bitmap, and PhotoUrlsEvent
 * stores photo URLs and reveals the page. The static launchers open a web view at the invite URL
 * rather than this activity.
 */
package com.velmefen.baby.ui.main.relative.ui;

import com.velmefen.baby.app.AppSwitcher;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmefen.baby.app.API;
import com.velmefen.baby.app.BabyApplication;
import com.velmefen.baby.data.BabyInfoDO;
import com.velmefen.baby.event.GetDCodeEvent;
import com.velmefen.baby.event.InviteCodeEvent;
import com.velmefen.baby.ui.R;
import com.velmefen.baby.ui.main.BabyActivity;
import com.velmefen.baby.ui.main.relative.controller.InvitationController;
import com.velmefen.baby.ui.main.timeaxis.model.InviteCodeDO;
import com.velmefen.baby.ui.utils.BabyUIUtil;
import com.velmefen.baby.ui.utils.TongJi;
import com.oblatia.app.common.util.BitmapUtil;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.ShareTypeChoseListener;
import com.oblatia.framework.share.SocialService;
import com.oblatia.framework.share.controller.ShareResultCallback;
import com.oblatia.framework.share.data.BaseShareInfo;
import com.oblatia.framework.share.data.ShareImage;
import com.oblatia.framework.share.ui.ShareHorizontalScrollView;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.framework.ui.webview.WebViewParams;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.NetWorkStatusUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.List;

import javax.inject.Inject;

/**
 * Description: 邀请家人详情页面
 */
public class InviteRelativeDetailsActivity extends BabyActivity implements ShareTypeChoseListener, ShareResultCallback {
    private ShareHorizontalScrollView shareView;
    private TextView inviteTips;
    private ImageView qrCodeImage;
    private TextView qrCodeText;
    private TextView babyCodeText;

    /**
     * Null until an InviteCodeEvent arrives; onChoose reads it only for SMS content.
     */
    private InviteCodeDO inviteCode;
    private BabyInfoDO baby;
    private LoadingView loadingView;
    /**
     * Revealed only when the photo URL event arrives.
     */
    private View rootView;
    /**
     * 分享链接地址
     */
    private String shareUrl;
    /**
     * 记录最新宝宝相册图片url
     */
    private List<String> photoUrls;

    /**
     * Package-private so InviteRelativeDetailsActivity$$InjectAdapter can assign it.
     */
    @Inject
    InvitationController mInvitationController;

    /**
     * 启动当前Activity，以WebActivity启动。正常使用启动方法
     *
     * @param context
     */
    public static void start(Context context) {
        // Opens a WebViewActivity at the invite-relative URL with a fixed title, not this
        // activity; the page's own title is ignored and the title bar is shown.
        WebViewActivity.enterActivity(context, WebViewParams.newBuilder().withUrl(API.GET_INVITE_RELATIVE.getUrl())
                .withTitle(context.getResources().getString(R.string.relative_manage_invite))
                .withUseWebTitle(false).withIgnoreNight(false).withShowTitleBar(true).build());
    }

    /**
     * 用其他允许的界面启动当前Activity时，需要使用intent启动
     *
     * @return
     */
    public static Intent buildIntent() {
        WebViewParams params = WebViewParams.newBuilder().withUrl(API.GET_INVITE_RELATIVE.getUrl())
                .withTitle(BabyApplication.getContext().getResources().getString(R.string.relative_manage_invite))
                .withUseWebTitle(false).withIgnoreNight(false).withShowTitleBar(true).build();
        // Uses the application context because the method takes no context; the caller starts the
        // returned intent.
        Intent intent = WebViewActivity.getIntent(BabyApplication.getContext(), params);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_relative_details);

        bindViews();
        setupCopy();
        // loadData must run before setupShare and loadPhotoUrls, because both dereference baby,
        // which loadData sets.
        loadData();
        setupShare();

        loadPhotoUrls();
    }

    private void bindViews() {
        titleBarCommon.setTitleRes(R.string.relative_manage_activity_title);
        inviteTips = (TextView) findViewById(R.id.tvInviteTips);
        shareView = (ShareHorizontalScrollView) findViewById(R.id.shareView);
        qrCodeImage = (ImageView) findViewById(R.id.ivQRCode);
        qrCodeText = (TextView) findViewById(R.id.tvQRCode);
        babyCodeText = (TextView) findViewById(R.id.txt_baby_code);
        rootView = findViewById(R.id.slRootView);
        loadingView = (LoadingView) findViewById(R.id.loadingView);
    }

    private void setupCopy() {
        qrCodeText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                // Only a non-empty code is copied. Returning false leaves the long click
                // unconsumed.
                if (!StringUtil.isEmpty(qrCodeText.getText().toString())) {
                    ClipboardManager cmb = (ClipboardManager) InviteRelativeDetailsActivity.this.getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setPrimaryClip(ClipData.newPlainText("text", qrCodeText.getText().toString()));
                    ToastUtils.showToast(InviteRelativeDetailsActivity.this, getString(R.string.invite_code_copy));
                    TongJi.onEvent(mInvitationController.getAnalysisParam("yqqy-fzyqm", false));
                }
                return false;
            }
        });
    }

    private void setupShare() {// 设置标题
        // Runs after bindViews, so this title replaces the one set there.
        titleBarCommon.setTitle(getString(R.string.invite_relative_detail_title));
        shareView.setShareResultCallback(this);
        shareView.setShareTypeChoseListener(this);

        // Three entries fit fully, and with zero partial width no clipped extra entry shows.
        shareView.setFullVisibleCount(3);
        shareView.setIncompleteVisivleWidth(0);
        // Only WeChat and QQ friends are offered, each given an invite-specific icon.
        ShareType[] shareList = new ShareType[]{ShareType.WX_FRIENDS, ShareType.QQ_FRIENDS};
        shareList[0].setIconId(R.drawable.invite_icon_wewixin);
        shareList[1].setIconId(R.drawable.invite_icon_qq);
        shareView.setShareTypeList(shareList);
        shareView.setShowShareName(false);

        // The code label uses the baby's nickname, which needs baby already loaded.
        babyCodeText.setText(getString(R.string.baby_invite_code, baby.getNickname()));
    }

    private void loadData() {
        baby = mInvitationController.getOwnBabyInfoDO2();


        // When offline no code is requested, so the code text, share URL and QR image stay empty.
        if (NetWorkStatusUtils.isConnected(this)) {
            loadingView.setStatus(LoadingView.STATUS_LOADING);
            mInvitationController.createInvitationCode(this, InviteCodeDO.IDENTITY_ID_NONE, "");
        } else {
            loadingView.setStatus(LoadingView.STATUS_NONETWORK);
        }
    }

    /**
     * 获取相册中的最新图片
     */
    private void loadPhotoUrls() {
        mInvitationController.loadLatestPhotoUrls(baby.getId());
    }

    @Override
    public BaseShareInfo onChoose(ShareType type, BaseShareInfo shareInfo) {
        // A null shareInfo is replaced so the share view always gets a filled object back.
        if (shareInfo == null) {
            shareInfo = new BaseShareInfo();
        }
        shareInfo.setTitle(getString(R.string.invite_relative_share_title, baby.getNickname()));
        String shareContent = getString(R.string.invite_relative_share_content, baby.getNickname());
        // SMS content is the title followed by the invite-code text; every other type uses the
        // nickname-based share content.
        shareInfo.setContent(type == ShareType.SMS ?
                StringUtils.concat(shareInfo.getTitle(), getString(R.string.invite_relative_share_content_sms, inviteCode.getInvite_code())) :
                shareContent);
        shareInfo.setUrl(shareUrl);
        ShareImage shareImage = new ShareImage();
        if (type == ShareType.SMS) {
            TongJi.onEvent(mInvitationController.getAnalysisParam("yqsf-dx", false));
        } else if (type == ShareType.WX_FRIENDS) {
            TongJi.onEvent(mInvitationController.getAnalysisParam("yqsf-wxhy", false));
        } else if (type == ShareType.QQ_FRIENDS) {
            TongJi.onEvent(mInvitationController.getAnalysisParam("yqsf-qqhy", false));
        }
        // SMS gets no image.
        if (type != ShareType.SMS) {
            // The newest album photo, resized to 400x400 at quality 100, is the share image; with
            // no photos the app's default share image is used.
            if (photoUrls != null && photoUrls.size() > 0) {
                // The newest album photo, resized to 400x400 at quality 100, is the share image;
                // with no photos the app's default share image is used.
                shareImage.setImageUrl(BitmapUtil.buildResizedUrl(photoUrls.get(0), 400, 400, 100));
            } else {
                shareImage.setImageUrl(AppSwitcher.getDefaultShareImage());
            }
        }
        shareInfo.setShareMediaInfo(shareImage);
        return shareInfo;
    }

    @Override
    public void onStart(ShareType shareType) {

    }

    @Override
    public void onSuccess(ShareType shareType) {

    }

    @Override
    public void onFailed(ShareType shareType, int i, String s) {

    }

    @Override
    public void onEditViewDisappear(ShareType shareType) {

    }

    public void onEventMainThread(final InviteCodeEvent event) {
        // The loading view status is reset even when the event carries no code.
        loadingView.setStatus(0);
        if (event != null && event.inviteCode != null) {
            inviteCode = event.inviteCode;
            qrCodeText.setText(inviteCode.getInvite_code());
            // 180dp, converted to pixels, is the QR code width.
            final int imageWidth = DeviceUtils.dp2px(this, 180f);
            // Produces the share link, for example base + "/?baby_code=" + secret + "&id=" + id +
            // "&app_id=2". The QR code encodes this link and onChoose shares it.
            shareUrl = StringUtils.concat(API.SHARE_INVITE_RICH_CODE.getUrl(),
                    "/?baby_code=", inviteCode.getInvite_code_secret(), "&id=", baby.getId(), "&app_id=2");
            ImageLoadParams imageLoadParams = new ImageLoadParams();
            imageLoadParams.scaleType = ImageView.ScaleType.FIT_CENTER;
            // String.valueOf turns a null avatar into the text "null" rather than throwing.
            ImageLoader.getInstance().loadImage(getApplicationContext(),
                    String.valueOf(baby.getAvatar()),
                    imageLoadParams, new AbstractImageLoader.onCallBack() {
                        @Override
                        public void onSuccess(ImageView imageView, Bitmap bitmap, String url,
                                              Object... params) {
                            // The avatar is cropped to a circle on its shorter side, with padding
                            // of 2.5/50 (5%) of that side; a 200px side gives 10px.
                            int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
                            double padding = side * 2.5 / 50.0;
                            Bitmap avatar = BabyUIUtil
                                    .createCircleBitmap(bitmap, side, (int) padding);
                            // The QR code is generated with the circular avatar and 50dp converted
                            // to pixels; the result arrives later as a GetDCodeEvent.
                            mInvitationController.generateQRCode(shareUrl, imageWidth,
                                    avatar, DeviceUtils.dp2px(InviteRelativeDetailsActivity.this, 50f));
                        }

                        @Override
                        public void onFail(String url, Object... params) {
                            // If the avatar fails to load, the bundled user icon gets the same
                            // circular crop, so a QR code is still generated.
                            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.apk_all_usericon);
                            int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
                            double padding = side * 2.5 / 50.0;
                            Bitmap avatar = BabyUIUtil
                                    .createCircleBitmap(bitmap, side, (int) padding);
                            mInvitationController.generateQRCode(shareUrl, imageWidth,
                                    avatar, DeviceUtils.dp2px(InviteRelativeDetailsActivity.this, 50f));
                        }

                        @Override
                        public void onProgress(int current, int total) {
                        }

                        @Override
                        public void onExtend(Object... params) {
                        }
                    });
        }
    }

    public void onEventMainThread(GetDCodeEvent event) {
        // Shows the QR bitmap that generateQRCode produced after the invite code arrived.
        qrCodeImage.setImageBitmap(event.qrCode);
    }

    /**
     * 获取相册中最新URL回调，控制显示
     * @param event
     */
    public void onEventMainThread(InvitationController.PhotoUrlsEvent event) {
        // A non-null event reveals the page even if its URL list is empty; onChoose then falls
        // back to the default share image.
        if (event != null) {
            photoUrls = event.urls;
            rootView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results to the share service so share flows that return through an activity
        // result can complete.
        SocialService.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
