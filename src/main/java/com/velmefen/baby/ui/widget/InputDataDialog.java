/*
 * Shows a title, one text field and OK and cancel buttons in an untitled dialog with a transparent
 * background, and reports the outcome through onDialogClickListener. The constructors inflate the
 * layout and attach every listener, so the fluent setters can be called right after construction
 * and before show. While the user types, the OK text takes one color resource for non-empty input
 * and another for empty input, and text whose weighted length exceeds maxLength is cut back with a
 * toast. OK, the keyboard's done action and the cancel button all dismiss first and then call
 * onConfirm or onCancel3.
 */
package com.velmefen.baby.ui.widget;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.velmefen.baby.ui.R;
import com.oblatia.framework.ui.base.VelmefenDialog;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.sdk.core.DeviceUtils;

public class InputDataDialog extends VelmefenDialog implements View.OnClickListener{
    protected Activity activity;
    protected View rootView;
    protected TextView titleView;
    protected EditText inputEditText;
    protected Button okButton;
    protected Button cancelButton;
    protected onDialogClickListener clickListener;
    /**
     * Counted in weighted units, where a character that encodes to more than one byte counts as 2;
     * the default 20 allows 20 ASCII characters or 10 wide ones.
     */
    protected int maxLength = 20;
    protected String text;


    public InputDataDialog(Activity activity) {
        super(activity);
        init(activity);
    }

    public InputDataDialog(Activity activity, int theme) {
        super(activity, theme);
        init(activity);
    }

    protected InputDataDialog(Activity activity, boolean cancelable, OnCancelListener cancelListener) {
        super(activity, cancelable, cancelListener);
        init(activity);
    }
    private void init(Activity activity) {
        this.activity = activity;
        initViews();
    }

