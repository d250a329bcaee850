/*
 * Modal dialog with an optional title, an editable text field, OK and cancel buttons and an
 * optional logo. Each constructor stores the title and content text and then calls initViews,
 * which finds the views in the layout from getLayoutId and hides the title or field whose text is
 * null. Button clicks and cancelling are forwarded to the onDialogClickListener. The dialog does
 * not dismiss itself on either button, so the listener has to. Several setters return the dialog
 * for chaining, and all of them rely on the views initViews found.
 */
package com.velmefen.baby.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.ActionMode;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmefen.baby.ui.R;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.ui.base.VelmefenDialog;

public class EditTextDialog extends VelmefenDialog implements View.OnClickListener {

    public interface onDialogClickListener {
        public void onConfirm();

        public void onCancel2();
    }

    /**
     * May stay null; every use checks it first.
     */
    protected onDialogClickListener listener;
    protected View rootView;
    protected LinearLayout topLayout;
    protected TextView titleView;
    public EditText contentEdit;
    protected View centerLine;

    protected Button okButton;

    protected Button cancelButton;

    protected ImageView logoView;

    protected String titleText;
    protected String contentText;
    protected Context context;
    private boolean cursorVisible = false;//控制光标显示

    public EditTextDialog(Activity context, int titleResId, int contentResId) {
        super(context);
        // -1 stands for no resource; the text stays null and initViews hides that view.
        if (titleResId != -1) {
            this.titleText = context.getString(titleResId);
        }
        if (contentResId != -1) {
            this.contentText = context.getString(contentResId);
        }
        initViews();
    }

    /**
     * With content null the edit field is hidden, so only the title and buttons show.
     */
    public EditTextDialog(Activity context, String title) {
        super(context);
        this.titleText = title;
        this.contentText = null;
        initViews();
    }

    public EditTextDialog(Activity context, String title, String content) {
        super(context);
        this.titleText = title;
        this.contentText = content;
        initViews();
    }


    public EditTextDialog(Context context, String title, String content) {
        super(context);
        // TYPE_SYSTEM_ALERT lets the dialog show from a non-Activity context; the platform
        // requires the system alert window permission for it.
        getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        this.context = context;
        this.titleText = title;
        this.contentText = content;
        initViews();
    }

    protected void initViews() {
        // Must come before setContentView, since the platform refuses window features once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // getLayoutId may be overridden, but the layout must still hold every id looked up below,
        // or calls on a missing view throw NullPointerException.
        setContentView(getLayoutId());

        rootView = findViewById(R.id.rootView);

        topLayout = (LinearLayout) findViewById(R.id.dialog_top);

        titleView = (TextView) findViewById(R.id.tvTitle);
        if (titleText == null) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(titleText);
        }

        contentEdit = (EditText) findViewById(R.id.tvContent);
        centerLine = findViewById(R.id.center_line);
        if (contentText == null) {
            contentEdit.setVisibility(View.GONE);
        } else {
            contentEdit.setText(contentText);
        }


        okButton = (Button) findViewById(R.id.btnOK);
        okButton.setOnClickListener(this);

        cancelButton = (Button) findViewById(R.id.btnCancle);
        cancelButton.setOnClickListener(this);

