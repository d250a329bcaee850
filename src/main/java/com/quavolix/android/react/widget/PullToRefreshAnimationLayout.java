package com.quavolix.android.react.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.quavolix.android.react.R;
import com.oblatia.framework.ui.widgets.pulltorefreshview.LoadingLayout;

/**
 * The pull-to-refresh container with the ball header: when a refresh finishes, a banner with the
 * complete text sweeps over before the header goes.
 */
public class PullToRefreshAnimationLayout extends PullToRefreshLayout {

    public PullToRefreshAnimationLayout(Context context) {
        super(context);
    }

    public PullToRefreshAnimationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected LoadingLayout createHeader(Context context) {
        return new AnimationLoadingLayout(context,
                context.getString(R.string.pull_to_refresh_release_label),
                context.getString(R.string.pull_to_refresh_pull_label),
                context.getString(R.string.pull_to_refresh_refreshing_label));
    }

    /** The text of the banner shown when a refresh finishes; empty for none. */
    public void setCompleteText(String text) {
        ((AnimationLoadingLayout) getHeader()).setCompleteText(text);
    }
}
