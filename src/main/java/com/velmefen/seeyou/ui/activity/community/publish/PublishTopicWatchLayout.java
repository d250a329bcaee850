package com.velmefen.seeyou.ui.activity.community.publish;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 发帖页的根布局：由自身高度的变化判断软键盘是否弹出，并记下表情面板是否在显示。
 * 底部的输入栏/预览栏/表情面板按这两个状态决定自己显示与否。
 */
public class PublishTopicWatchLayout extends LinearLayout {

    public interface OnKeyboardStatusChangeListener {
        void onKeyboardStatusChange(boolean shown);
    }

    private OnKeyboardStatusChangeListener listener;
    private RichEditText richEditText;
    private boolean keyboardShowing;
    private boolean showEmojiPanel;
    private int maxHeight;

    public PublishTopicWatchLayout(Context context) {
        this(context, null);
    }

    public PublishTopicWatchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnKeyboardStatusChangeListener(OnKeyboardStatusChangeListener listener) {
        this.listener = listener;
    }

    public void setRichEditText(RichEditText richEditText) {
        this.richEditText = richEditText;
    }

    public RichEditText getRichEditText() {
        return richEditText;
    }

    public boolean isKeyboardShowing() {
        return keyboardShowing;
    }

    public boolean isEmojiPanelShowing() {
        return showEmojiPanel;
    }

    /** 显示/收起表情面板（与软键盘互斥，由调用方收起键盘） */
    public void setShowEmojiPanel(boolean show) {
        if (showEmojiPanel != show) {
            showEmojiPanel = show;
            requestLayout();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        maxHeight = Math.max(maxHeight, h);
        boolean showing = maxHeight > 0 && h < maxHeight * 3 / 4;
        if (showing != keyboardShowing) {
            keyboardShowing = showing;
            if (showing) {
                showEmojiPanel = false;
            }
            if (listener != null) {
                listener.onKeyboardStatusChange(showing);
            }
            post(new Runnable() {
                @Override
                public void run() {
                    requestLayout();
                }
            });
        }
    }
}
