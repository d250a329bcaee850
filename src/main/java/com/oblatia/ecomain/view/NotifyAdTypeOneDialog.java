package com.oblatia.ecomain.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblatia.ecomain.R;
import com.oblatia.ecomain.inf.AdNotifyOnClickListener;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.UrlUtil;

/**
 * The big ad dialog of the shop home (type 1/7 notify models): the ad picture with its text and a
 * close button (above the picture, or below it for style 1). {@link #showAd} prepares it; it is
 * shown by the DialogManger queue. A tap on the picture goes to
 * {@link AdNotifyOnClickListener#onAdViewAttached}, the close button to
 * {@link AdNotifyOnClickListener#onAdClick}; on dismiss
 * {@link AdNotifyOnClickListener#onAdStateChanged} tells whether it was closed by one of them.
 */
public class NotifyAdTypeOneDialog extends Dialog implements DialogInterface.OnDismissListener, View.OnClickListener {

    private final Activity activity;
    private final int style;
    private AdNotifyOnClickListener listener;
    private LoaderImageView pictureView;
    private TextView contentView;
    private boolean handled;

    public NotifyAdTypeOneDialog(Activity activity, int style) {
        super(activity);
        this.activity = activity;
        this.style = style;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.eco_notify_ad_one);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setGravity(Gravity.CENTER);
        }
        pictureView = (LoaderImageView) findViewById(R.id.iv_notify_ad_picture);
        contentView = (TextView) findViewById(R.id.tv_notify_ad_content);
        ImageView closeTop = (ImageView) findViewById(R.id.iv_notify_ad_close_top);
        ImageView closeBottom = (ImageView) findViewById(R.id.iv_notify_ad_close_bottom);
        closeTop.setVisibility(style == 1 ? View.GONE : View.VISIBLE);
        closeBottom.setVisibility(style == 1 ? View.VISIBLE : View.GONE);
        closeTop.setOnClickListener(this);
        closeBottom.setOnClickListener(this);
        pictureView.setOnClickListener(this);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        setOnDismissListener(this);
    }

    public int getStyle() {
        return style;
    }

    public void setAdNotifyOnClickListener(AdNotifyOnClickListener listener) {
        this.listener = listener;
    }

    /**
     * Loads the picture (sized from the size in its url, 4/5 of the screen wide) and the text.
     */
    public void showAd(String picture, String content) {
        handled = false;
        int width = DeviceUtils.getScreenWidth(activity) * 4 / 5;
        int height = width;
        int[] size = UrlUtil.getImageWidthHeight(picture);
        if (size != null && size.length == 2 && size[0] > 0) {
            height = width * size[1] / size[0];
        }
        ViewGroup.LayoutParams lp = pictureView.getLayoutParams();
        lp.width = width;
        lp.height = height;
        pictureView.setLayoutParams(lp);
        ImageLoadParams params = new ImageLoadParams();
        ImageLoader.getInstance().displayImage(activity, pictureView, picture, params, null);
        if (!TextUtils.isEmpty(content)) {
            contentView.setText(content);
            contentView.setVisibility(View.VISIBLE);
        } else {
            contentView.setVisibility(View.GONE);
        }
    }

    @Override
    public void show() {
        if (activity.isFinishing()) {
            return;
        }
        super.show();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_notify_ad_picture) {
            handled = true;
            if (listener != null) {
                listener.onAdViewAttached(v);
            }
            dismiss();
        } else if (id == R.id.iv_notify_ad_close_top || id == R.id.iv_notify_ad_close_bottom) {
            handled = true;
            if (listener != null) {
                listener.onAdClick(v);
            }
            dismiss();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (listener != null) {
            listener.onAdStateChanged(handled);
        }
    }
}
