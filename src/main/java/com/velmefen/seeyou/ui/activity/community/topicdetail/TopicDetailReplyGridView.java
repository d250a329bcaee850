/*
 * Measures the reply photo grid at zero size whenever the attached watch layout reports the photo
 * view as hidden, and as a normal grid otherwise; the flag is read only during onMeasure, so
 * changes apply at the next measure pass.
 */
package com.velmefen.seeyou.ui.activity.community.topicdetail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class TopicDetailReplyGridView extends GridView {

    private TopicDetailWatchLayout watchLayout;


    public TopicDetailReplyGridView(Context context) {
        super(context);
    }

    public TopicDetailReplyGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TopicDetailReplyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public void setWatchLayout(TopicDetailWatchLayout watchLayout) {
        this.watchLayout = watchLayout;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without a watch layout the grid always measures normally; EXACTLY 0 on both axes removes
        // it from the layout while leaving its visibility unchanged.
        if (watchLayout != null && !watchLayout.isShowPhotoView()) {
            widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.EXACTLY);
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
