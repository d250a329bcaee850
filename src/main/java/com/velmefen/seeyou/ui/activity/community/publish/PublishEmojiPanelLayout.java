/*
 * A LinearLayout that takes up no space unless the linked PublishTopicWatchLayout reports the
 * emoji panel as showing.
 */
package com.velmefen.seeyou.ui.activity.community.publish;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class PublishEmojiPanelLayout extends LinearLayout {
    private PublishTopicWatchLayout watchLayout;

    public PublishEmojiPanelLayout(Context context) {
        super(context);
    }

    public PublishEmojiPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PublishEmojiPanelLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPublishTopicWatchLayout(PublishTopicWatchLayout watchLayout) {
        this.watchLayout = watchLayout;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Unlike the two bottom groups, keyboard state plays no part here: only the emoji-panel
        // flag matters, and with no linked layout the panel measures normally. When the panel is
        // hidden, both specs become exactly 0.
        if (watchLayout != null && !watchLayout.isEmojiPanelShowing()) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
