/*
 * Sizes a TipBubble badge in density-independent units: a number badge for unread counts and a
 * small dot for the new-message indicator, both hidden when the count is zero or below.
 */
package com.velmefen.baby.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.velmefen.baby.ui.R;
import com.oblatia.framework.ui.widgets.TipBubble;

/**
 * 提示气泡
 */
public class MTipBubble extends TipBubble {
    private float density;

    public MTipBubble(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);

    }

    public MTipBubble(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MTipBubble(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        density = context.getResources().getDisplayMetrics().density;
        setBackgroundResource(R.drawable.shape_msg_x);
    }


    @Override
    public void setUnread(int count) {
        if (count <= 0) {
            hide();
        } else {// 10以上显示方限
            super.setText(String.valueOf(count));
            if (count < 10) {
                // Converts dp to px with rounding: at density 3, 17 dp gives (int)(51 + 0.5) = 51
                // px, and at density 1.5 it gives (int)(25.5 + 0.5) = 26 px. Counts of 10 and more
                // use a 26 dp wide pill instead of a square.
                this.setWidth((int) (17 * density + 0.5f));
                this.setHeight((int) (17 * density + 0.5f));
            } else {
                this.setWidth((int) (26 * density + 0.5f));
                this.setHeight((int) (17 * density + 0.5f));
            }
            show();

        }
    }

    @Override
    public void setNewMsgIndicator(int count) {
        if (count <= 0) {
            hide();
        } else {
            this.setWidth((int) (10 * density + 0.5f));
            this.setHeight((int) (10 * density + 0.5f));
            // The dot carries no number, so any count text left from setUnread is cleared.
            this.setText(null);
            show();
        }
    }


}
