/*
 * Shrinks itself to zero width and height whenever the attached watch layout says the emoji panel
 * is hidden, and measures as a plain linear layout otherwise; the flag is consulted only inside
 * onMeasure, so it applies from the next measure pass.
 */
package com.velmefen.seeyou.ui.activity.community.topicdetail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class TopicDetailEmojiPanel extends LinearLayout {

    private TopicDetailWatchLayout watchLayout;


    public TopicDetailEmojiPanel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TopicDetailEmojiPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopicDetailEmojiPanel(Context context) {
        super(context);
    }

    public void setWatchLayout(TopicDetailWatchLayout watchLayout) {
        this.watchLayout = watchLayout;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without a watch layout the panel always measures normally; forcing EXACTLY 0 on both
        // axes hides it by size rather than by visibility.
        if (watchLayout != null && !watchLayout.isShowEmojiPanel()) {
            widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.EXACTLY);
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
