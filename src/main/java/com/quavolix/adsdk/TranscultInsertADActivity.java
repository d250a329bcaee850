/*
 * Shows one ADModel, passed as a serializable extra, as a text dialog when trigger_type is 1 and
 * as a full-screen image dialog otherwise, posting a SHOW statistic in both cases. User actions go
 * to separate listener classes, which call the static OnInsertADListener and finish the activity.
 * A dismiss, cancel, root tap or touch event also finishes it. enterActivity sets the listener in
 * a static field before startActivity; onCreate reads it and onDestroy clears it.
 */
package com.quavolix.adsdk;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.quavolix.adsdk.model.ACTION;
import com.quavolix.adsdk.model.ADModel;
import com.oblatia.framework.ui.base.VelmefenActivity;
import com.oblatia.framework.ui.widgets.dialog.XiuAlertDialog;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.StringUtils;

public class TranscultInsertADActivity extends VelmefenActivity {

    /**
     * Extra key under which enterActivity stores the ADModel and initLogic reads it back.
     */
    public final static String DATA = "TranscultInsertData";
    /**
     * Static: a later enterActivity call replaces it, and onDestroy sets it to null if it is still
     * the one this activity was created with.
     */
    public static OnInsertADListener mOnInsertADListener;
    /**
     * The static listener as it was at onCreate. onDestroy uses it to clear the static field only
     * if no newer enterActivity call has replaced it.
     */
    private OnInsertADListener mCreatedListener;
    /**
     * Image dialog; the image click and close handlers dismiss it.
     */
    public Dialog mDialog;
    /**
     * Text dialog; CommonDialogClickListener dismisses it.
     */
    public XiuAlertDialog mXiuAlertDialog;
    public ADModel mAdmodel;

    public static void enterActivity(Context context, ADModel adModel, OnInsertADListener listener) {
        Intent intent = new Intent();
        intent.setClass(context, TranscultInsertADActivity.class);
        // NEW_TASK lets a non-activity context, such as the application context, start the
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(DATA, adModel);
        // The listener is set before startActivity because onCreate reads it later. Two calls in a
        // row leave only the second listener in place.
        mOnInsertADListener = listener;
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        mCreatedListener = mOnInsertADListener;
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.DONUT) {
            overridePendingTransition(R.anim.activity_animation_none, R.anim.activity_animation_none);
        }
        initUI();
        initLogic();
    }

    @Override
    public void finish() {
        // overridePendingTransition comes after super.finish so that it applies to the closing
        // transition.
        super.finish();
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.DONUT) {
            overridePendingTransition(R.anim.activity_animation_none, R.anim.activity_animation_none);
        }
    }

    private void initUI() {
        titleBarCommon.setVisibility(View.GONE);
        getParentView().setOnClickListener(new RootClickListener(this));
    }

    private void initLogic() {
        try {
            // A missing extra, a failed read or a failed cast all finish the activity at once.
            mAdmodel = (ADModel) getIntent().getSerializableExtra(DATA);
            if (mAdmodel == null) {
                finish();
            } else {
                handleADModelResult(mAdmodel);
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    public void handleADModelResult(ADModel adModel) {
        // Only trigger_type 1 gets the text dialog; any other value, including 0, gets the image
        // dialog.
        if (adModel.trigger_type == 1) {
            showInsertCommonDialog(adModel);
        } else {
            showInsertImageDialog(adModel);
        }
    }

    /**
     * 显示图片弹窗
     */
    private void showInsertImageDialog(final ADModel admodel) {
        try {
            View dialogView = View.inflate(this, R.layout.main_insert_ad_dialog, null);
            ImageView ivClose = (ImageView) dialogView
                    .findViewById(R.id.ivColse);
            LoaderImageView ivAD = (LoaderImageView) dialogView
                    .findViewById(R.id.ivAD);
            ImageLoadParams options = new ImageLoadParams();
            options.placeholderDrawable = options.failureDrawable = R.color.bg_default_loading;
            String imgurl = null;
            // With a null or empty image list, imgurl stays null and is still passed to the
            // loader.
            if (admodel.getImages() != null
                    && admodel.getImages().size() != 0)
                imgurl = admodel.getImages().get(0);
            ImageLoader
                    .getInstance()
                    .displayImage(getApplicationContext(), ivAD, imgurl,
                            options, new InsertImageLoadCallback(this));
            mDialog = new Dialog(this, R.style.Dialog_Fullscreen);
            mDialog.setContentView(dialogView);
            // Non-cancelable, so back presses and outside taps do not close it; the image and
            // close listeners dismiss it instead.
            mDialog.setCancelable(false);
            mDialog.show();

            ivAD.setOnClickListener(new ImageAdClickListener(this, admodel));
            ivClose.setOnClickListener(new ImageCloseClickListener(this, admodel));
            // The dismiss listener finishes the activity whenever the dialog goes away, whichever
            // handler dismissed it.
            mDialog.setOnDismissListener(new ImageDismissListener(this));

            mDialog.setOnCancelListener(new ImageCancelListener(this));
            // 统计------------弹出page统计
            ADController.getInstance().postStatics(admodel, ACTION.SHOW);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示文字弹窗
     */
    private void showInsertCommonDialog(ADModel admodel) {
        try {
            // 统计------------弹出page统计
            ADController.getInstance().postStatics(admodel, ACTION.SHOW);
            // SHOW is posted before the dialog is built, so it is reported even if a later step
            // throws; the image dialog reports only after show().
            mXiuAlertDialog = new XiuAlertDialog(this, admodel.title, admodel.content);
            String ok = "确定";
            // The button labels fall back to the default texts when StringUtils.isNull reports
            // btn_name or cancel_btn as missing.
            if (!StringUtils.isNull(admodel.btn_name)) {
                ok = admodel.btn_name;
            }
            mXiuAlertDialog.setButtonOkText(ok);
            String cancel = "取消";
            if (!StringUtils.isNull(admodel.cancel_btn)) {
                cancel = admodel.cancel_btn;
            }
            mXiuAlertDialog.setButtonCancleText(cancel);

            // Non-cancelable, so back presses and outside taps do not close it; the two buttons
            // dismiss it through CommonDialogClickListener.
            mXiuAlertDialog.setCancelable(false);
            mXiuAlertDialog.setOnDialogClickListener(new CommonDialogClickListener(this, admodel));
            mXiuAlertDialog.setOnDismissListener(new CommonDismissListener(this));
            mXiuAlertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch the activity itself receives outside the dialog finishes it, with no listener
        // callback.
        finish();
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static field is cleared only if it still holds the listener this instance captured,
        // so an activity started later by enterActivity keeps its own listener.
        if (mOnInsertADListener == mCreatedListener) {
            mOnInsertADListener = null;
        }
    }

}
