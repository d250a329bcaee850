/*
 * Shows a reply bar in a focusable PopupWindow pinned to the bottom of the activity window. The
 * bar holds an EditText, an emoji toggle and a send button, and send taps pass the field's text to
 * one listener. A keyboard-visibility listener on the activity keeps keyboardShowing current, and
 * the emoji panel callbacks read it to toggle the soft keyboard, so the keyboard and the panel
 * swap places. show opens the popup and toggles the keyboard. Every dismissal resets the emoji
 * layout.
 */
package com.velmefen.seeyou.ui.activity.community.views;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velmefen.seeyou.p_community.R;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.widgets.emoji.EmojiLayout;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;

/**
 * 功能：浮动的输入框
 */
public class EditFloatView implements View.OnClickListener{
    private EditText editText;
    private ImageView ivEmoji;
    private TextView tvSend;
    private EmojiLayout emojiLayout;
    private OnEditFloatViewListener listener;


    private PopupWindow popupWindow;
    private Activity activity;
    private InputMethodManager inputMethodManager;
    private View contentView;
    /**
     * Written by the activity's keyboard listener and read by the emoji callbacks to decide
     * whether to toggle the keyboard.
     */
    private boolean keyboardShowing;

    public EditFloatView(Activity activity) {
        this.activity = activity;
        initView();
    }

    public void setOnEditFloatViewListener(OnEditFloatViewListener listener){
        this.listener = listener;
    }

    public void addTextWatcher(TextWatcher textWatcher){
        editText.addTextChangedListener(textWatcher);
    }

    public EditText getEditText(){
        return editText;
    }

    private void initView(){
        // Inflated with no parent because the popup hosts it; it stays GONE until show so nothing
        // is visible before then.
        contentView = ViewFactory.from(activity).getLayoutInflater().inflate(R.layout.layout_topic_detail_reply, null);
        contentView.setVisibility(View.GONE);
        editText = (EditText) contentView.findViewById(R.id.editReply);
        editText.setVisibility(View.VISIBLE);
        SkinManager.getInstance().setDrawableBackground((View) editText, R.drawable.apk_input_redbg);
        tvSend = (TextView) contentView.findViewById(R.id.tvSend);
        ivEmoji = (ImageView) contentView.findViewById(R.id.ivEmoji);
        SkinManager.getInstance().setDrawable(ivEmoji, R.drawable.btn_emoji_selector);
        //表情布局
        emojiLayout = (EmojiLayout) contentView.findViewById(R.id.emojiLayout);
        // Emoji picks are written into this EditText.
        emojiLayout.setEtContent(editText);
        emojiLayout.setActivity(activity);
        SkinManager.getInstance().setDrawableBackground(emojiLayout.getEmojiView(), R.drawable.apk_all_white);
        // The popup must exist before bindListeners runs, because bindListeners attaches a dismiss
        // listener to it.
        popupWindow = createPopupWindow();
        bindListeners();

        // The bar hides the layout's photo button and the tvReply view.
        contentView.findViewById(R.id.ivPhoto).setVisibility(View.GONE);
        contentView.findViewById(R.id.tvReply).setVisibility(View.GONE);

        //软键盘显示隐藏的监听
        KeyboardVisibilityEvent.setEventListener(activity, new KeyboardVisibilityEventListener() {
            @Override
            public void onVisibilityChanged(boolean isOpen) {
                keyboardShowing = isOpen;
            }
        });
    }

    private void bindListeners(){
        tvSend.setOnClickListener(this);
        ivEmoji.setOnClickListener(this);

        emojiLayout.setOnEmojiViewShowListener(new EmojiLayout.OnEmojiViewShowListener() {
            @Override
            public void onEmojiViewShow() {
                //表情布局显示的时候
                if (keyboardShowing) {
                    //软键盘已显示
                    showSoftInput();
                }
            }

            @Override
            public void onEmojiViewHide() {
                //表情布局隐藏的时候
                //延迟一下 监听软键盘是否显示
                if (!keyboardShowing) {
                    //软键盘没显示
                    emojiLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!keyboardShowing) {
                                //还没有显示软键盘，再次调起软键盘
                                showSoftInput();
                            }
                        }
                    }, 80);
                }
            }
        });

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Resets the emoji layout on every dismissal, whether by dismiss() or by a touch
                // outside the popup.
                emojiLayout.reset();
            }
        });
    }

    private PopupWindow createPopupWindow(){
        PopupWindow popupWindow = new PopupWindow(activity);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setTouchable(true);
        // The popup is focusable so the EditText inside it can receive keyboard input.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // A background drawable is set so that the outside-touch setting can dismiss the popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setContentView(contentView);
        return popupWindow;
    }

    public void show(){
        // The popup is shown before the content is made visible and enabled; the keyboard toggle
        // comes last, once the popup window exists.
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        contentView.setVisibility(View.VISIBLE);
        editText.setFocusable(true);
        editText.setSelection(0);
        editText.setEnabled(true);
        showSoftInput();
    }

    public void dismiss(){
        popupWindow.dismiss();
    }


    /**
     * toggleSoftInput opens the keyboard when it is hidden and closes it when it is shown;
     * HIDE_NOT_ALWAYS is passed as the hide flag. The manager is looked up once and cached, and
     * failures are only logged.
     */
    private void showSoftInput() {
        try {
            if (inputMethodManager == null) {
                inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            }
            if (inputMethodManager != null) {
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    @Override
    public void onClick(View view) {
        int id = view.getId();
        if(id == R.id.ivEmoji){
            if (emojiLayout.isEmojiViewShown()) {
                emojiLayout.hideEmojiView(false);
            } else {
                emojiLayout.showEmojiView();
            }
        }else if(id == R.id.tvSend){
            if(listener != null){
                // Passes the field's live Editable rather than a copy; this method does not clear
                // the field.
                listener.onSend(editText.getText());
            }
        }
    }

    public interface OnEditFloatViewListener{
        void onSend(Editable editable);
    }
}
