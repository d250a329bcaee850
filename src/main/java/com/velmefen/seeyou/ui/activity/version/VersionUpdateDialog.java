/*
 * Builds a two-button dialog from the layout_dialog_version_update layout, with a title, content
 * text, an optional logo and OK and Cancel buttons. initView looks up the views and wires both
 * buttons to onClick, which dismisses the dialog and then forwards to an onDialogClickListener. A
 * cancel by other means, such as the back key, also reaches onCancel4. The setters change the
 * views after construction, and most return the dialog so calls can be chained; show and
 * dismissSafely catch exceptions instead of passing them to the caller.
 */
package com.velmefen.seeyou.ui.activity.version;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmefen.seeyou.account.R;
import com.oblatia.framework.ui.base.VelmefenDialog;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.ResourceUtils;

public class VersionUpdateDialog extends VelmefenDialog implements View.OnClickListener {

    protected View rootView;
    protected LinearLayout topLayout;
    protected Button okButton;
    protected Button cancelButton;
    protected TextView contentView;
    protected TextView titleView;
    protected ImageView logoView;
    protected String title;
    protected String content;
    /**
     * Optional; every callback checks it for null, so with no listener the buttons only dismiss
     * the dialog.
     */
    protected onDialogClickListener clickListener;
    /**
     * Used to resolve strings and backgrounds; TestVersionController nulls it on release, after
     * which the string-resource setters and setBackgroundResources cannot be used.
     */
    protected Activity activity;

    public VersionUpdateDialog(Activity context, String title, String content) {
        super(context);
        this.activity = context;
        this.title = title;
        this.content = content;
        // initView runs last because it copies title and content into the views.
        initView();
    }

    /**
     * A resource id of -1 means no text, which leaves that title or content null.
     */
    public VersionUpdateDialog(Activity activity, int titleResId, int contentResId) {
        super(activity);
        this.activity = activity;
        if (-1 != titleResId) {
            this.title = activity.getString(titleResId);
        }
        if (-1 != contentResId) {
            this.content = activity.getString(contentResId);
        }
        initView();
    }

