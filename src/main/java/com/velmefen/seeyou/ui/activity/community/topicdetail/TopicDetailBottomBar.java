/*
 * A bottom bar that measures to zero width and height while its linked TopicDetailWatchLayout
 * reports the bar as hidden, and measures normally otherwise.
 */
package com.velmefen.seeyou.ui.activity.community.topicdetail;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class TopicDetailBottomBar extends LinearLayout {
    private TopicDetailWatchLayout watchLayout;

    public TopicDetailBottomBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TopicDetailBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopicDetailBottomBar(Context context) {
        super(context);
    }

    /**
     * Without a watch layout the bar always measures normally. The check runs only during a
     * measure pass, so a change in visibility takes effect on the next layout.
     */
    public void setWatchLayout(TopicDetailWatchLayout watchLayout) {
        this.watchLayout = watchLayout;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // collapse to zero size while the watch layout hides the bottom bar
        if (watchLayout != null && !watchLayout.isShowBottomBar()) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
