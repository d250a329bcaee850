package com.oblatia.period.base.widget.inputbar;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.framework.ui.widgets.emoji.EmojiLayout;
import com.oblatia.period.base.R;

/**
 * The bar under a news page. Resting, it shows a "write a comment" field, the comment count, the
 * collect button and the share button; writing, it shows the edit field and the submit button.
 * A tap on the write field (or openInput) starts writing; hideInput ends it. While writing, the
 * emoji button switches between the keyboard and the emoji panel under the field.
 */
public class CommonInputBar extends FrameLayout {

    /** Told the text when the user submits it. */
    public interface OnSubmitClickListener {
        void onSubmit(Editable editable);
    }

    private LinearLayout restLayout;
    private TextView writeView;
    private TextView commentView;
    private CollectButton collectButton;
    private ImageView shareView;

    private LinearLayout inputLayout;
    private EditText editText;
    private TextView submitView;
    private ImageView emojiButton;
    private EmojiLayout emojiLayout;

    private String writeHint = "";
    private String defaultHint = "";
    private OnClickListener writeClickListener;
    private OnSubmitClickListener submitListener;
    private boolean initialised;

    public CommonInputBar(Context context) {
        this(context, null);
    }

    public CommonInputBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** Builds the bar; a second call does nothing. */
    public void init() {
        if (initialised) {
            return;
        }
        initialised = true;
        Context context = getContext();
        setBackgroundColor(Color.WHITE);
        int height = dp(48);

        restLayout = new LinearLayout(context);
        restLayout.setOrientation(LinearLayout.HORIZONTAL);
        restLayout.setGravity(Gravity.CENTER_VERTICAL);
        restLayout.setPadding(dp(12), 0, dp(12), 0);
        writeView = new TextView(context);
        writeView.setTextColor(0xff999999);
        writeView.setGravity(Gravity.CENTER_VERTICAL);
        writeView.setPadding(dp(10), 0, dp(10), 0);
        writeView.setBackgroundColor(0xfff2f2f2);
        writeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (writeClickListener != null) {
                    writeClickListener.onClick(v);
                } else {
                    openInput();
                }
            }
        });
        restLayout.addView(writeView, new LinearLayout.LayoutParams(0, dp(32), 1f));
        commentView = new TextView(context);
        commentView.setGravity(Gravity.CENTER);
        commentView.setTextColor(0xff666666);
        commentView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.apk_news_comment, 0, 0, 0);
        restLayout.addView(commentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, height));
        collectButton = new CollectButton(context);
        collectButton.setVisibility(GONE);
        restLayout.addView(collectButton, new LinearLayout.LayoutParams(height, height));
        shareView = new ImageView(context);
        shareView.setScaleType(ImageView.ScaleType.CENTER);
        shareView.setImageResource(R.drawable.apk_news_share);
        restLayout.addView(shareView, new LinearLayout.LayoutParams(height, height));
        addView(restLayout, new LayoutParams(LayoutParams.MATCH_PARENT, height));

        inputLayout = new LinearLayout(context);
        inputLayout.setOrientation(LinearLayout.HORIZONTAL);
        inputLayout.setGravity(Gravity.CENTER_VERTICAL);
        inputLayout.setPadding(dp(12), dp(6), dp(12), dp(6));
        editText = new EditText(context);
        editText.setMaxLines(4);
        inputLayout.addView(editText, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        emojiButton = new ImageView(context);
        emojiButton.setScaleType(ImageView.ScaleType.CENTER);
        emojiButton.setImageResource(R.drawable.btn_emoji_selector);
        inputLayout.addView(emojiButton, new LinearLayout.LayoutParams(dp(36), dp(36)));
        submitView = new TextView(context);
        submitView.setText("发送");
        submitView.setGravity(Gravity.CENTER);
        submitView.setPadding(dp(12), 0, dp(12), 0);
        submitView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (submitListener != null) {
                    submitListener.onSubmit(editText.getText());
                }
            }
        });
        inputLayout.addView(submitView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, dp(36)));
        inputLayout.setVisibility(GONE);
        emojiLayout = new EmojiLayout(context);
        emojiLayout.setEtContent(editText);
        emojiLayout.setIbEmojiKeyboard(emojiButton);
        LinearLayout writeLayout = new LinearLayout(context);
        writeLayout.setOrientation(LinearLayout.VERTICAL);
        writeLayout.addView(inputLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        writeLayout.addView(emojiLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(writeLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setSubmitEnable(false);
    }

    // ---------------- resting bar ----------------

    public void setWriteHint(String hint) {
        writeHint = hint == null ? "" : hint;
        writeView.setText(writeHint);
    }

    public void setDefaultHint(String hint) {
        defaultHint = hint == null ? "" : hint;
        editText.setHint(defaultHint);
    }

    public void setReviewCount(int count) {
        commentView.setText(count > 0 ? " " + count : "");
    }

    public void setOnWriteCommentTextViewClickListener(OnClickListener listener) {
        writeClickListener = listener;
    }

    public void setOnCommentClickListener(OnClickListener listener) {
        commentView.setOnClickListener(listener);
    }

    public void setOnShareClickListener(OnClickListener listener) {
        shareView.setOnClickListener(listener);
    }

    public void setShowShareIcon(boolean show) {
        shareView.setVisibility(show ? VISIBLE : GONE);
    }

    public void showCollectButton() {
        collectButton.setVisibility(VISIBLE);
    }

    public void setOnCollectButtonClickListener(CollectButton.OnCollectButtonClickListener listener) {
        collectButton.setVisibility(VISIBLE);
        collectButton.setOnCollectButtonClickListener(listener);
    }

    public void setCollectState(boolean collected) {
        collectButton.setCollectState(collected);
    }

    public boolean isCollected() {
        return collectButton.isCollected();
    }

    /** The collect button's icons: not collected, collected. */
    public void setCollectIcons(int noCollectRes, int collectRes) {
        ((ImageView) collectButton.findViewById(R.id.iv_no_collect)).setImageResource(noCollectRes);
        ((ImageView) collectButton.findViewById(R.id.iv_collect)).setImageResource(collectRes);
    }

    public void setCommentIcon(int resId) {
        commentView.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
    }

    public void setShareIcon(int resId) {
        shareView.setImageResource(resId);
    }

    public void setWriteCommentTextViewBackground(int resId) {
        writeView.setBackgroundResource(resId);
    }

    public void setWriteCommentTextColor(int color) {
        writeView.setTextColor(color);
    }

    /** Hears the emoji panel show and hide. */
    public void setOnEmojiViewShowListener(EmojiLayout.OnEmojiViewShowListener listener) {
        emojiLayout.setOnEmojiViewShowListener(listener);
    }

    // ---------------- writing ----------------

    public void setOnSubmitClickListener(OnSubmitClickListener listener) {
        submitListener = listener;
    }

    public void setSubmitEnable(boolean enabled) {
        submitView.setEnabled(enabled);
        submitView.setTextColor(enabled ? 0xffff5073 : 0xffcccccc);
    }

    public EditText getCommentEditText() {
        return editText;
    }

    public void setText(String text) {
        editText.setText(text);
    }

    public void setSelection(int index) {
        editText.setSelection(index);
    }

    public void addTextChangedListener(TextWatcher watcher) {
        editText.addTextChangedListener(watcher);
    }

    /** Starts writing with the field's default hint. */
    public void openInput() {
        showInput(defaultHint);
    }

    /** Starts writing, with the hint (e.g. "reply to ..."). */
    public void showInput(String hint) {
        editText.setHint(hint);
        restLayout.setVisibility(GONE);
        inputLayout.setVisibility(VISIBLE);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /** Ends writing; the text is kept. */
    public void hideInput() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
        emojiLayout.hideEmojiView();
        inputLayout.setVisibility(GONE);
        restLayout.setVisibility(VISIBLE);
    }
}
