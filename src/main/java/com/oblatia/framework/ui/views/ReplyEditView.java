/*
 * Builds a reply bar docked at the bottom of a frame: an edit field, a send button and an emoji
 * panel, with the soft keyboard opened and closed around them. The keyboardShown flag is set by
 * the keyboard-visibility library's listener and by showKeyboard and hideKeyboard. These read the
 * flag together with the library's live check, so that the toggle call flips the keyboard only in
 * the wanted direction. setVisibility drives showing and hiding, and the emoji callbacks swap
 * between panel and keyboard. The context must be an Activity, since setupListeners casts it with
 * no catch.
 */
package com.oblatia.framework.ui.views;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.RequiresApi;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.widgets.emoji.EmojiLayout;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;

public class ReplyEditView extends FrameLayout {
    private View rootView;
    private EditText editText;
    private TextView sendButton;
    private ImageView emojiButton;
    private EmojiLayout emojiLayout;
    private boolean alwaysVisible;
    private boolean keyboardShown;
    private OnReplyEditViewListener listener;
    private InputMethodManager inputMethodManager;

    public interface OnReplyEditViewListener {
        void onSubmit(Editable editable);
    }

    public ReplyEditView(Context context) {
        super(context);
        initView();
    }

    public ReplyEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ReplyEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @RequiresApi(api = 21)
    public ReplyEditView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {
        // Inflating without a parent drops the layout root's own params, so fresh FrameLayout
        // params are set just below.
        this.rootView = ViewFactory.from(getContext()).getLayoutInflater().inflate(R.layout.layout_edit_reply, null);
        // A clickable bar consumes its own taps, so only taps on the empty frame around it reach
        // the frame's click listener, which hides the view.
        this.rootView.setClickable(true);
        SkinManager.getInstance().setDrawable(this.rootView, R.drawable.apk_all_spreadkuang);
        addView(this.rootView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        LayoutParams layoutParams = (LayoutParams) this.rootView.getLayoutParams();
        // Bottom gravity keeps the bar at the bottom of the frame whatever the frame's height.
        layoutParams.gravity = Gravity.BOTTOM;
        this.rootView.setLayoutParams(layoutParams);
        this.editText = (EditText) this.rootView.findViewById(R.id.editReply);
        this.editText.setVisibility(View.VISIBLE);
        SkinManager.getInstance().setDrawable((View) this.editText, R.drawable.input_edit_bg);
        this.sendButton = (TextView) this.rootView.findViewById(R.id.tvSend);
        this.emojiButton = (ImageView) this.rootView.findViewById(R.id.ivEmoji);
        SkinManager.getInstance().setDrawable(this.emojiButton, R.drawable.btn_emoji_selector);
        this.emojiLayout = (EmojiLayout) this.rootView.findViewById(R.id.emojiLayout);
        this.emojiLayout.setEtContent(this.editText);
        try {
            // A non-Activity context is caught here but still throws in setupListeners.
            this.emojiLayout.setActivity((Activity) getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (this.emojiLayout != null) {
            SkinManager.getInstance().setDrawable(this.emojiLayout.getEmojiView(), R.drawable.apk_all_white);
        }
        // The photo and reply views of this layout are hidden for this bar.
        this.rootView.findViewById(R.id.ivPhoto).setVisibility(GONE);
        this.rootView.findViewById(R.id.tvReply).setVisibility(GONE);
        setupListeners();
    }

    private void setupListeners() {
        Activity activity = (Activity) getContext();
        KeyboardVisibilityEvent.setEventListener(activity, new KeyboardVisibilityEventListener() {
            @Override
            public void onVisibilityChanged(boolean b) {
                // Keeps the flag in step with keyboard changes made outside this view, such as the
                // user dismissing it.
                ReplyEditView.this.keyboardShown = b;
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ReplyEditView.this.hide();
            }
        });
        this.sendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener, send does nothing; the text is passed as is and is not cleared
                // here.
                if (ReplyEditView.this.listener != null) {
                    ReplyEditView.this.listener.onSubmit(ReplyEditView.this.editText.getText());
                }
            }
        });
        this.emojiButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The emoji button toggles: an open panel is hidden, otherwise the keyboard is
                // asked to close and the panel opens 100 ms later.
                if (ReplyEditView.this.emojiLayout.isEmojiViewVisible()) {
                    ReplyEditView.this.emojiLayout.hideEmojiView(false);
                    return;
                }
                ReplyEditView.this.hideKeyboard();
                ReplyEditView.this.emojiLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ReplyEditView.this.emojiLayout.showEmojiView();
                    }
                }, 100);
            }
        });
        this.emojiLayout.setOnEmojiViewShowListener(new EmojiLayout.OnEmojiViewShowListener() {
            @Override
            public void onEmojiViewShow() {
            }

            @Override
            public void onEmojiViewHide() {
                // Reopens the keyboard 80 ms after the panel hides, but only while the view is
                // still visible, so a hide that comes with setting the view GONE leaves the
                // keyboard closed.
                ReplyEditView.this.emojiLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (ReplyEditView.this.isVisibleNow()) {
                            ReplyEditView.this.showKeyboard();
                        }
                    }
                }, 80);
            }
        });
    }

    @Override
    public void setVisibility(int visibility) {
        // 0 is VISIBLE, and INVISIBLE is treated like GONE. Showing focuses the field with the
        // cursor at the start and opens the keyboard unless always-visible mode is on. Hiding
        // first closes the emoji panel and the keyboard, then sets GONE.
        if (visibility == 0) {
            super.setVisibility(visibility);
            this.editText.setFocusable(true);
            this.editText.setSelection(0);
            this.editText.setEnabled(true);
            this.editText.requestFocus();
            if (!this.alwaysVisible) {
                showKeyboard();
                return;
            }
            return;
        }
        this.emojiLayout.hideEmojiView(false);
        hideKeyboard();
        super.setVisibility(GONE);
    }

    public void showKeyboard() {
        // toggleSoftInput flips the keyboard, so it is called only when neither the flag nor the
        // live check reports the keyboard open; otherwise only the flag is set.
        if (this.keyboardShown || KeyboardVisibilityEvent.isKeyboardVisible((Activity) getContext())) {
            this.keyboardShown = true;
            return;
        }
        this.keyboardShown = true;
        toggleKeyboard();
    }

    public void hideKeyboard() {
        // Toggles only when both the flag and the live check say open, since toggling a closed
        // keyboard would open it; the flag is cleared either way.
        if (this.keyboardShown && KeyboardVisibilityEvent.isKeyboardVisible((Activity) getContext())) {
            this.keyboardShown = false;
            toggleKeyboard();
            return;
        }
        this.keyboardShown = false;
    }

    private void toggleKeyboard() {
        try {
            if (this.inputMethodManager == null) {
                this.inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            }
            // Flags are 0 for showing and 2 (HIDE_NOT_ALWAYS) for hiding; the manager is fetched
            // once, and failures are printed and ignored.
            this.inputMethodManager.toggleSoftInput(0, 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public EditText getEditText() {
        return this.editText;
    }

    public ImageView getIvEmoji() {
        return this.emojiButton;
    }

    /**
     * Turning the mode on shows the view at once and makes hide and frame taps do nothing; turning
     * it off does not hide the view.
     */
    public void setEnableAlwayVisibility(boolean enable) {
        this.alwaysVisible = enable;
        if (enable) {
            show();
        }
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    /**
     * Checks only this view's own visibility, not its parents'.
     */
    public boolean isVisibleNow() {
        return getVisibility() == VISIBLE;
    }

    /** Same as {@link #show()}. */
    public void showPanel() {
        show();
    }

    /** Same as {@link #hide()}. */
    public void hidePanel() {
        hide();
    }

    /** Same as {@link #isVisibleNow()}. */
    public boolean isPanelShowing() {
        return isVisibleNow();
    }

    /**
     * In always-visible mode, only setVisibility with a non-visible value still hides the view.
     */
    public void hide() {
        if (!this.alwaysVisible) {
            setVisibility(GONE);
        }
    }

    public void setOnReplyEditViewListener(OnReplyEditViewListener listener) {
        this.listener = listener;
    }

    public void addTextWatcher(TextWatcher textWatcher) {
        this.editText.addTextChangedListener(textWatcher);
    }

    public EmojiLayout getEmojiLayout() {
        return this.emojiLayout;
    }
}
