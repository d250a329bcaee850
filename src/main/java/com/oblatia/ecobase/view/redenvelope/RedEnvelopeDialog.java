package com.oblatia.ecobase.view.redenvelope;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.oblatia.ecobase.R;
import com.oblatia.ecobase.global.EcoUriHelper;
import com.oblatia.ecobase.model.RedEnvelopeDo;
import com.oblatia.ecobase.view.signdialog.EcoSignHelper;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;

/**
 * The red envelope offered at the sign-in entry: its picture with a close button. A tap on the
 * picture opens the envelope's link and marks today's envelope opened; closing it either way
 * tells the OnUserDismissListener whether it was opened.
 */
public class RedEnvelopeDialog extends Dialog implements DialogInterface.OnDismissListener {

    private final RedEnvelopeDo envelope;
    private final int type;
    private OnUserDismissListener onUserDismissListener;
    private boolean opened;

    /**
     * The dialog of the envelope; type tells where it is offered (1: the coin mall's sign-in).
     */
    public static RedEnvelopeDialog create(Context context, RedEnvelopeDo envelope, int type) {
        return new RedEnvelopeDialog(context, envelope, type);
    }

    private RedEnvelopeDialog(Context context, RedEnvelopeDo envelope, int type) {
        super(context);
        this.envelope = envelope;
        this.type = type;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        FrameLayout root = new FrameLayout(context);
        int width = DeviceUtils.getScreenWidth(context) * 4 / 5;
        LoaderImageView picture = new LoaderImageView(context);
        picture.setScaleType(ImageView.ScaleType.FIT_CENTER);
        FrameLayout.LayoutParams pictureParams = new FrameLayout.LayoutParams(width, width * 5 / 4);
        pictureParams.topMargin = DeviceUtils.dip2px(context, 36);
        root.addView(picture, pictureParams);
        ImageView close = new ImageView(context);
        close.setImageResource(R.drawable.apk_ic_ad_close);
        int closeSize = DeviceUtils.dip2px(context, 32);
        root.addView(close, new FrameLayout.LayoutParams(closeSize, closeSize, Gravity.RIGHT | Gravity.TOP));
        setContentView(root, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (getWindow() != null) {
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        if (envelope != null && !TextUtils.isEmpty(envelope.getPictureUrl())) {
            ImageLoader.getInstance().displayImage(context, picture, envelope.getPictureUrl(), new ImageLoadParams(), null);
        }
        picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                opened = true;
                EcoSignHelper.markRedEnvelopeToday();
                if (RedEnvelopeDialog.this.envelope != null && !TextUtils.isEmpty(RedEnvelopeDialog.this.envelope.getRedirectUrl())) {
                    EcoUriHelper.openUri(getContext(), RedEnvelopeDialog.this.envelope.getRedirectUrl());
                }
                dismiss();
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setCanceledOnTouchOutside(false);
        setOnDismissListener(this);
    }

    public int getType() {
        return type;
    }

    public void setOnUserDismissListener(OnUserDismissListener listener) {
        this.onUserDismissListener = listener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (onUserDismissListener != null) {
            onUserDismissListener.onDismiss(opened);
        }
    }
}
