package com.oblatia.ecomain.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.oblatia.ecomain.R;
import com.oblatia.ecomain.inf.AdNotifyOnClickListener;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.UrlUtil;

/**
 * The small floating ad of the shop home (type 2/8 notify models), at the right, bottom right or
 * bottom of the screen; the page under it keeps its touches. A tap on the picture goes to
 * {@link AdNotifyOnClickListener#onAdViewAttached}, the close button to
 * {@link AdNotifyOnClickListener#onAdClick}.
 */
public class NotifyAdTypeTwoDialog extends Dialog implements DialogInterface.OnDismissListener, View.OnClickListener {

    public static final int POSITION_RIGHT = 1;
    public static final int POSITION_BOTTOM_RIGHT = 2;
    public static final int POSITION_BOTTOM = 3;

    private final Activity activity;
    private final LoaderImageView pictureView;
    private AdNotifyOnClickListener listener;
    private String picture;
    private int position;
    private boolean handled;

    public NotifyAdTypeTwoDialog(Activity activity, String picture, int position) {
        super(activity);
        this.activity = activity;
        this.picture = picture;
        this.position = position;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.eco_notify_ad_two);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        pictureView = (LoaderImageView) findViewById(R.id.iv_float_ad_picture);
        pictureView.setOnClickListener(this);
        findViewById(R.id.iv_float_ad_close).setOnClickListener(this);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        setOnDismissListener(this);
    }

    public void setAdNotifyOnClickListener(AdNotifyOnClickListener listener) {
        this.listener = listener;
    }

    /** Loads the picture and shows the ad at the position (one of the POSITION_ values). */
    public void showAd(String picture, int position) {
        this.picture = picture;
        this.position = position;
        handled = false;
        int width = (int) (DeviceUtils.getScreenWidth(activity) / 4.5f);
        int height = width;
        int[] size = UrlUtil.getImageWidthHeight(picture);
        if (size != null && size.length == 2 && size[0] > 0) {
            height = width * size[1] / size[0];
        }
        ViewGroup.LayoutParams lp = pictureView.getLayoutParams();
        lp.width = width;
        lp.height = height;
        pictureView.setLayoutParams(lp);
        applyWindowParams(width, height);
        ImageLoader.getInstance().displayImage(activity, pictureView, picture, new ImageLoadParams(), null);
        show();
    }

    private void applyWindowParams(int width, int height) {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                PixelFormat.TRANSLUCENT);
        int margin = DeviceUtils.dip2px(activity, 50f);
        if (position == POSITION_BOTTOM_RIGHT) {
            lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
            lp.y = margin;
        } else if (position == POSITION_BOTTOM) {
            lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            lp.y = margin;
        } else {
            lp.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        }
        window.setAttributes(lp);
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
        handled = true;
        if (v.getId() == R.id.iv_float_ad_picture) {
            if (listener != null) {
                listener.onAdViewAttached(v);
            }
        } else if (listener != null) {
            listener.onAdClick(v);
        }
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (listener != null) {
            listener.onAdStateChanged(handled);
        }
    }
}
