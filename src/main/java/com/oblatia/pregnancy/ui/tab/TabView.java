package com.oblatia.pregnancy.ui.tab;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.oblatia.framework.ui.widgets.TipBubble;
import com.oblatia.sdk.common.image.LoaderImageView;

/**
 * 一个底部tab的各个视图：整体、标题、消息数气泡、加载中、图标
 */
public class TabView {

    private final View view;
    private final TextView titleView;
    private final TipBubble bubbleView;
    private final ProgressBar progressBar;
    private final LoaderImageView iconView;

    public TabView(View view, TextView titleView, TipBubble bubbleView, ProgressBar progressBar, LoaderImageView iconView) {
        this.view = view;
        this.titleView = titleView;
        this.bubbleView = bubbleView;
        this.progressBar = progressBar;
        this.iconView = iconView;
    }

    public View getView() {
        return view;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public TipBubble getBubbleView() {
        return bubbleView;
    }

    public TipBubble getTipBubble() {
        return bubbleView;
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    public LoaderImageView getIconView() {
        return iconView;
    }
}
