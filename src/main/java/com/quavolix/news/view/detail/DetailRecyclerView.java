package com.quavolix.news.view.detail;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 资讯详情正文下的评论列表：随外层滚动，自身不滚
 */
public class DetailRecyclerView extends RecyclerView {

    public DetailRecyclerView(Context context) {
        super(context);
        setNestedScrollingEnabled(false);
    }

    public DetailRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNestedScrollingEnabled(false);
    }

    public DetailRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setNestedScrollingEnabled(false);
    }
}