    private void initViews() {
        // The no-title feature must be requested before setContentView, otherwise the platform
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_input_data_old_style);
        rootView = findViewById(R.id.rootView);
        // The alpha byte of this color is zero, so the root view draws nothing behind the layout;
        // the window gets the same color below.
        rootView.setBackgroundDrawable(new ColorDrawable(0x0000ff00));
        titleView = (TextView) findViewById(R.id.tvTitle);
        inputEditText = (EditText) findViewById(R.id.etInput);
        okButton = (Button) findViewById(R.id.btnOK);
        okButton.setOnClickListener(this);
        cancelButton = (Button) findViewById(R.id.btnCancle);
        cancelButton.setOnClickListener(this);
        getWindow().setBackgroundDrawable(new ColorDrawable(0x0000ff00));
        initListeners();
    }

    private void initListeners() {
        // Runs on a back-key or touch-outside cancel; the buttons call dismiss rather than cancel,
        // so it does not fire a second time for them.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (clickListener != null)
                    clickListener.onCancel3();
            }
        });
        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    okButton.setTextColor(activity.getResources().getColor(R.color.red_b));
                    // 限制输入的长度
                    if (InputDataDialog.this.truncateToLimit(InputDataDialog.this.inputEditText, maxLength)) {

                        // 超出长度被截取，需要Toast提示.
                        Activity activity = InputDataDialog.this.activity;
                        // Formats the tip with half the limit and the limit, 10 and 20 by default.
                        // The setText inside truncateToLimit re-enters this watcher, but on that
                        // pass the text fits and false is returned, so each overflow shows one
                        // toast.
                        String hint = activity.getString(R.string.input_dialog_more_than_tips, maxLength / 2, maxLength);
                        ToastUtils.showToast(activity, hint);
                    }
                }else{
                    okButton.setTextColor(activity.getResources().getColor(R.color.black_c));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        inputEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean consumed = false;
                // Only the done action is consumed, and other actions return false so the editor
                // handles them as usual; performClick runs onClick, which dismisses and calls
                // onConfirm.
                if (actionId == EditorInfo.IME_ACTION_DONE) { //done
                    // 隐藏软件键盘
                    DeviceUtils.hideKeyboard(activity, inputEditText);
                    // 设置确定键
                    okButton.performClick();
                    consumed = true;
                }
                return consumed;
            }
        });
    }


    /**
     * Returns false without touching the field when the weighted length fits. Otherwise it keeps a
     * running weight and appends a character only while the total stays within limit; since the
     * total only grows, what is kept is a prefix. Example: with limit 20, "abc" plus nine wide
     * characters weighs 21, so "abc" plus eight is kept and true is returned. If even the first
     * character is over the limit, the field is left unchanged but true is still returned.
     */
    public boolean truncateToLimit(EditText inputText, int limit) {
        String str_msg = inputText.getText().toString();
        int msgValueLength = 0;
        if (!TextUtils.isEmpty(str_msg) && getByteLength(str_msg) > limit) {
            StringBuilder stringBuilder = new StringBuilder();
            int length = str_msg.length();
            for (int i = 0; i < length; i++) {
                String c = String.valueOf(str_msg.charAt(i));
                if (hasWideChars(c)) { // 中文当长度2
                    msgValueLength += 2;
                } else {
                    msgValueLength++;
                }
                if (msgValueLength <= limit) {
                    stringBuilder.append(c);
                }
            }
            String result = stringBuilder.toString();
            if (!TextUtils.isEmpty(result)) {
                inputText.setText(result); // 自动截取到限制长度以内
                Editable editable = inputText.getText();
                Selection.setSelection(editable, editable.length());
            }
        }
        return msgValueLength > limit;
    }

    /**
     * 获取字符串的长度。 对于汉字算两个字符 <br>
     * Get the length of a string. For Chinese character count for two characters
     *
     * @param str 指定的字符串 the string to calculate the length
     * @return 字符串的长度
     */
    private int getByteLength(String str) {
        int lenByte = 0;
        if (!TextUtils.isEmpty(str)) {
            int length = str.length();
            for (int i = 0; i < length; i++) {
                if (hasWideChars(String.valueOf(str.charAt(i)))) {
                    lenByte += 2;
                } else {
                    lenByte++;
                }
            }
        }
        return lenByte;
    }

    /**
     * Uses the default charset, which is UTF-8 on Android. An ASCII character encodes to one byte
     * and gives false, while a CJK character (three bytes) or an accented Latin letter (two bytes)
     * gives true.
     */
    public static boolean hasWideChars(String content) {
        byte[] contentBytes = content.getBytes();
        if (contentBytes.length != content.length()) {
            return true;
        }
        return false;
    }
    /**
     * Prints any exception from dismiss instead of throwing it, so onClick still goes on to the
     * callback.
     */
    public void dismissSafely(){
        try {
            this.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Applies from the next text change onward; text already in the field is not checked again.
     */
    public InputDataDialog setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        return this;
    }

    public InputDataDialog setTitle(String title) {
        titleView.setText(title);
        return this;
    }


    public InputDataDialog setOkText(String text) {
        this.okButton.setText(text);
        return this;
    }

    public InputDataDialog setOkTextRes(int textId) {
        this.okButton.setText(activity.getString(textId));
        return this;
    }

    public InputDataDialog setCancelText(String text) {
        this.cancelButton.setText(text);
        return this;
    }

    public InputDataDialog setCancelTextRes(int textId) {
        this.cancelButton.setText(activity.getString(textId));
        return this;
    }

    /**
     * Unlike the other setters this returns nothing. The new text passes through the watcher, so
     * text that is too long is cut and a toast is shown at once.
     */
    public void setInputText(final String text) {
        inputEditText.setText(text);
    }

    public InputDataDialog setInputHint(String hint) {
        inputEditText.setHint(hint);
        return this;
    }

    public EditText getInputEditText() {
        return inputEditText;
    }

    @Override
    public void show() {
        // Any exception from showing is printed, not rethrown, so the caller gets no signal that
        // the dialog failed to appear.
        try {
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setOnDialogClickListener(onDialogClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void onClick(View view) {
        // Dismisses before the callback runs; the field's text is still read after the dismiss.
        dismissSafely();
        int i = view.getId();
        if (i == R.id.btnOK) {
            if (clickListener != null && inputEditText != null) {
                clickListener.onConfirm(inputEditText.getText().toString());
            }

        } else if (i == R.id.btnCancle) {
            if (clickListener != null) {
                clickListener.onCancel3();
            }

        }
    }

    public interface onDialogClickListener {
        void onConfirm(String newText);

        void onCancel3();
    }


}
