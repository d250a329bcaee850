/*
 * A LinearLayout that collapses to zero size while the linked PublishTopicWatchLayout reports the
 * keyboard or the emoji panel as showing.
 */
package com.velmefen.seeyou.ui.activity.community.publish;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class PreviewBottomGroup extends LinearLayout {
    private PublishTopicWatchLayout watchLayout;

    public PreviewBottomGroup(Context context) {
        super(context);
    }

    public PreviewBottomGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PreviewBottomGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPublishTopicWatchLayout(PublishTopicWatchLayout watchLayout) {
        this.watchLayout = watchLayout;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // When either is up, both specs become exactly 0; with no linked layout, or with both
        // down, the incoming specs pass through, so this group gets space only in the opposite
        // state from InputBottomGroup.
        if (watchLayout != null && (watchLayout.isKeyboardShowing() || watchLayout.isEmojiPanelShowing())) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
