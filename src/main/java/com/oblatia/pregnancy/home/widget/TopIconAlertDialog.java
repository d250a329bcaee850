/*
 * An alert dialog variant that hides the base title, shows an icon above the content with an
 * optional close button, and sits 40dp above vertical center. It adjusts base-class views
 * (tvTitle, linearTop, tvContent, the buttons, centerLineView) in initView and calls mListener
 * directly in one click mode. Setters return this for chaining. showOneButton and showTwoButtons
 * arrange the buttons and then show the dialog.
 */
package com.oblatia.pregnancy.home.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.ui.widgets.dialog.XiuAlertDialog;
import com.oblatia.pregnancy.home.R;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.StringUtils;

public class TopIconAlertDialog extends XiuAlertDialog {

    private ImageView topIcon;
    private ImageView closeButton;
    private View rootView;
    private boolean useDefaultClick = true;

    public TopIconAlertDialog(Activity context) {
        super(context, "");
    }

    public TopIconAlertDialog(Activity context, int layout, int theme) {
        super(context, layout, theme);
    }

    public TopIconAlertDialog(Activity context, String content) {
        super(context, "", content);
    }

    /**
     * initView looks up rlRootView, ivTopIcon and ivClose, so this layout must contain them.
     */
    @Override
    protected int getLayout() {
        return R.layout.layout_dialog_top_icon_alert;
    }

    @Override
    protected void initView() {
        // Base views must be bound first, since tvTitle and linearTop are used below.
        super.initView();

        rootView = findViewById(R.id.rlRootView);
        topIcon = (ImageView) findViewById(R.id.ivTopIcon);
        closeButton = (ImageView) findViewById(R.id.ivClose);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialogEx();
            }
        });

        tvTitle.setVisibility(View.GONE);

        // Gives linearTop 50dp of top room by default; setTopPadding overrides it.
        linearTop.setPadding(linearTop.getPaddingLeft(), DeviceUtils.dip2px(getContext(), 50), linearTop.getPaddingRight(), linearTop.getPaddingBottom());

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER_VERTICAL);
        // With CENTER_VERTICAL gravity, a negative y lifts the window 40dp above center.
        lp.y = - DeviceUtils.dip2px(getContext(), 40);
        dialogWindow.setAttributes(lp);
    }

    public TopIconAlertDialog setTopIconResource(int resource) {
        // -1 means keep the icon already set in the layout.
        if (-1 != resource) {
            topIcon.setImageResource(resource);
        }
        return this;
    }

    public TopIconAlertDialog setCloseVisible(boolean visiable) {
        closeButton.setVisibility(visiable ? View.VISIBLE : View.GONE);

        return this;
    }

    public void setContentText(String content) {
        if (!StringUtils.isEmpty(content)) {
            tvContent.setText(content);
            tvContent.setVisibility(View.VISIBLE);
        } else {
            tvContent.setVisibility(View.GONE);
        }
    }

    public void setTopIconLayoutParams(RelativeLayout.LayoutParams layoutParams) {
        if (null != topIcon && null != layoutParams) {
            // The caller's params object is changed in place to add horizontal centering, so the
            // icon stays centered at whatever size is given.
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            topIcon.setLayoutParams(layoutParams);
        }
    }

    public void setTopPadding(int topPadding) {
        if (null != linearTop) {
            linearTop.setPadding(linearTop.getPaddingLeft(), topPadding, linearTop.getPaddingRight(), linearTop.getPaddingBottom());
        }
    }

    public void setRootTopMargin(int margin) {
        if (null != rootView) {
            // The cast needs the root's parent to use margin-based layout params. Null params
            // leave the margin unchanged.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) rootView.getLayoutParams();
            if (null != layoutParams) {
                layoutParams.topMargin = margin;
                rootView.setLayoutParams(layoutParams);
            }
        }
    }

    public void showTwoButtons() {
        try {
            mButtonCancel.setVisibility(View.VISIBLE);
            centerLineView.setVisibility(View.VISIBLE);
            // With both buttons, OK gets the right-bottom-corner background, while showOneButton
            // uses the both-bottom-corners one. Any exception, including one from show, is printed
            // and swallowed.
            SkinManager.getInstance().setDrawableBackground((View) mButtonOK, R.drawable.rectangle_bottom_right_corners_selector);
            show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public XiuAlertDialog showOneButton() {

        try {
            mButtonCancel.setVisibility(View.GONE);
            centerLineView.setVisibility(View.GONE);
            SkinManager.getInstance().setDrawableBackground((View) mButtonOK, R.drawable.rectangle_bottom_corners_selector);
            show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    public TopIconAlertDialog setUseDefaultClick(boolean defaultClick) {
        this.useDefaultClick = defaultClick;
        return this;
    }

    @Override
    public void onClick(View v) {
        // Default mode leaves handling to the base class. Otherwise only btnOK and btnCancle reach
        // mListener, other ids do nothing, and base click handling is skipped.
        if (useDefaultClick) {
            super.onClick(v);
        } else {
            int i = v.getId();
            if (i == R.id.btnOK) {
                if(mListener!=null)
                {
                    mListener.onOk();
                }
            } else if (i == R.id.btnCancle) {
                if(mListener!=null)
                {
                    mListener.onCancle();
                }
            }
        }
    }
}