        logoView = (ImageView) findViewById(R.id.ivLogo);
        // Cancelling, such as with the back key, reports onCancel2 just like the cancel button.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (listener != null) {
                    listener.onCancel2();
                }
            }
        });

        Window dialogWindow = getWindow();
        dialogWindow.setWindowAnimations(R.style.alertDialogWindowAnimation); // 添加动画
        // A ColorDrawable with no color is transparent, so only the layout's own background shows.
        dialogWindow.setBackgroundDrawable(new ColorDrawable());
        // On every global layout pass the cursor is shown while the edit field has focus and
        // hidden otherwise.
        layoutView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                cursorVisible = contentEdit.hasFocus();
                contentEdit.setCursorVisible(cursorVisible);
            }
        });
    }

    @Override
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback) {
        return super.onWindowStartingActionMode(callback);
    }

    private boolean isInputMethodActive() {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        boolean active = inputMethodManager.isActive(layoutView);
        return active;
    }

    protected int getLayoutId() {
        return R.layout.dialog_edit_text;
    }

    public EditTextDialog setOnDialogClickListener(onDialogClickListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * 关闭对话框，忽略关闭时的异常
     */
    public void dismissSafely() {
        // Same print-and-swallow handling as show, applied to dismiss.
        try {
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Neither branch dismisses; the listener decides, for example by calling dismissSafely, and
     * with no listener both buttons do nothing.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnOK) {
            if (listener != null)
                listener.onConfirm();
        } else if (id == R.id.btnCancle) {
            if (listener != null)
                listener.onCancel2();
        }

    }

    /**
     * -1 hides the logo; any other value is taken as a drawable resource and shown.
     */
    public void setLogo(int res) {
        if (res != -1) {
            logoView.setImageResource(res);
            logoView.setVisibility(View.VISIBLE);
        } else {
            logoView.setVisibility(View.GONE);
        }
    }

    public EditTextDialog setOkText(String text) {
        okButton.setText(text);
        return this;
    }

    public EditTextDialog setCancelBackground(int res) {
        cancelButton.setBackgroundResource(res);
        return this;
    }

    public EditTextDialog setOkBackground(int res) {
        okButton.setBackgroundResource(res);
        return this;
    }

    public EditTextDialog setCancelText(String text) {
        cancelButton.setText(text);
        return this;
    }

    public EditTextDialog setCancelTextColor(int color) {
        cancelButton.setTextColor(color);
        return this;
    }

    /**
     * 设置间距
     *
     * @param add  相当于android：LineSpacingExtra的值
     * @param mult 相当于android：LineSpacingMultiplier的值
     */
    public EditTextDialog setContentLineSpacing(float add, float mult) {
        contentEdit.setLineSpacing(add, mult);
        return this;
    }

    /**
     * 设置头部可见
     *
     * @param isVisible
     */
    public void setTopVisible(boolean isVisible) {
        if (isVisible) {
            topLayout.setVisibility(View.VISIBLE);
        } else {
            topLayout.setVisibility(View.GONE);
        }
    }

    public void setContentGravity(int gravity) {
        contentEdit.setGravity(gravity);
    }

    /**
     * Returns the same EditText as getContentEdit, typed as TextView.
     */
    public TextView getContentText() {
        return contentEdit;
    }


    public void setContentPadding(int left, int top, int right, int bottom) {
        contentEdit.setPadding(left, top, right, bottom);
    }

    public void setContentMargins() {
        // The cast requires the field's parent in the layout to be a LinearLayout; the margins are
        // raw pixels, and requestLayout applies them.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentEdit.getLayoutParams();
        lp.topMargin = 5;
        lp.bottomMargin = 5;
        contentEdit.requestLayout();
    }

    /**
     * Hides the cancel button and the divider, gives OK the bottom-corners background, then shows;
     * errors are printed and the dialog is still returned.
     */
    public EditTextDialog showSingleButton() {
        try {
            cancelButton.setVisibility(View.GONE);
            centerLine.setVisibility(View.GONE);
            okButton.setBackgroundResource(R.drawable.rectangle_bottom_corners_selector);
            show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    @Override
    public void show() {
        // Exceptions from showing are printed, not thrown, so a caller cannot tell from this call
        // whether the dialog appeared.
        try {
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public EditText getContentEdit() {
        return contentEdit;
    }

    /**
     * The text colour follows the state, red_b when enabled and black_b when not, both taken from
     * SkinManager.
     */
    public void setOkEnabled(boolean enabled) {
        okButton.setEnabled(enabled);
        if (enabled) {
            okButton.setTextColor(SkinManager.getInstance().getColor(R.color.red_b));
        } else {
            okButton.setTextColor(SkinManager.getInstance().getColor(R.color.black_b));
        }
    }
}
