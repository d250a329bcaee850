/*
 * Shows a full-screen dialog with one promotional image from a CRModel and closes it on its own
 * after the model's stay time, which falls back to 5 seconds. fillViewByMyAD must run first: it
 * starts loading the image, wires the image and background taps, then posts a step that sizes the
 * window to the screen and calls show(). show() registers with EventBus so that an app-background
 * event closes the dialog, and it schedules the auto-dismiss. dismiss() unregisters and drops
 * every pending handler callback, both the queued show and the auto-dismiss.
 */
package com.quavolix.crsdk.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.model.ACTION;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.util.ViewUtil;
import com.oblatia.framework.event.AppBackgroundEvent;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;
import com.oblatia.sdk.core.DeviceUtils;

import de.greenrobot.event.EventBus;

public class BlockSignCRView extends Dialog {

    private static final String TAG = "BlockSignCRView";
    private Context mContext;
    private CRRequestConfig mCRRequestConfig;
    /**
     * Bound to the context's main looper, so the posted show step and the auto-dismiss run on the
     * UI thread; clearing it with null cancels both at once.
     */
    private Handler handler;
    private View mRootView;
    /**
     * Read by show() for the auto-dismiss delay, so fillViewByMyAD has to set it before show()
     * runs.
     */
    private int showTime;//显示时间
    private ImageView ivScroe;
    private ImageView ivImage;

    public BlockSignCRView(Context context, CRRequestConfig config) {
        super(context);
        mContext = context;
        mCRRequestConfig = config;
        handler = new Handler(context.getMainLooper());
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ad_block_sign_dialog);
        // A transparent window background lets only the layout's own views paint, so the
        // full-screen root is all that appears.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCancelable(true);

        mRootView = findViewById(R.id.rootView);
        ivScroe = (ImageView) findViewById(R.id.iv_sign_score);
        ivImage = (ImageView) findViewById(R.id.iv_image);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The context is cast to Activity here and in the other close paths, so the dialog must be
        // built with an Activity context.
        if (mContext != null && !((Activity) mContext).isFinishing() && isShowing()) {
            handler.removeCallbacksAndMessages(null);
            dismiss();
        }
    }

    //接收应用进入后台消息，关闭弹窗
    public void onEventMainThread(AppBackgroundEvent event) {
        if (mContext != null && !((Activity) mContext).isFinishing() && isShowing()) {
            handler.removeCallbacksAndMessages(null);
            dismiss();
        }
    }

    private void updateUI() {
    }

    public void fillViewByMyAD(final CRModel crModel) {
        try {
            // A zero or negative stay_seconds becomes 5, e.g. 0 gives a 5000 ms auto-dismiss in
            // show().
            showTime = crModel.stay_seconds;
            if (showTime <= 0) {
                showTime = 5;
            }
            // The image stays invisible until a non-null bitmap arrives, so a missing URL list or
            // a failed load still shows the tappable root.
            ivImage.setVisibility(View.INVISIBLE);
            // Only the first URL in the list is loaded.
            if (crModel.images != null && crModel.images.size() > 0) {
                String imageUrl = crModel.images.get(0);
                ImageLoadParams params = new ImageLoadParams();
                params.animatedGif = true;
                ImageLoader.getInstance().loadImage(mContext, imageUrl, params, new AbstractImageLoader.onCallBack() {
                    @Override
                    public void onSuccess(ImageView view, Bitmap bitmap, String s, Object... objects) {
                        if (bitmap != null) {
                            ivImage.setVisibility(View.VISIBLE);
                            ivImage.setImageBitmap(bitmap);
                        } else {
                            ivImage.setVisibility(View.INVISIBLE);
                        }
                    }

                    @Override
                    public void onFail(String s, Object... objects) {
                    }

                    @Override
                    public void onProgress(int i, int i1) {
                    }

                    @Override
                    public void onExtend(Object... objects) {
                    }
                });
            }

            // Order matters: the dialog closes first, then the click listener runs unless
            // ViewUtil.interceptJump returns true, then CLICK is posted and the model is flagged
            // as clicked. An exception in any step skips the steps after it.
            ivImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        dismiss();

                        if (!ViewUtil.interceptJump(mCRRequestConfig.getActivity(), crModel)
                                && mCRRequestConfig.getOnCRClickListener() != null) {
                            mCRRequestConfig.getOnCRClickListener().onClick(crModel);
                        }
                        CRController.getInstance().postStatics(crModel, ACTION.CLICK);
                        crModel.isClicked = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // A tap anywhere on the root that the image does not take closes the dialog and
            // cancels the pending timers.
            mRootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mContext != null && !((Activity) mContext).isFinishing() && isShowing()) {
                        handler.removeCallbacksAndMessages(null);
                        dismiss();
                    }
                }
            });
            if (handler != null) {
                // Posted rather than called directly so that the window sizing and show() run on
                // the main looper; width and height are set to the screen size so the root covers
                // the whole screen.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        WindowManager.LayoutParams lp = getWindow().getAttributes();
                        lp.width = DeviceUtils.getScreenWidth(mContext);
                        lp.height = DeviceUtils.getScreenHeight(mContext);
                        getWindow().setAttributes(lp);
                        show();
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void show() {
        super.show();
        // Registering after super.show() means background events are only received while the
        // dialog is visible.
        EventBus.getDefault().register(this);
        if (handler != null) {
            // The delay is showTime seconds in milliseconds, e.g. 5 gives 5000 ms; the isShowing
            // check skips the dismiss if the dialog has already closed.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (isShowing()) {
                            dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, showTime * 1000);
        }
    }

    @Override
    public void dismiss() {
        // Every close path ends here, so unregistering and clearing the handler here stops a later
        // event or timer from dismissing again.
        EventBus.getDefault().unregister(this);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.dismiss();
    }
}
