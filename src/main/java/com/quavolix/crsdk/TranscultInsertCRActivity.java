/*
 * Shows one CRModel as either a text alert dialog or a full-screen image dialog inside an
 * untitled, full-screen activity, then closes. enterActivity parks the caller's listener in a
 * static field and passes the model as a serializable extra. onCreate reads the model through
 * initLogic, and handleADModelResult picks the dialog from trigger_type. Dialog buttons report
 * onClick, onClose or onCancle to the listener and finish the activity, and both dialogs also
 * finish it whenever they are dismissed. Restarting the activity, an AppBackgroundEvent or a
 * TabChangedEvent closes whatever dialog is open and ends the activity.
 */
package com.quavolix.crsdk;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quavolix.crsdk.event.TabChangedEvent;
import com.quavolix.crsdk.model.ACTION;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.util.AdImageUtil;
import com.quavolix.crsdk.util.AdSytemUtil;
import com.quavolix.crsdk.util.ViewUtil;
import com.oblatia.framework.event.AppBackgroundEvent;
import com.oblatia.framework.ui.base.VelmefenActivity;
import com.oblatia.framework.ui.widgets.dialog.XiuAlertDialog;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.image.beans.ImageSize;
import com.oblatia.sdk.core.StringUtils;

import de.greenrobot.event.EventBus;

/**
 * 应用内插屏广告替用户选择显示哪种类型的广告
 */
public class TranscultInsertCRActivity extends VelmefenActivity {
    /**
     * Static because the activity is started by intent and cannot receive an object, so
     * enterActivity parks the listener here. Only one listener is held at a time: a second
     * enterActivity call replaces it, and onDestroy clears it while it is still this activity's.
     */
    public static OnInsertCRListener mOnInsertCRListener;
    /**
     * Holds the listener as it was at onCreate, so onDestroy can tell whether a later
     * enterActivity call has since replaced the static one.
     */
    private OnInsertCRListener mOwnListener;
    public static final String DATA = "TranscultInsertData";
    public CRModel mAdmodel;

