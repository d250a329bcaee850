package com.oblatia.framework.ui.widgets.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.base.VelmefenDialog;

/**
 * The app's alert: a title, a message and an OK and a Cancel button. Either button dismisses the
 * dialog and then reports to the listener; a back press reports as cancel.
 */
public class XiuAlertDialog extends VelmefenDialog implements View.OnClickListener {

    public interface onDialogClickListener {
        void onOk();

        void onCancle();
    }

    protected Context mContext;
    protected String title;
    protected String content;
    protected View rootView;
    protected LinearLayout linearTop;
    protected TextView tvTitle;
    protected TextView tvContent;
    protected EditText etContent;
    protected Button mButtonOK;
    protected Button mButtonCancel;
    protected View centerLineView;
    protected onDialogClickListener mListener;

    public XiuAlertDialog(Activity context, String title, String content) {
        this((Context) context, title, content);
    }

    public XiuAlertDialog(Context context, String title, String content) {
        super(context);
        this.mContext = context;
        this.title = title;
        this.content = content;
        initView();
    }

    public XiuAlertDialog(Activity context, String title) {
        this((Context) context, title, null);
    }

    /**
     * Title and message as string resources; -1 leaves one out.
     */
    public XiuAlertDialog(Activity context, int titleRes, int contentRes) {
        this((Context) context, titleRes == -1 ? null : context.getString(titleRes),
                contentRes == -1 ? null : context.getString(contentRes));
    }

    protected int getLayout() {
        return R.layout.layout_dialog_xiu_alert;
    }

    protected void initView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getLayout());
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        rootView = findViewById(R.id.rootView);
        linearTop = (LinearLayout) findViewById(R.id.dialog_top);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvContent = (TextView) findViewById(R.id.tvContent);
        etContent = (EditText) findViewById(R.id.etContent);
        mButtonOK = (Button) findViewById(R.id.btnOK);
        mButtonCancel = (Button) findViewById(R.id.btnCancle);
        centerLineView = findViewById(R.id.center_line);
        if (tvTitle != null) {
            if (title == null || title.length() == 0) {
                tvTitle.setVisibility(View.GONE);
            } else {
                tvTitle.setText(title);
            }
        }
        if (tvContent != null) {
            if (content == null) {
                tvContent.setVisibility(View.GONE);
            } else {
                tvContent.setText(content);
            }
        }
        if (mButtonOK != null) {
            mButtonOK.setOnClickListener(this);
        }
        if (mButtonCancel != null) {
            mButtonCancel.setOnClickListener(this);
        }
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(android.content.DialogInterface dialog) {
                if (mListener != null) {
                    mListener.onCancle();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        dismissDialogEx();
        int id = v.getId();
        if (id == R.id.btnOK) {
            if (mListener != null) {
                mListener.onOk();
            }
        } else if (id == R.id.btnCancle) {
            if (mListener != null) {
                mListener.onCancle();
            }
        }
    }

    public XiuAlertDialog setOnClickListener(onDialogClickListener listener) {
        this.mListener = listener;
        return this;
    }

    public XiuAlertDialog setOnDialogClickListener(onDialogClickListener listener) {
        return setOnClickListener(listener);
    }

    public XiuAlertDialog setButtonListener(onDialogClickListener listener) {
        return setOnClickListener(listener);
    }

    public XiuAlertDialog setOnButtonClickListener(onDialogClickListener listener) {
        return setOnClickListener(listener);
    }

    public XiuAlertDialog setButtonOkText(String text) {
        mButtonOK.setText(text);
        return this;
    }

    public XiuAlertDialog setButtonOkText(int resId) {
        mButtonOK.setText(resId);
        return this;
    }

    public XiuAlertDialog setButtonCancleText(String text) {
        mButtonCancel.setText(text);
        return this;
    }

    public XiuAlertDialog setButtonCancleText(int resId) {
        mButtonCancel.setText(resId);
        return this;
    }

    public XiuAlertDialog setButtonCancelText(String text) {
        return setButtonCancleText(text);
    }

    public XiuAlertDialog setButtonCancelText(int resId) {
        return setButtonCancleText(resId);
    }

    public XiuAlertDialog setOkText(String text) {
        return setButtonOkText(text);
    }

    public XiuAlertDialog setCancelText(String text) {
        return setButtonCancleText(text);
    }

    public XiuAlertDialog setOkTextRes(int resId) {
        return setButtonOkText(resId);
    }

    public XiuAlertDialog setCancelTextRes(int resId) {
        return setButtonCancleText(resId);
    }

    public XiuAlertDialog setOkBackground(int resId) {
        mButtonOK.setBackgroundResource(resId);
        return this;
    }

    public XiuAlertDialog setOkEnabled(boolean enabled) {
        mButtonOK.setEnabled(enabled);
        return this;
    }

    /**
     * Hides Cancel and shows the dialog with OK alone.
     */
    public XiuAlertDialog showOneButton() {
        setSingleButton();
        show();
        return this;
    }

    public XiuAlertDialog setSingleButton() {
        mButtonCancel.setVisibility(View.GONE);
        if (centerLineView != null) {
            centerLineView.setVisibility(View.GONE);
        }
        return this;
    }

    public XiuAlertDialog setContentGravity(int gravity) {
        tvContent.setGravity(gravity);
        return this;
    }

    public XiuAlertDialog setContentPadding(int left, int top, int right, int bottom) {
        tvContent.setPadding(left, top, right, bottom);
        return this;
    }

    /**
     * Gives the message more room, for long texts.
     */
    public XiuAlertDialog setContentHigher() {
        tvContent.setMinHeight((int) (120 * getContext().getResources().getDisplayMetrics().density));
        return this;
    }

    public XiuAlertDialog setTitle(String text) {
        this.title = text;
        tvTitle.setText(text);
        tvTitle.setVisibility(text == null ? View.GONE : View.VISIBLE);
        return this;
    }

    public void showDialog() {
        show();
    }

    public void dismissDialogEx() {
        dismissSafely();
    }

    public TextView getTitleView() {
        return tvTitle;
    }

    public TextView getContentTextView() {
        return tvContent;
    }

    /**
     * The input field of the dialog; showing it replaces the message.
     */
    public EditText getContentEdit() {
        tvContent.setVisibility(View.GONE);
        etContent.setVisibility(View.VISIBLE);
        return etContent;
    }

    public View getContentView() {
        return rootView;
    }

    public ViewGroup getContentLayout() {
        return linearTop;
    }

    public TextView getCancelTextView() {
        return mButtonCancel;
    }

    public TextView getOkTextView() {
        return mButtonOK;
    }
}
