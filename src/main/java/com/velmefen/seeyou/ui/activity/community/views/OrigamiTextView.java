package com.velmefen.seeyou.ui.activity.community.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * "上次看到这里，点击刷新"的分隔条文字：按下时变暗，松开复原。
 */
public class OrigamiTextView extends TextView {

    public OrigamiTextView(Context context) {
        super(context);
    }

    public OrigamiTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param normal true 常态，false 按下
     */
    public void setNormalState(boolean normal) {
        setPressed(!normal);
        setAlpha(normal ? 1f : 0.6f);
    }
}
