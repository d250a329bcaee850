/*
 * Collapses itself to zero size whenever the attached watch layout reports that the edit bar
 * should be hidden, and measures as an ordinary relative layout otherwise; the flag is read only
 * while measuring, so a change takes effect on the next measure pass.
 */
package com.velmefen.seeyou.ui.activity.community.topicdetail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class TopicDetailEditBar extends RelativeLayout {

    private TopicDetailWatchLayout watchLayout;


    public TopicDetailEditBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TopicDetailEditBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopicDetailEditBar(Context context) {
        super(context);
    }

    public void setWatchLayout(TopicDetailWatchLayout watchLayout) {
        this.watchLayout = watchLayout;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no watch layout set, the bar always measures normally; EXACTLY 0 specs make it take
        // no space without touching its visibility.
        if (watchLayout != null && !watchLayout.isShowEditBar()) {
            widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.EXACTLY);
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