    protected void initView() {
        // Android requires the no-title feature to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_dialog_version_update);
        rootView = findViewById(com.oblatia.framework.ui.R.id.rootView);
        // 0x00ff00 has a zero alpha byte, so this ColorDrawable is fully transparent, like the one
        // set on the window below.
        rootView.setBackgroundDrawable(new ColorDrawable(0x00ff00));
        topLayout = (LinearLayout) findViewById(com.oblatia.framework.ui.R.id.dialog_top);

        titleView = (TextView) findViewById(com.oblatia.framework.ui.R.id.tvTitle);
        titleView.setText(title);

        contentView = (TextView) findViewById(com.oblatia.framework.ui.R.id.tvContent);
        contentView.setText(content);

        okButton = (Button) findViewById(com.oblatia.framework.ui.R.id.btnOK);
        okButton.setOnClickListener(this);

        cancelButton = (Button) findViewById(com.oblatia.framework.ui.R.id.btnCancle);
        cancelButton.setOnClickListener(this);

        logoView = (ImageView) findViewById(com.oblatia.framework.ui.R.id.ivLogo);

        // Covers cancels that do not go through onClick, so the listener gets onCancel4 either
        // way.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (null != clickListener) {
                    clickListener.onCancel4();
                }
            }
        });
        // 设置背景为透明
        getWindow().setBackgroundDrawable(new ColorDrawable(0x00ff00));
    }

    /**
     * 限制视图的高度
     */
    public void limitContentHeight() {
        final View scrollView = findViewById(R.id.id_scroll);
        final View view = findViewById(R.id.ll_version_update_content);
        // Posting defers the check until after layout, when getHeight returns the measured height
        // rather than 0.
        view.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams params = view.getLayoutParams();
                int height = DeviceUtils.dp2px(getContext(), 300);
                LogUtils.e("SampleDev", "view.getHeight() === " + view.getHeight());
                // Only content taller than 300dp is clamped, and then both the content view and
                // the scroll view are set to exactly 300dp.
                if (view.getHeight() > height) {
                    params.height = height;
                    view.setLayoutParams(params);
                    ViewGroup.LayoutParams scrollParams = scrollView.getLayoutParams();
                    scrollParams.height = height;
                    scrollView.setLayoutParams(scrollParams);
                }
            }
        });
    }

    /**
     * ResourceUtils applies the two background resources to the top bar and to the bottom area.
     */
    public void setBackgroundResources(int topBackgroundRes, int bottomBackgroundRes) {
        ResourceUtils.setBackground(activity, topLayout, topBackgroundRes);
        ResourceUtils.setBackground(activity, findViewById(com.oblatia.framework.ui.R.id.dialog_bottom), bottomBackgroundRes);
    }

    public VersionUpdateDialog setOnDialogClickListener(onDialogClickListener listener) {
        clickListener = listener;
        return this;
    }

    public void dismissSafely() {
        try {
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Dismisses first and then dispatches on the clicked view's id, so both buttons close the
        // dialog even with no listener.
        dismissSafely();
        int id = v.getId();
        if (id == com.oblatia.framework.ui.R.id.btnOK) {
            if (null != clickListener) {
                clickListener.onOk();
            }
        }
        else if (id == com.oblatia.framework.ui.R.id.btnCancle) {
            if (null != clickListener) {
                clickListener.onCancel4();
            }
        }
    }

    public void setLogo(int resId) {
        // An id of -1 hides the logo; any other id shows it.
        if (resId != -1) {
            logoView.setImageResource(resId);
            logoView.setVisibility(View.VISIBLE);
        } else {
            logoView.setVisibility(View.GONE);
        }
    }

    public VersionUpdateDialog setOkText(String okText) {
        okButton.setText(okText);
        return this;
    }

    public VersionUpdateDialog setOkTextRes(int resId) {
        okButton.setText(activity.getString(resId));
        return this;
    }

    public VersionUpdateDialog setCancelBackgroundRes(int resId) {
        cancelButton.setBackgroundResource(resId);
        return this;
    }

    public VersionUpdateDialog setOkBackgroundRes(int resId) {
        okButton.setBackgroundResource(resId);
        return this;
    }

    public VersionUpdateDialog setCancelText(String cancelText) {
        cancelButton.setText(cancelText);
        return this;
    }

    public VersionUpdateDialog setCancelTextRes(int resId) {
        cancelButton.setText(activity.getString(resId));
        return this;
    }

    public VersionUpdateDialog setCancelTextColor(int color) {
        cancelButton.setTextColor(color);
        return this;
    }

    public VersionUpdateDialog setContentLineSpacing(float add, float mult) {
        contentView.setLineSpacing(add, mult);
        return this;
    }

    public void setTopVisible(boolean visible) {
        if (visible) {
            topLayout.setVisibility(View.VISIBLE);
        } else {
            topLayout.setVisibility(View.GONE);
        }
    }

    public void setContentGravity(int gravity) {
        contentView.setGravity(gravity);
    }

    public TextView getContentView() {
        return contentView;
    }

    public void setContentPadding(int left, int top, int right, int bottom) {
        contentView.setPadding(left, top, right, bottom);
    }

    public void setContentMargins() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentView.getLayoutParams();
        // The margins are set in pixels on the existing LinearLayout params, and requestLayout
        // applies the change.
        params.topMargin = 5;
        params.bottomMargin = 5;
        contentView.requestLayout();
    }

    /**
     * 隐藏掉取消按钮,显示确定按钮
     */
    public VersionUpdateDialog showOkOnly() {
        try {
            cancelButton.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) okButton.getLayoutParams();
            // Insets the remaining OK button by 80 pixels on each side.
            params.leftMargin = 80;
            params.rightMargin = 80;
            okButton.requestLayout();
            // Unlike the other setters, this one also shows the dialog; any exception is only
            // printed.
            show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    @Override
    public void show() {
        try {
            // Exceptions from the base show are printed and not rethrown.
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showTipDialog(Activity activity) {
        // Shows a one-button dialog at once, with a fixed title and the community_most_circle
        // string as content.
        new VersionUpdateDialog(activity, "提示", activity.getResources().getString(com.oblatia.framework.ui.R.string.community_most_circle)).showOkOnly();
    }

    /**
     * Both callbacks run after the dialog has been dismissed; onCancel4 comes from the Cancel
     * button and also from a dialog cancel.
     */
    public interface onDialogClickListener {
        void onOk();


        void onCancel4();
    }

}
