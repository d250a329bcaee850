/*
 * A LinearLayout that collapses to zero size unless the linked PublishTopicWatchLayout reports the
 * keyboard or the emoji panel as showing.
 */
package com.velmefen.seeyou.ui.activity.community.publish;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class InputBottomGroup extends LinearLayout {

    private PublishTopicWatchLayout watchLayout;

    public InputBottomGroup(Context context) {
        super(context);
    }

    public InputBottomGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InputBottomGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPublishTopicWatchLayout(PublishTopicWatchLayout watchLayout) {
        this.watchLayout = watchLayout;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without a linked layout it measures normally; otherwise both specs are forced to exactly
        // 0, so the group gets no space while neither the keyboard nor the emoji panel is up.
        if (watchLayout != null && !watchLayout.isKeyboardShowing() && !watchLayout.isEmojiPanelShowing()) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
