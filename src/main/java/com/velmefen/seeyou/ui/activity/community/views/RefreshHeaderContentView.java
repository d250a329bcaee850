package com.velmefen.seeyou.ui.activity.community.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 列表头部里随下拉刷新一起下移的内容区：下拉时整体下移并渐隐，收起时复原。
 */
public class RefreshHeaderContentView extends LinearLayout {

    public RefreshHeaderContentView(Context context) {
        this(context, null);
    }

    public RefreshHeaderContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * 下拉了 offset 像素，maxOffset 时完全隐去
     */
    public void onPullOffset(int offset, int maxOffset) {
        setTranslationY(offset);
        float alpha = maxOffset <= 0 ? 1f : 1f - Math.min(1f, (float) offset / maxOffset) * 0.5f;
        setAlpha(alpha);
    }

    public void reset() {
        setTranslationY(0);
        setAlpha(1f);
    }
}
