/*
 * Provides a pull-to-refresh header. A ball view tracks pull progress and spins while refreshing,
 * and a label switches between the pull, release and refreshing texts. When refreshComplete is
 * called, the ball stops and the label and ball fade to zero alpha. If completion text is set, an
 * image then stretches horizontally from a small width to the full screen over
 * showCompleteTextDuration. After loadingTextDismissDelay plus 100 ms, finishRefresh hides that
 * strip, restores the pull text and alpha, and notifies the finish listener.
 */
package com.quavolix.android.react.widget;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavolix.android.react.R;
import com.oblatia.framework.ui.widgets.pulltorefreshview.LoadingLayout;
import com.oblatia.framework.ui.widgets.pulltoview.BallView;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.StringUtils;

public class AnimationLoadingLayout extends LoadingLayout {
    private String releaseText;
    private String refreshingText;
    private String pullText;
    private TextView contentText;
    private RelativeLayout loadingLayout;
    private ImageView loadingImage;
    private TextView completeTextView;
    /**
     * Set to 20dp converted to pixels in the constructor. It is the first width of the stretch
     * animation.
     */
    private int minScaleWidth = 0;// 铺开的起始最小值
    private int screenWidth = 0;// 屏幕的宽度
    private String completeText = "刷新完成";// 完成文案
    /**
     * Used directly in the post-animation delay, with 100 ms added. The getter reports 0 when
     * there is no completion text.
     */
    private int loadingTextDismissDelay = 1000;// 加载框 在动画结束后的延迟时间
    private int showCompleteTextDuration = 500;// 显示动画铺满的持续时间
    private BallView ballView;

    public interface IRefreshFinish {
        void onRefreshFinished();
    }

    private IRefreshFinish refreshFinishListener;

    @SuppressLint("ResourceAsColor")
    public AnimationLoadingLayout(Context context, String releaseLabel, String pullLabel,
                                  String refreshingLabel) {
        super(context);
        // Inflating with this as root attaches the layout to this view, so headerView is this
        // layout and the lookups below search its children.
        ViewGroup headerView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.react_item_pulltorefresh_animation, this);
        ballView = (BallView) headerView.findViewById(R.id.ballView);
        contentText = (TextView) headerView.findViewById(R.id.tvContent);
        contentText.setText(releaseLabel);
        completeTextView = (TextView) headerView.findViewById(R.id.tvLoading);
        completeTextView.setText(completeText);
        loadingImage = (ImageView) headerView.findViewById(R.id.ivLoading);
        loadingLayout = (RelativeLayout) headerView.findViewById(R.id.rlLoading);
        // Hidden until startCompleteAnimation shows it. finishRefresh hides it again.
        loadingLayout.setVisibility(INVISIBLE);
        releaseText = releaseLabel;
        pullText = pullLabel;
        refreshingText = refreshingLabel;
        // Together these two values set the animation range, for example 60 px to 1080 px.
        minScaleWidth = DeviceUtils.dip2px(context, 20.0F);
        screenWidth = DeviceUtils.getScreenWidth(context);
    }

    /**
     * 刷新完成
     */
    @Override
    public void refreshComplete() {
        // Failures are only printed, so a broken header does not break the caller's refresh flow.
        try {
            ballView.stopRotation();
            startCompleteAnimation();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 设置拉出的进度
     *
     * @param progress
     */
    public void setBallProgress(float progress, boolean isScrollingDown) {
        ballView.setPullProgress(progress, isScrollingDown);
    }

    /**
     * ball是否动画中的
     * @return
     */
    public boolean isBallAnimating(){
        return ballView.isPullFull();
    }

    /**
     * Returns 0 when the completion text is empty, so callers waiting on this value do not wait
     * for a strip that may not be shown.
     */
    public int getLoadingTextDissmissDelay() {
        if (StringUtils.isEmpty(completeText)) {
            return 0;
        }
        return loadingTextDismissDelay;
    }

    protected void setLoadingTextDissmissDelay(int delay) {
        loadingTextDismissDelay = delay;
    }

    public String getLoadingText() {
        return completeText;
    }

    public int getShowCompleteTextDuration() {
        if (StringUtils.isEmpty(completeText)) {
            return 0;
        }
        return showCompleteTextDuration;
    }

    public void setShowCompleteTextDuration(int duration) {
        showCompleteTextDuration = duration;
    }

    /**
     * 设置旋转角度
     */
    public void setRotationStart(float rotation) {
        ballView.setRotationStart(rotation);
    }


    /**
     * 开始刷新
     */
    @Override
    public void refreshing() {
        ballView.startRotation();
        contentText.setText(refreshingText);
    }

    public void setCompleteText(String text) {
        completeText = text;
        if (completeTextView != null) {
            completeTextView.setText(completeText);
        }
    }

    private void finishRefresh() {
        loadingLayout.setVisibility(INVISIBLE);
        contentText.setText(pullText);
        // Restores alpha only if the completion animation zeroed it, which shows the label and
        // ball for the next pull.
        if (contentText.getAlpha() == 0) {
            contentText.setAlpha(1.0f);
            ballView.setAlpha(1.0f);
        }
        if (refreshFinishListener != null) {
            refreshFinishListener.onRefreshFinished();
        }
    }


    @Override
    public int getScrollMiniHeight() {
        return getHeight();
    }

    @Override
    public int getScrollMaxHeight() {
        // The header may be dragged to four times its own height, for example a 50 px header can
        // reach 200 px.
        return getHeight() * 4;
    }

    @Override
    public void reset() {

    }

    @Override
    public void releaseToRefresh() {
        contentText.setText(releaseText);
    }

    @Override
    public void pullToRefresh() {
        contentText.setText(pullText);
    }

    /**
     * 完成样式的动画
     */
    private void startCompleteAnimation() {
        try {
            contentText.setAlpha(0);
            ballView.setAlpha(0);
            // With no completion text, the header finishes at once and the stretch animation is
            // skipped.
            if (StringUtils.isNull(completeText)) {
                finishRefresh();
                loadingLayout.setVisibility(INVISIBLE);
                return;
            }
            loadingLayout.setVisibility(VISIBLE);
            loadingImage.setVisibility(VISIBLE);

            // The animated width is turned into a horizontal scale: from 60 to 1080 px the scale
            // goes from about 0.056 to 1.0.
            final ValueAnimator widthAnimator = ValueAnimator.ofInt(minScaleWidth, screenWidth);
            widthAnimator.addUpdateListener(
                    new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            Integer v = (Integer) animation.getAnimatedValue();
                            //水平方向从最小宽度逐渐铺满屏幕
                            LogUtils.log("test", "v:" + v);
                            loadingImage.setScaleX((float) v / screenWidth);
                            // An int animator ends on its end value, so this branch runs when the
                            // animation completes. Removing the listener ensures only one delayed
                            // finish is posted.
                            if (v == screenWidth) {
                                //铺满屏幕后延迟结束刷新
                                widthAnimator.removeUpdateListener(this);
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        finishRefresh();
                                    }
                                }, loadingTextDismissDelay + 100);
                            }
                        }
                    }
            );
            widthAnimator.setDuration(showCompleteTextDuration);
            widthAnimator.start();
        } catch (Exception e) {
            e.printStackTrace();
            // If the animation cannot run, the header is restored and the listener is still
            // notified.
            finishRefresh();
        }
    }

    public void setRefreshFinishListener(IRefreshFinish refreshFinishListener) {
        this.refreshFinishListener = refreshFinishListener;
    }
}
