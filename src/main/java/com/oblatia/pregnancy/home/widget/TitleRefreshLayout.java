/*
 * A title bar with a tap-to-refresh area. A tap checks the network, starts a refresh through the
 * listener (or the controller when there is none) and spins the icon until stopRefresh. A count
 * posted as MSG_SET_COUNT through the private handler sets the result text. When connected, it
 * also starts a slide driven by self-posted messages: expandStep grows refreshText's top margin,
 * waits COLLAPSE_DELAY, and then collapseStep shrinks the margin back and ends the refresh.
 * isRefreshing, scrollOffset and isLastReadTrigger are shared across these steps.
 */
package com.oblatia.pregnancy.home.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.home.base.PregnancyHomeApp;
import com.oblatia.pregnancy.home.controller.HomeFragmentController;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.NetWorkStatusUtils;

import java.lang.ref.WeakReference;

public class TitleRefreshLayout extends RelativeLayout {
    private LinearLayout refreshLayout;
    private TextView titleText;
    private TextView refreshText;
    private ImageView refreshIcon;

    private Handler handler;
    public static final int MSG_SET_COUNT = 0x3B9;
    public static final int MSG_EXPAND_STEP = 0x3BB;
    public static final int MSG_COLLAPSE_STEP = 0x3BC;
    private static final int SCROLL_STEP = 10;
    private static final int SCROLL_STEP_BACK = 10;
    private static final int COLLAPSE_DELAY = 800;
    /**
     * Current slide distance in pixels. Each expand step raises it by SCROLL_STEP until it reaches
     * the 50dp pixel limit, and each collapse step lowers it by SCROLL_STEP_BACK down to zero or
     * below.
     */
    private int scrollOffset;

    /**
     * Set when a tap starts a refresh and cleared by stopRefresh. While it is set, further taps
     * still log the event but start nothing.
     */
    private boolean isRefreshing;
    private onRefreshListener refreshListener;
    private RotateAnimation rotateAnimation;
    private HomeFragmentController controller;

    private View bottomDivider;

    private View topDivider;

    public void setController(HomeFragmentController controller) {
        this.controller = controller;
    }

    public void setBottomDividerVisible(int visible) {
        if (bottomDivider != null) bottomDivider.setVisibility(visible);
    }

    public void setTopDividerVisible(int visible) {
        if (topDivider != null) topDivider.setVisibility(visible);
    }

    /**
     * Holds the layout weakly so that delayed step messages waiting in the queue do not keep a
     * discarded view reachable. Once the layout is collected, messages are dropped.
     */
    private static class RefreshHandler extends Handler {
        private final WeakReference<TitleRefreshLayout> layoutRef;

        public RefreshHandler(TitleRefreshLayout layout) {
            this.layoutRef = new WeakReference<TitleRefreshLayout>(layout);
        }

        @Override
        public void handleMessage(Message msg) {
            TitleRefreshLayout layout = layoutRef.get();
            if (layout == null) return;
            if (msg.what == MSG_SET_COUNT) {
                layout.setRefreshCount(msg.arg1);
            } else if (msg.what == MSG_EXPAND_STEP) {
                layout.expandStep();
            } else if (msg.what == MSG_COLLAPSE_STEP) {
                layout.collapseStep();
            }
        }
    }

    public TitleRefreshLayout(Context context) {
        super(context);
        init(context, null);
    }

