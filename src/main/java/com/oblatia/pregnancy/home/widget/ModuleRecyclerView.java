package com.oblatia.pregnancy.home.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 首页模块列表（首页列表的头部）：和 ListViewEx 一样按全部内容量高，由外层列表滚动显示全部模块。
 * 头部按外层列表的高度（UNSPECIFIED）量，否则只排得下这一屏高的模块。
 */
public class ModuleRecyclerView extends RecyclerView {

    public ModuleRecyclerView(Context context) {
        super(context);
    }

    public ModuleRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
