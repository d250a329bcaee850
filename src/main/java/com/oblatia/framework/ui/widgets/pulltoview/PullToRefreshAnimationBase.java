package com.oblatia.framework.ui.widgets.pulltoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.oblatia.framework.ui.widgets.pulltorefreshview.LoadingLayout;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshBase;

/**
 * A pull-to-refresh view whose header is the ball animation, ending with a short "refreshed" note
 * (setCompleteText). The subclass makes the view that scrolls (createRefreshableView) and puts it
 * in place (initContentView).
 */
public abstract class PullToRefreshAnimationBase<T extends View> extends PullToRefreshBase<T> {

    /** The view that scrolls under the header. */
    protected T refreshableView;
    private AnimationLoadingLayout animationHeader;

    public PullToRefreshAnimationBase(Context context) {
        super(context);
    }

    public PullToRefreshAnimationBase(Context context, int mode) {
        super(context, mode);
    }

    public PullToRefreshAnimationBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Makes the view that scrolls under the header. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Puts the scrolling view in place. */
    protected abstract void initContentView(Context context, T contentView);

    @Override
    protected final T buildRefreshableView(Context context, AttributeSet attrs) {
        refreshableView = createRefreshableView(context, attrs);
        return refreshableView;
    }

    @Override
    protected final void addRefreshableView(Context context, T contentView) {
        initContentView(context, contentView);
    }

    @Override
    protected LoadingLayout createLoadingLayout(Context context, int mode, String releaseLabel,
                                                String pullLabel, String refreshingLabel) {
        AnimationLoadingLayout layout = new AnimationLoadingLayout(context, pullLabel, releaseLabel, refreshingLabel);
        if (mode == MODE_PULL_FROM_START) {
            animationHeader = layout;
        }
        return layout;
    }

    /** The note shown when the refresh is over. */
    public void setCompleteText(String text) {
        if (animationHeader != null && text != null && text.length() > 0) {
            animationHeader.setCompleteText(text);
        }
    }

    @Override
    protected View createCustomView(Context context) {
        return null;
    }

    @Override
    public boolean isCustomViewEnabled() {
        return false;
    }
}