    /**
     * The listener is stored before startActivity so that the new activity's onCreate can read it.
     * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context, such as an application context, start
     * this activity.
     */
    public static void enterActivity(Context context, CRModel data, OnInsertCRListener onInsertCRListener) {
        Intent intent = new Intent();
        intent.setClass(context, TranscultInsertCRActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(DATA, data);
        mOnInsertCRListener = onInsertCRListener;
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 此代码必须放到super.onCreate(savedInstanceState)之前，否则会出现异常：java.lang.AndroidRuntimeException: requestFeature() must be called before adding content
        // 请求无标题窗口(防止有标题)
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Sizes the window to the whole screen before content is added, so the dialog sits over a
        // full-size, untitled window.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        super.onCreate(savedInstanceState);
        ViewUtil.setStatusColor(this);
        mOwnListener = mOnInsertCRListener;
        // The guard avoids a second EventBus registration of the same subscriber. Registration is
        // what lets the two onEventMainThread handlers close the dialog.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // overridePendingTransition exists only from API 5, one level above DONUT; the no-op
        // animation makes the window appear without a transition.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.DONUT) {
            overridePendingTransition(R.anim.activity_animation_none,
                    R.anim.activity_animation_none);
        }
        initUI();
        initLogic();
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so that the exit also uses the no-op animation instead of the
        // default one.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.DONUT) {
            overridePendingTransition(R.anim.activity_animation_none,
                    R.anim.activity_animation_none);
        }
    }

    private void initUI() {
        // The base activity's title bar is hidden, leaving only the dialog visible.
        titleBarCommon.setVisibility(View.GONE);
    }

    private void initLogic() {
        try {
            // A missing extra yields null, which closes the activity at once. An extra of another
            // type throws ClassCastException, and the catch ends in the same finish.
            mAdmodel = (CRModel) getIntent().getSerializableExtra(DATA);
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

    public void handleADModelResult(CRModel admodel) {
        // trigger_type 1 selects the text alert; every other value, including 0, shows the image
        // dialog.
        if (admodel.trigger_type == 1) {
            showInsertCommonDialog(admodel);
        } else {
            showInsertImageDialog(admodel);
        }

    }

    public Dialog mDialog;

    /**
     * 显示图片插屏广告
     *
     * @param admodel
     */
    private void showInsertImageDialog(final CRModel admodel) {
        try {
            View contentView = View.inflate(this, R.layout.main_insert_ad_dialog,
                    null);
            mDialog = new Dialog(this, R.style.Dialog_Fullscreen);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The content view is sized to the screen in pixels, to match the full-screen dialog
            // style.
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    AdSytemUtil.getScreenWidth(), AdSytemUtil.getScreenHeight());
            mDialog.setContentView(contentView, layoutParams);
            ImageView ivClose = (ImageView) contentView.findViewById(R.id.ivColse);
            RelativeLayout vCenter = (RelativeLayout) contentView.findViewById(R.id.vCenter);
            LoaderImageView ivADImage = (LoaderImageView) contentView.findViewById(R.id.ivAD);
            String url;
            // A null or empty image list passes null to AdImageUtil.showImage instead of throwing
            // on get(0).
            if (admodel.getImages() != null && admodel.getImages().size() != 0) {
                url = admodel.getImages().get(0);
            } else {
                url = null;
            }
            AdImageUtil.showImage(ivADImage,
                    new ImageSize(600, 800), url);
            RelativeLayout.LayoutParams globalParams = (RelativeLayout.LayoutParams) vCenter
                    .getLayoutParams();
            RelativeLayout.LayoutParams localParams = (RelativeLayout.LayoutParams) ivADImage
                    .getLayoutParams();
            // The centre container takes the image's height plus 15 + 35 + 20 = 70dp converted to
            // pixels, and it takes the image's width unchanged.
            globalParams.height = localParams.height
                    + AdSytemUtil.dp2pix(15 + 35 + 20);
            globalParams.width = localParams.width;
            vCenter.setLayoutParams(globalParams);
            mDialog.setCancelable(true);
            // Back cancels this dialog and so reaches onCancel below, while a touch outside it
            // does nothing.
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.show();
            ivADImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mOnInsertCRListener != null) {
                        mOnInsertCRListener.onClick(admodel);
                    }
                    mDialog.dismiss();
                    finish();
                }
            });
            ivClose.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mOnInsertCRListener != null) {
                        mOnInsertCRListener.onClose(admodel);
                    }
                    mDialog.dismiss();
                    finish();
                }
            });
            // Covers every path that closes the dialog, including checkCloseDialog, so the
            // activity is never left open after its dialog has gone.
            mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    finish();
                }
            });
            // A Back press reports onClose, the same callback as the close button, not onCancle.
            mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    if (mOnInsertCRListener != null) {
                        mOnInsertCRListener.onClose(admodel);
                    }
                    finish();
                }
            });
            // SHOW is reported only after show() returns; an exception earlier in the method skips
            // the report.
            CRController.getInstance().postStatics(admodel, ACTION.SHOW);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public XiuAlertDialog mXiuAlertDialog;

    private void showInsertCommonDialog(final CRModel admodel) {
        try {
            // Unlike the image path, SHOW is reported before the dialog is built, so it is sent
            // even if construction later throws.
            CRController.getInstance().postStatics(admodel, ACTION.SHOW);
            mXiuAlertDialog = new XiuAlertDialog(this,
                    admodel.title, admodel.content);
            String btnName;
            // Labels that StringUtils.isNull treats as empty fall back to 确定 for OK and 取消 for
            // cancel.
            if (StringUtils.isNull(admodel.btn_name)) {
                btnName = "确定";
            } else {
                btnName = admodel.btn_name;
            }
            mXiuAlertDialog.setButtonOkText(btnName);
            String cancleBtnName;
            if (StringUtils.isNull(admodel.cancel_btn)) {
                cancleBtnName = "取消";
            } else {
                cancleBtnName = admodel.cancel_btn;
            }
            mXiuAlertDialog
                    .setButtonCancleText(cancleBtnName);
            // A non-focusable window receives no key events, so Back goes to the activity instead;
            // onBackPressed handles cancelling this dialog for that reason.
            mXiuAlertDialog.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            mXiuAlertDialog.setCancelable(true);
            mXiuAlertDialog.setCanceledOnTouchOutside(false);
            // OK reports onClick and the cancel button reports onCancle; both then dismiss the
            // dialog and finish.
            mXiuAlertDialog
                    .setOnClickListener(new XiuAlertDialog.onDialogClickListener() {

                        @Override
                        public void onOk() {
                            if (mOnInsertCRListener != null) {
                                mOnInsertCRListener.onClick(admodel);
                            }
                            mXiuAlertDialog.dismiss();
                            finish();
                        }

                        @Override
                        public void onCancle() {
                            if (mOnInsertCRListener != null) {
                                mOnInsertCRListener.onCancle(admodel);
                            }
                            mXiuAlertDialog.dismiss();
                            finish();
                        }
                    });
            mXiuAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    finish();
                }
            });
            mXiuAlertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public void onBackPressed() {
        // Only the text dialog is checked here, because it is not focusable and Back arrives at
        // the activity. The image dialog takes Back itself through its own cancel listener. For
        // the text dialog, Back counts as a cancel.
        if (mXiuAlertDialog != null && mXiuAlertDialog.isShowing()) {
            if (mOnInsertCRListener != null) {
                mOnInsertCRListener.onCancle(mAdmodel);
            }
            mXiuAlertDialog.dismiss();
        }
        // super.onBackPressed finishes the activity, as the text dialog's dismiss listener also
        // does.
        super.onBackPressed();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mOnInsertCRListener == mOwnListener) {
            mOnInsertCRListener = null;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back to this activity from elsewhere closes the ad instead of showing it again.
        checkCloseDialog();
    }

    public void onEventMainThread(AppBackgroundEvent event) {
        checkCloseDialog();
    }

    /**
     * tab切换时关闭当前dialog
     *
     * @param event
     */
    public void onEventMainThread(TabChangedEvent event) {
        checkCloseDialog();
    }

    /**
     * Dismissing a dialog also fires its dismiss listener, which calls finish, so finish can run
     * more than once. Exceptions are swallowed.
     */
    private void checkCloseDialog() {
        try {
            if (mDialog != null) {
                mDialog.dismiss();
            }
            if (mXiuAlertDialog != null) {
                mXiuAlertDialog.dismiss();
            }
            finish();
        } catch (Exception e) {
        }
    }

}
