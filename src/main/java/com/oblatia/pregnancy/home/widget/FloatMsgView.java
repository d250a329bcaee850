package com.oblatia.pregnancy.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 首页悬浮的消息提示：列表滑到社区时隐藏，回到顶部时再显示（淡入淡出）
 */
public class FloatMsgView extends LinearLayout {

    private static final int DURATION = 300;

    public FloatMsgView(Context context) {
        super(context);
    }

    public FloatMsgView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FloatMsgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void show() {
        animate().cancel();
        setVisibility(View.VISIBLE);
        animate().alpha(1f).setDuration(DURATION).start();
    }

    public void hide() {
        animate().cancel();
        animate().alpha(0f).setDuration(DURATION).withEndAction(new Runnable() {
            @Override
            public void run() {
                setVisibility(View.GONE);
            }
        }).start();
    }
}
