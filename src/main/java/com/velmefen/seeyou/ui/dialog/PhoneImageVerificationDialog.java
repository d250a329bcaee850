/*
 * Shows an image captcha decoded from a Base64 string and collects the characters the user types,
 * passing clicks to an onDialogClickListener. The constructor stores the activity, token and image
 * data, builds the views, and then decodes the image into the ImageView. refresh later swaps in a
 * new image and token the same way. The confirm and refresh-image clicks first check the network,
 * and confirm also needs non-empty input before the listener is called. The listener can then read
 * getCode and getToken or call showError. The cancel button and a system cancel both end in
 * onCancel5.
 */
package com.velmefen.seeyou.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmefen.seeyou.account.R;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.NetWorkStatusUtils;
import com.oblatia.sdk.core.StringUtils;

public class PhoneImageVerificationDialog extends Dialog implements
        View.OnClickListener {

    private Button cancelButton;
    private Button okButton;

    protected View rootView;
    protected Activity activity;
    protected String dialogTitle;
    protected String dialogContent;
    protected onDialogClickListener clickListener;

    private LinearLayout dialogLayout;
    /**
     * Token handed in with the image; refresh replaces it together with imageData, and getToken
     * exposes it.
     */
    private String token;
    private String imageData;
    private ImageView phoneImageView;
    private TextView updateView;
    private EditText codeInput;
    private TextView hintView;

    public PhoneImageVerificationDialog(Activity activity, String imageData, String token) {
        super(activity);
        this.activity = activity;
        this.token = token;
        this.imageData = imageData;
        // initViews must run first, because decodeImage writes into phoneImageView, which only
        // exists once the layout is inflated.
        initViews();
        decodeImage();
    }

    protected void initViews() {
        // Window features must be requested before setContentView, otherwise Android throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_dialog_phone_image_verification);
        rootView = findViewById(R.id.rootView);
        // 0x00ff00 has a zero alpha byte in ARGB, so this color is fully transparent rather than
        // green; the window background below uses the same value.
        rootView.setBackgroundDrawable(new ColorDrawable(0x00ff00));

        dialogLayout = (LinearLayout) findViewById(R.id.dialog_layout);
        phoneImageView = (ImageView) findViewById(R.id.iv_phone_image);
        updateView = (TextView) findViewById(R.id.tv_update);
        codeInput = (EditText) findViewById(R.id.et_phone_code);
        hintView = (TextView) findViewById(R.id.tv_phone_hint);
        cancelButton = (Button) this.findViewById(R.id.btnCancle);
        okButton = (Button) this.findViewById(R.id.btnOK);

        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        updateView.setOnClickListener(this);

        // The back key or a touch outside the dialog reports onCancel5 through this listener;
        // dismiss() alone does not fire it, so the cancel button calls onCancel5 itself.
        setOnCancelListener(new OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                if (clickListener != null) {
                    clickListener.onCancel5();
                }
            }
        });
        applySkin();

        Window window = PhoneImageVerificationDialog.this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The width is the screen width minus 50 dp, converted to pixels through DeviceUtils.
        lp.width = DeviceUtils.getScreenWidth(activity.getApplicationContext()) - DeviceUtils.dip2px(activity.getApplicationContext(), 50.0F);
        window.setBackgroundDrawable(new ColorDrawable(0x00ff00));

    }

    private void decodeImage() {
        try {
            // Malformed Base64 makes decode throw, which is caught below. Bytes that are not a
            // decodable image make decodeByteArray return null, and that clears the ImageView.
            byte[] base64Data = Base64.decode(imageData, Base64.DEFAULT);
            Bitmap bm = BitmapFactory.decodeByteArray(base64Data, 0, base64Data.length);
            phoneImageView.setImageBitmap(bm);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void refresh(String imageData, String token) {
        this.token = token;
        this.imageData = imageData;
        // When phoneImageView is null, the new image data and token are only stored, not shown.
        if (phoneImageView != null) {
            decodeImage();
        }
    }

    public String getToken() {
        return token;
    }

    protected void applySkin() {
        try {
            // Each background and text color comes from SkinManager; any failure is printed and
            // leaves the layout's own attributes in place.
            SkinManager.getInstance().setDrawableBackground(dialogLayout, R.drawable.fillet_bg_selector);
            SkinManager.getInstance().setDrawableBackground((View) codeInput, R.drawable.editext_bg_selector);
            SkinManager.getInstance().setDrawableBackground((View) cancelButton, R.drawable.btn_transparent_reb_selector);
            SkinManager.getInstance().setDrawableBackground((View) okButton, R.drawable.btn_red_selector);
            cancelButton.setTextColor(SkinManager.getInstance().getColorStateList(R.color.btn_red_to_white_color_selector));
            SkinManager.getInstance().setTextColor(okButton, R.color.white_a);
            SkinManager.getInstance().setTextColor(updateView, R.color.black_at);
            SkinManager.getInstance().setTextColor(hintView, R.color.black_at);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public PhoneImageVerificationDialog setClickListener(
            onDialogClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    public void dismissSafely() {
        try {
            this.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getCode() {
        return codeInput.getText().toString();
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        Context applicationContext = activity.getApplicationContext();
        if (id == R.id.btnOK) {
            // Confirm needs both a network and typed text; if either is missing, a toast is shown
            // and the listener is not called. The dialog stays open, so the listener can read
            // getCode and getToken and then call showError or dismissSafely.
            if (!NetWorkStatusUtils.isNetworkAvailable(this.getContext())) {
                ToastUtils.showToast(applicationContext, "咦？网络不见了，请检查网络连接");
            } else {
                String code = codeInput.getText().toString();
                if (StringUtils.isNull(code)) {
                    ToastUtils.showToast(applicationContext, "请输入图中字符获取验证码");
                } else if (clickListener != null) {
                    clickListener.onConfirm();
                }
            }
        } else if (id == R.id.btnCancle) {
            // Dismissing does not trigger the OnCancelListener, so onCancel5 is invoked here
            // explicitly, once per click.
            this.dismissSafely();
            if (clickListener != null) {
                clickListener.onCancel5();
            }
        } else if (id == R.id.tv_update) {
            // onUpdate only fires while the network is available; the dialog does not fetch a new
            // image itself, and a new one arrives only through refresh.
            if (!NetWorkStatusUtils.isNetworkAvailable(this.getContext())) {
                ToastUtils.showToast(applicationContext, "咦？网络不见了，请检查网络连接");
            } else {
                if (clickListener != null) {
                    clickListener.onUpdate();
                }
            }

        }
    }

    public void showError() {
        // Clears the rejected entry and turns the hint red through SkinManager; the hint keeps
        // this text and color until something changes it.
        codeInput.setText("");
        hintView.setText("请输入正确字符");
        SkinManager.getInstance().setTextColor(hintView, R.color.red_b);
    }

    @Override
    public void show() {
        try {
            // Any exception from showing the window is printed rather than thrown, so callers need
            // no try block.
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public PhoneImageVerificationDialog setOkText(String text) {
        okButton.setText(text);
        return this;
    }

    public PhoneImageVerificationDialog setOkText(int text) {
        // Takes a string resource id and resolves it through the activity.
        okButton.setText(activity.getString(text));
        return this;
    }

    public PhoneImageVerificationDialog setCancelText(String text) {
        cancelButton.setText(text);
        return this;
    }

    public PhoneImageVerificationDialog setCancelText(int text) {
        cancelButton.setText(activity.getString(text));
        return this;
    }

    /**
     * Callbacks for the three actions: onUpdate for a new image, onConfirm once the input passes
     * the checks, and onCancel5 for both cancel paths.
     */
    public interface onDialogClickListener {
        void onUpdate();

        void onConfirm();

        void onCancel5();
    }

}
