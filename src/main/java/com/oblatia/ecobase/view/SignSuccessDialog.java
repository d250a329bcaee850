package com.oblatia.ecobase.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.oblatia.ecobase.R;
import com.oblatia.ecobase.global.EcoUriHelper;
import com.oblatia.ecobase.model.SignSuccessDialogDataModel;
import com.oblatia.ecobase.utils.EcoImageLoaderUtils;
import com.oblatia.ecobase.view.signdialog.BaseSignDialog;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;

/**
 * The dialog after a sign-in: its picture (a click opens its link), its title and the coins
 * earned, and a close button.
 */
public class SignSuccessDialog extends BaseSignDialog implements View.OnClickListener {

    private LoaderImageView pictureView;
    private TextView titleView;
    private TextView coinsView;
    private SignSuccessDialogDataModel data;

    public SignSuccessDialog(Context context) {
        super(context);
        bindListeners();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_sign_success;
    }

    @Override
    protected void initViews() {
        pictureView = (LoaderImageView) findViewById(R.id.iv_sign_success_picture);
        titleView = (TextView) findViewById(R.id.tv_sign_success_title);
        coinsView = (TextView) findViewById(R.id.tv_sign_success_coins);
    }

    @Override
    protected void bindListeners() {
        pictureView.setOnClickListener(this);
        findViewById(R.id.iv_sign_success_close).setOnClickListener(this);
    }

    public void showData(SignSuccessDialogDataModel data) {
        this.data = data;
        if (data == null) {
            return;
        }
        titleView.setText(data.title);
        titleView.setVisibility(TextUtils.isEmpty(data.title) ? View.GONE : View.VISIBLE);
        coinsView.setText(String.format(getContext().getString(R.string.sign_get_ucoins), String.valueOf(data.ucoin_counts)));
        int width = DeviceUtils.getScreenWidth(getContext()) * 3 / 4;
        EcoImageLoaderUtils.loadImageWithSize(getContext(), pictureView, data.picture, width, width);
    }

    @Override
    public void onClick(View v) {
        if (v == pictureView && data != null && !TextUtils.isEmpty(data.redirect_url)) {
            EcoUriHelper.openUri(getContext(), data.redirect_url);
        }
        dismiss();
    }
}
