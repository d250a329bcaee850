/*
 * Lazily created singleton that builds and shows two dialogs: an invite welcome dialog with an
 * avatar, and a warning about uploading over the current network. Both reuse the one dialog field:
 * each show call dismisses a showing dialog first, so this instance keeps at most one of them on
 * screen. Button taps call the DlgClickListener when one is given and then dismiss. A tap on the
 * root view also dismisses.
 */
package com.velmefen.baby.ui.views;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.baby.app.BabyApplication;
import com.velmefen.baby.ui.R;
import com.velmefen.baby.ui.utils.TongJi;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.StringUtils;

public class BabyAlertDialog {

    /**
     * Created on the first getInstance call and shared afterward, so every caller works on the
     * same dialog field.
     */
    private static BabyAlertDialog instance;

    public static BabyAlertDialog getInstance() {
        if (instance == null) {
            instance = new BabyAlertDialog();
        }
        return instance;
    }

    private static final String NET_UPLOAD_TIP = "您在当前网络下，上传照片\n将消耗您的流量；";

    /**
     * Click handlers read this field when tapped, not the dialog they were built with, so they act
     * on whichever dialog was shown last.
     */
    Dialog dialog;

    /**
     * showInviteDialog
     *
     * @param context
     * @param nickName：用户昵称
     * @param familyName
     * @param headImageUrl：头像链接
     * @param mListener
     */
    @SuppressLint("NewApi")
    public void showInviteDialog(Context context, String nickName, String familyName, String headImageUrl, final DlgClickListener mListener) {
        // Closes any earlier dialog before the field is overwritten, since the old reference is
        // lost after that.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new Dialog(context, R.style.publish_popup_dialog);
        View view = ViewFactory.from(context).getLayoutInflater().inflate(R.layout.dialog_respond_invite, null);
        RelativeLayout mRly = (RelativeLayout) view.findViewById(R.id.view_rly);
        TextView person_name_tv = (TextView) view.findViewById(R.id.person_name_tv);
        TextView info_tv1 = (TextView) view.findViewById(R.id.info_tv1);
        TextView info_tv2 = (TextView) view.findViewById(R.id.info_tv2);
        TextView info_tv3 = (TextView) view.findViewById(R.id.info_tv3);

        // The nickname is concatenated as given, so a null nickname prints "null" after the
        // greeting.
        person_name_tv.setText("亲爱的" + nickName);
        info_tv1.setText("欢迎加入宝宝的云相册");
        info_tv2.setText("常来看看宝宝哦");
        info_tv3.setText("一起来上传宝宝的照片吧");
        Button add_btn = (Button) view.findViewById(R.id.add_btn);
        // 拦截内容区域的点击，避免点到内容时关闭对话框
        mRly.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        // The dialog is dismissed even when no listener was passed.
        add_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onConfirm(dialog, v);
                }
                dialog.dismiss();
            }
        });
        // Taps on the root outside the content panel dismiss the dialog, in addition to
        // setCanceledOnTouchOutside below.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // 图片
        LoaderImageView firstImage = (LoaderImageView) view.findViewById(R.id.iv_first_image);
        ImageLoadParams params = new ImageLoadParams();
        // A transparent placeholder and failure drawable let the avatar icon background show
        // through when no picture loads. The image is a 100dp square, e.g. 300 px at density 3.
        params.placeholderDrawable = params.failureDrawable = R.color.trans_color;
        params.imageHeight = params.imageWidth = (int) (DeviceUtils.getDensity(context) * 100);
        params.backgroundDrawable = R.drawable.apk_all_usericon;
        params.fadeInAnimation = true;
        params.imageScaleType = ImageView.ScaleType.CENTER_CROP;
        // A missing URL is replaced by the string "fail", so the loader always receives a non-null
        // value.
        if (!StringUtils.isNull(headImageUrl)) {
            ImageLoader.getInstance().displayImage(BabyApplication.getContext(),
                    firstImage, headImageUrl, params, null);
        } else {
            ImageLoader.getInstance().displayImage(BabyApplication.getContext(),
                    firstImage, "fail", params, null);
        }

        dialog.setContentView(view);
        // Only this dialog closes on an outside touch; the network dialog does not set it.
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.show();
    }

    /**
     * Returns the new dialog so the caller can keep it. The statistics events below are sent only
     * when a listener is present.
     */
    public Dialog showNetUpAlertDialog(Context context, final DlgClickListener mListener) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new Dialog(context, R.style.publish_popup_dialog);
        View view = ViewFactory.from(context).getLayoutInflater().inflate(R.layout.net_up_alert_dlg, null);
        TextView title = (TextView) view.findViewById(R.id.tvTitle);
        title.setText("温馨提示");
        TextView content = (TextView) view.findViewById(R.id.tvContent);
        content.setText(NET_UPLOAD_TIP);
        Button cancle = (Button) view.findViewById(R.id.btnCancle);
        Button gotoUp = (Button) view.findViewById(R.id.btnOK);
        cancle.setText("待WIFI网络自动上传");
        gotoUp.setText("继续上传");
        gotoUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The event is logged before the callback runs.
                    TongJi.onEvent("sctc-jxsc");
                    mListener.onConfirm(dialog, v);
                }
                dialog.dismiss();
            }
        });

        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    TongJi.onEvent("sctc-wifi");
                    mListener.onWifiUpload(dialog, v);
                }
                dialog.dismiss();
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Backgrounds go through the skin manager so they follow the active skin.
        SkinManager.getInstance().setDrawableBackground(view.findViewById(R.id.rl_bg), R.drawable.shape_bg_input_dialog);
        SkinManager.getInstance().setDrawableBackground(view.findViewById(R.id.btnOK), R.drawable.selector_bottom_corner12);
        dialog.setContentView(view);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.show();
        return dialog;
    }

    public interface DlgClickListener {
        void onConfirm(Dialog dialog, View v);

        void onWifiUpload(Dialog dialog, View v);
    }
}