    public TitleRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // layout_type picks the inflated layout: 0 selects item_homepage_topic_title, and any
        // other value (default 1) selects the _2 variant. Both layouts must contain every id
        // bindViews looks up.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TitleRefreshLayout);
        int layoutType = array.getInteger(R.styleable.TitleRefreshLayout_layout_type, 1);
        array.recycle();
        // Created with the no-argument Handler constructor, so step messages run on the looper of
        // the thread that builds the view.
        handler = new RefreshHandler(this);
        if (layoutType == 0) {
            ViewFactory.from(getContext()).getLayoutInflater().inflate(R.layout.item_homepage_topic_title, this);
        } else {
            ViewFactory.from(getContext()).getLayoutInflater().inflate(R.layout.item_homepage_topic_title_2, this);
        }
        bindViews();
        // One full turn every 500 ms about the icon's center, repeating without end until
        // stopRefresh cancels it.
        rotateAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setRepeatMode(Animation.RESTART);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setDuration(500);
    }

    private void bindViews() {
        titleText = (TextView) findViewById(R.id.tvTitleName);
        topDivider = findViewById(R.id.topDivider);
        bottomDivider = findViewById(R.id.bottom_divider);
        refreshText = (TextView) findViewById(R.id.tv_refresh);
        refreshIcon = (ImageView) findViewById(R.id.iv_refresh);
        refreshLayout = (LinearLayout) findViewById(R.id.ll_refresh);
        // The tap is logged first, even when the network check or isRefreshing then stops the
        // refresh.
        refreshLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only refreshFromLastRead sets this flag and only this branch clears it, so it
                // marks just the click that method performs.
                if (isLastReadTrigger) {
                    AnalysisClickAgent.onEvent(PregnancyHomeApp.getContext(), new AnalysisClickAgent.Param("hjxht-sx").appendParam("位置", "上次阅读"));
                    isLastReadTrigger = false;
                } else {
                    AnalysisClickAgent.onEvent(PregnancyHomeApp.getContext(), new AnalysisClickAgent.Param("hjxht-sx").appendParam("位置", "顶部"));
                }
                if (!NetWorkStatusUtils.isNetworkAvailable(getContext())) {
                    ToastUtils.showToastById(getContext(), R.string.network_failed);
                    return;
                } else {
                    if (!isRefreshing) {
                        if (null != refreshListener) {
                            refreshListener.onRefresh();
                        } else {
                            // Without a listener the controller is used, so setController must
                            // have been called before a tap.
                            controller.loadNewsTalk(PregnancyHomeApp.getContext(), "pull", null);
                        }
                        // Icon spin and isRefreshing start together; stopRefresh undoes both.
                        refreshIcon.startAnimation(rotateAnimation);
                        isRefreshing = true;
                    }
                }
            }
        });
    }

    private boolean isLastReadTrigger = false;

    public void setTitleName(String title) {
        titleText.setText(title);
    }

    public void refreshFromLastRead() {
        isLastReadTrigger = true;
        // Goes through the click listener, so this path gets the same network check and
        // isRefreshing guard as a real tap.
        refreshLayout.performClick();
    }

    public void stopRefresh() {
        rotateAnimation.cancel();
        isRefreshing = false;
    }

    public void resumeRefreshAnimation() {
        // 仍在刷新但动画未运行时重新启动旋转动画
        if (isRefreshing) {
            refreshIcon.startAnimation(rotateAnimation);
        }

    }

    public void setListener(onRefreshListener listener) {
        this.refreshListener = listener;
    }

    /**
     * Runs from MSG_SET_COUNT. A count of zero or less shows the no-new-topics text. When not
     * connected no slide runs, so this path does not reach stopRefresh.
     */
    private void setRefreshCount(int count) {
        if (count > 0) {
            refreshText.setText(getContext().getString(R.string.refresh_topic, count));
        } else {
            refreshText.setText(R.string.refresh_topic_none);
        }
        if (NetWorkStatusUtils.isConnected(getContext())) {
            expandStep();
        }
    }

    private void expandStep() {
        // Example: if the 50dp limit is 100 px, offsets 10 through 90 each set a top margin of
        // offset plus 5dp, one every 10 ms, since SCROLL_STEP also serves as the delay. At 100 the
        // expansion stops and the collapse is posted 800 ms later.
        int maxMargin = DeviceUtils.dip2px(getContext(), 50);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) refreshText.getLayoutParams();
        scrollOffset += SCROLL_STEP;
        if (scrollOffset < maxMargin) {
            layoutParams.setMargins(0, scrollOffset + DeviceUtils.dip2px(getContext(), 5), 0, 0);
            refreshText.setLayoutParams(layoutParams);
            handler.sendEmptyMessageDelayed(MSG_EXPAND_STEP, SCROLL_STEP);
        } else {
            handler.sendEmptyMessageDelayed(MSG_COLLAPSE_STEP, COLLAPSE_DELAY);
        }
    }

    private void collapseStep() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) refreshText.getLayoutParams();
        // Continuing the example, offsets 90 down to 10 are shown every 10 ms. At 0 the margin is
        // reset and stopRefresh ends the spin and clears isRefreshing.
        scrollOffset -= SCROLL_STEP_BACK;
        if (scrollOffset > 0) {
            layoutParams.setMargins(0, scrollOffset + DeviceUtils.dip2px(getContext(), 5), 0, 0);
            handler.sendEmptyMessageDelayed(MSG_COLLAPSE_STEP, SCROLL_STEP_BACK);
        } else {
            layoutParams.setMargins(0, 0, 0, 0);
            stopRefresh();
        }
        // Applied after both branches so the final zero margin also takes effect.
        refreshText.setLayoutParams(layoutParams);
    }

    public interface onRefreshListener {
        public void onRefresh();
    }
}
