/*
 * Shows a share sheet as a full-width dialog pinned to the bottom of the screen, with one row of
 * share targets above and a QR code image added to the bottom share area. The top row is built
 * from shareTypes: each item shows an icon and title, and a tap may log an analytics event. The
 * tap then lets the chose listener replace the share info, and either shares through
 * ShareListController and dismisses, or shows a toast when there is nothing to share.
 * setupBottomShare creates the QR image view; show sizes the window and, if that view exists,
 * loads the image into it. Every show call is reported to AspectJForGray, even one that throws.
 */
package com.oblatia.pregnancy.ui.my.setting;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmefen.yunqi.R;
import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.ShareTypeChoseListener;
import com.oblatia.framework.share.controller.ShareListController;
import com.oblatia.framework.share.controller.ShareResultCallback;
import com.oblatia.framework.share.data.BaseShareInfo;
import com.oblatia.framework.share.ui.ShareListDialog;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.pregnancy.app.PregnancyApp;
import com.oblatia.pregnancy.ui.main.AspectJForGray;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class ShareAppDialog extends ShareListDialog {
    /**
     * Describes the execution of show; it is built once in the static block and shared by every
     * join point that show creates.
     */
    private static JoinPoint.StaticPart showStaticPart = null;
    private final String qrCodeUrl;
    /**
     * Stays null until setupBottomShare inflates the QR code view; show checks for null before
     * loading into it.
     */
    private LoaderImageView qrCodeImageView;

    static {
        // Runs once when the class loads, so showStaticPart is set before any show call uses it.
        initStaticParts();
    }

    public ShareAppDialog(Activity activity, BaseShareInfo baseShareInfo, ShareTypeChoseListener shareTypeChoseListener) {
        super(activity, baseShareInfo, shareTypeChoseListener);
        this.qrCodeUrl = "http://cdn.example/share/ybb_qcode.jpg";
    }

    public ShareAppDialog(Activity activity, BaseShareInfo baseShareInfo, ShareTypeChoseListener shareTypeChoseListener, ShareResultCallback shareResultCallback) {
        super(activity, baseShareInfo, shareTypeChoseListener, shareResultCallback);
        this.qrCodeUrl = "http://cdn.example/share/ybb_qcode.jpg";
    }

    private static void initStaticParts() {
        Factory factory = new Factory("ShareAppDialog.java", ShareAppDialog.class);
        // The signature arguments name the public show method of this class, with no parameters
        // and a void return.
        showStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "show", "com.oblatia.pregnancy.ui.my.setting.ShareAppDialog", "", "", "", "void"), 155);
    }

    /**
     * Stretches the dialog to the full display width, anchors it to the bottom and applies the
     * bottom slide animation style.
     */
    private void setupWindow() {
        Display defaultDisplay = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = defaultDisplay.getWidth();
        getWindow().setAttributes(attributes);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(65280));
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.DialogBottomAnimation_NEW);
    }

    /**
     * Loads url into view through the shared ImageLoader. The bundled QR drawable is shown while
     * the image loads and stays if the load fails.
     */
    private void loadQrCode(LoaderImageView view, String url) {
        ImageLoadParams imageLoadParams = new ImageLoadParams();
        // The same drawable is used for failure and placeholder, so the view shows that image
        // whether the load is slow or fails.
        imageLoadParams.failureResId = R.drawable.apk_img_fxyy_code;
        imageLoadParams.placeholderResId = R.drawable.apk_img_fxyy_code;
        ImageLoader.getInstance().displayImage(this.activity, view, url, imageLoadParams, null);
    }

    /**
     * Icons and titles are set on the shared ShareType enum constants, so anything else that reads
     * these constants sees the same values. Five types are configured, but the returned array has
     * four entries and no SINA, so any row built from it has four items.
     */
    @Override
    protected ShareType[] createShareTypes() {
        ShareType.WX_CIRCLES.setIconId(R.drawable.all_share_btn_moments);
        ShareType.WX_CIRCLES.setTitleId(R.string.share_wx_circles);
        ShareType.WX_FRIENDS.setIconId(R.drawable.all_share_btn_wechat);
        ShareType.WX_FRIENDS.setTitleId(R.string.share_wx_friends);
        ShareType.QQ_FRIENDS.setIconId(R.drawable.all_share_btn_qq);
        ShareType.QQ_FRIENDS.setTitleId(R.string.share_qq_friends);
        ShareType.QQ_ZONE.setIconId(R.drawable.all_share_btn_qzone);
        ShareType.QQ_ZONE.setTitleId(R.string.share_qq_zone);
        ShareType.SINA.setIconId(R.drawable.all_share_btn_weibo);
        ShareType.SINA.setTitleId(R.string.share_sina);
        return new ShareType[]{ShareType.WX_CIRCLES, ShareType.WX_FRIENDS, ShareType.QQ_FRIENDS, ShareType.QQ_ZONE};
    }

    @Override
    protected void populateTopShareItems() {
        // Adds 25dp of padding above the row and 10dp below it.
        this.topScrollView.setPadding(0, DeviceUtils.dp2px(this.activity, 25.0f), 0, DeviceUtils.dp2px(this.activity, 10.0f));
        if (this.shareTypes.length > 0) {
            // The screen width is divided equally among the items: a 1080 px screen with four
            // types gives 270 px per item. The length check above rules out division by zero.
            int itemWidth = DeviceUtils.getScreenWidth(this.activity) / this.shareTypes.length;
            this.topScrollView.setVisibility(View.VISIBLE);
            for (final ShareType shareType : this.shareTypes) {
                // The item is inflated with no parent, so it has no LinearLayout params until
                // addView below supplies them.
                View inflate = ViewFactory.from(PregnancyApp.getContext()).getLayoutInflater().inflate(R.layout.dialog_share_app_item, null);
                ImageView imageView = (ImageView) inflate.findViewById(R.id.ivShare);
                SkinManager.getInstance().setDrawable((View) imageView, shareType.getIconId());
                TextView textView = (TextView) inflate.findViewById(R.id.tvShare);
                textView.setText(shareType.getTitleId());
                // The tag carries the type to the click handler, which reads it back from the
                // clicked view.
                inflate.setTag(shareType);
                this.topShareLayout.addView(inflate);
                textView.setTextColor(SkinManager.getInstance().getColor(R.color.black_a));
                // The params are read only after addView, because inflating with no parent leaves
                // them unset. Each item then ends up itemWidth wide, with a 25dp right margin.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) inflate.getLayoutParams();
                layoutParams.width = itemWidth;
                layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                layoutParams.rightMargin = DeviceUtils.dp2px(getContext(), 25.0f);
                // Applies the changed params to the item, which is already attached.
                inflate.requestLayout();
                inflate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only SMS, WX_FRIENDS and QQ_FRIENDS log an event; a tap on any other
                        // type shares without one.
                        ShareType type = (ShareType) view.getTag();
                        if (type == ShareType.SMS) {
                            AnalysisClickAgent.onEvent(PregnancyApp.getContext(), "yqfs-dx");
                        } else if (type == ShareType.WX_FRIENDS) {
                            AnalysisClickAgent.onEvent(PregnancyApp.getContext(), "yqfs-wx");
                        } else if (type == ShareType.QQ_FRIENDS) {
                            AnalysisClickAgent.onEvent(PregnancyApp.getContext(), "yqfs-qq");
                        }
                        if (ShareAppDialog.this.choseListener != null) {
                            // The listener may return different share info for each type, and the
                            // result replaces shareInfo for later taps too; a null return leads to
                            // the toast below.
                            BaseShareInfo baseShareInfo = ShareAppDialog.this.choseListener.onChoose(shareType, ShareAppDialog.this.shareInfo);
                            ShareAppDialog.this.shareInfo = baseShareInfo;
                        }
                        // With no info to share, the toast is shown and the dialog stays open so
                        // another target can be tried.
                        if (ShareAppDialog.this.shareInfo == null) {
                            ToastUtils.showToast(ShareAppDialog.this.activity, R.string.share_content_empty);
                        } else {
                            // Sets the location value on the share info before it is sent.
                            ShareAppDialog.this.shareInfo.setLocation("107");
                            ShareListController.doShare(ShareAppDialog.this.activity, type, ShareAppDialog.this.shareInfo);
                            // Dismissed only after a share has been started.
                            ShareAppDialog.this.dismiss();
                        }
                    }
                });
            }
            return;
        }
        // Gone, so with no share types the top row takes no space.
        this.topScrollView.setVisibility(View.GONE);
    }

    @Override
    protected void setupBottomShare() {
        // Runs the base setup first, then appends the QR code view to ll_other_share and stores
        // its image view for show to load.
        super.setupBottomShare();
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.ll_other_share);
        // Inflated through the skin ViewFactory with no parent; addView below attaches it.
        View inflate = ViewFactory.from(PregnancyApp.getContext()).getLayoutInflater().inflate(R.layout.dialog_share_app_barcode_img, null);
        this.qrCodeImageView = (LoaderImageView) inflate.findViewById(R.id.ivShare);
        linearLayout.addView(inflate);
        // The cancel button is shown explicitly here.
        findViewById(R.id.dialog_share_cancel).setVisibility(View.VISIBLE);
    }

    @Override
    public void show() {
        // The join point is created before the try, so the finally block can pass it to
        // AspectJForGray whether or not the body throws.
        JoinPoint joinPoint = Factory.makeJP(showStaticPart, this, this);
        try {
            super.show();
            // Resizes and positions the window only after super.show has run.
            setupWindow();
            LoaderImageView loaderImageView = this.qrCodeImageView;
            // If setupBottomShare has not created the image view, the load is skipped and nothing
            // is shown there.
            if (loaderImageView != null) {
                loadQrCode(loaderImageView, "http://cdn.example/share/ybb_qcode.jpg");
            }
        } finally {
            // Runs even when super.show or the window setup throws, so AspectJForGray hears about
            // every call to show.
            AspectJForGray.getInstance().onShareListDialogShown(joinPoint);
        }
    }
}
