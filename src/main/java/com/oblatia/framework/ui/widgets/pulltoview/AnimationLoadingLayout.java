/*
 * Builds the pull-to-refresh header that shows a two-ball indicator and a status line, and on
 * completion plays a bar that widens across the screen before handing control back. The pull view
 * reports progress through setPullProgress and isPullComplete, and moves the header through
 * onPullToRefresh, onReleaseToRefresh and onRefreshing, which swap the label or start the ball
 * spinning. onRefreshComplete stops the spin and runs startCompleteAnimation, which fades out the
 * ball and label and grows loadingImage. After the configured delay, finishRefresh restores the
 * header and notifies the IRefreshFinish listener.
 */
package com.oblatia.framework.ui.widgets.pulltoview;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.widgets.pulltorefreshview.LoadingLayout;
import com.oblatia.sdk.core.DeviceUtils;

/**
 * 加载时候的动画LoadingLyout
 *
 */

public class AnimationLoadingLayout extends LoadingLayout {

    private BallView ballView;
    private TextView contentText;
    private TextView loadingText;// 刷新完成的文案
    private ImageView loadingImage;// 完成动画的载体
    private RelativeLayout loadingLayout;// 展示刷新完成的layout容器
    /**
     * Both startWidth and screenWidth are pixel values set in the constructor, and they give the
     * start and end of the completion bar's width animation.
     */
    private int startWidth = 0;// 动画效果的起始宽度
    private int screenWidth = 0;// 屏幕宽度
    private String completeText = "刷新完成";// 刷新完成的文案
    private String pullLabel;
    private String refreshingLabel;
    private String releaseLabel;
    /**
     * With the defaults, the bar grows for 500 ms and then stays on screen for 1000 + 100 ms
     * before finishRefresh runs.
     */
    private int loadingTextDismissDelay = 1000;// 刷新完成的文案展示时间
    private int showCompleteTextDuration = 500;// 刷新完成的文案动画展示时长


    @SuppressLint("ResourceAsColor")
    public AnimationLoadingLayout(Context context,  String pullLabel,   String releaseLabel, String refreshingLabel) {
        super(context);

        // Inflating with this as the root attaches the layout to this header, so every view below
        // is looked up inside it.
        ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.item_pulltorefresh_animation,this);
        ballView =  viewGroup.findViewById(R.id.ballView);
        contentText =  viewGroup.findViewById(R.id.tvContent);
        contentText.setText(pullLabel);
        loadingText =  viewGroup.findViewById(R.id.tvLoading);
        loadingText.setText(completeText);
        loadingImage =  viewGroup.findViewById(R.id.ivLoading);
        loadingLayout =  viewGroup.findViewById(R.id.rlLoading);
        // The completion layer starts hidden and is only shown while startCompleteAnimation runs.
        loadingLayout.setVisibility(GONE); // 默认隐藏完成动画页面
        this.pullLabel = pullLabel;
        this.refreshingLabel = refreshingLabel;
        this.releaseLabel = releaseLabel;

        // A 20 dp width converted to pixels, so the bar starts as a small visible strip and not
        // from zero.
        startWidth = DeviceUtils.dip2px(context, 20.0F);
        screenWidth = DeviceUtils.getScreenWidth(context);

    }


    @Override
    public void onRefreshComplete() {
        try {
            // The spin is stopped first so the ball collapses before it is faded out. Any
            // exception from either call is only printed; if stopRotation throws, the completion
            // animation and the finish callback never run.
            ballView.stopRotation();

            startCompleteAnimation();// 开启完成动画
        }catch (Exception e){
            e.printStackTrace();
        }


    }

    /**
     * drawRadio is passed straight to the ball; when visible is false the ball updates its state
     * without redrawing.
     */
    public void setPullProgress(float drawRadio, boolean visible) { // 设置下拉进度。setPullProgress
        ballView.setPullProgress(drawRadio, visible);

    }

    /**
     * This is true only when the ball offset is exactly 15, which happens when the last progress
     * passed in was exactly 1.
     */
    public boolean isPullComplete() {
        return ballView.isPullFull();
    }

    /**
     * 获取loading动画完成文案的展示时间
     *
     * @return
     */
    protected int getLoadingTextDissmissDelay() {
        return loadingTextDismissDelay;
    }

    /**
     * 设置加载完成动画文案展示时长 （毫秒为单位）
     *
     * @param duration
     */
    protected void setLoadingTextDissmissDelay(int duration) {
        this.loadingTextDismissDelay = duration;
    }

    /**
     * 获取完成动画展示  从左开始覆盖View 到右覆盖View 总时长
     *
     * @return
     */
    public int getShowCompleteTextDuration() {
        return showCompleteTextDuration;
    }

    /**
     * 设置完成动画展示  从左开始覆盖View 到右覆盖View 总时长
     *
     * @param duration
     */
    public void setShowCompleteTextDuration(int duration) {
        this.showCompleteTextDuration = duration;
    }

    public void setRotationStart(float currentRotate){
        ballView.setRotationStart(currentRotate);
    }

    @Override
    public void onPullToRefresh() {
        contentText.setText(pullLabel);
    }

    @Override
    public void onRefreshing() {
        ballView.startRotation();
        contentText.setText(refreshingLabel);
    }

    @Override
    public void onReleaseToRefresh() {
        contentText.setText(releaseLabel);
    }

    @Override
    public void onReset() {

    }

    /**
     * The text is stored and also pushed to the completion label, so it takes effect even if the
     * constructor has already run.
     */
    public void setCompleteText(String complete) {
        this.completeText = complete;
        if (loadingText != null) {
            loadingText.setText(completeText);
        }
    }

    /**
     * 将流程完成
     */
    private void finishRefresh() {
        // Hides the completion layer and resets the label to releaseLabel. It then restores full
        // opacity on the label and ball, which startCompleteAnimation had set to 0.
        loadingLayout.setVisibility(GONE); // 隐藏动画
        contentText.setText(releaseLabel);

        // 恢复contentTest 状态
        if (contentText.getAlpha() == 0) {
            contentText.setAlpha(1);
            ballView.setAlpha(1);
        }

        // The listener is notified only after the header has been restored, so it sees the header
        // in its resting state.
        if (finishListener != null) {
            finishListener.onRefreshFinish();
        }
    }

    /**
     * 开始完成动画
     */
    private void startCompleteAnimation() {
        try {
            // 隐藏其他的内容
            contentText.setAlpha(0);
            ballView.setAlpha(0);

            loadingLayout.setVisibility(VISIBLE); // 展示动画

            // 1.以startWidth 的宽度动态变化到 screenWidth
            final ValueAnimator valueAnimator = ValueAnimator.ofInt(startWidth, screenWidth);

            // The image is reset to the start width before the animator runs, so a repeated
            // completion does not start from the previous full width.
            ViewGroup.LayoutParams params = loadingImage.getLayoutParams();
            params.width = startWidth;
            loadingImage.setLayoutParams(params);

            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {

                    int width = (int) animation.getAnimatedValue();
                    ViewGroup.LayoutParams params = loadingImage.getLayoutParams();
                    params.width = width;
                    loadingImage.setLayoutParams(params);

                    // ValueAnimator delivers its end value on the last frame, so this check fires
                    // once. For example, on a 1080 px screen it fires when the width reaches 1080.
                    // The listener then removes itself, so later frames cannot post a second
                    // finish.
                    if (width == screenWidth) {// 动画完成
                        valueAnimator.removeUpdateListener(this);

                        // 延迟执行隐藏动画
                        (new Handler()).postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                finishRefresh();
                            }
                        }, loadingTextDismissDelay + 100);
                    }
                }
            });
            valueAnimator.setDuration(showCompleteTextDuration);
            valueAnimator.start();
        }catch (Exception e){
            e.printStackTrace();
            // If anything fails while setting up the animation, the header is restored at once so
            // the finish listener is still called.
            finishRefresh();
        }
    }

    @Override
    public int getScrollMiniHeight() {
        // For example, a 60 px tall header yields a minimum scroll of 60 px and a maximum of 240
        // px.
        return getHeight(); // 保证手指抬起始到top 距离，就是一个getHeight的距离
    }

    @Override
    public int getScrollMaxHeight() {
        return getHeight()*4; // 设置要展示4个高度的拉出图像
    }

    private IRefreshFinish finishListener;

    /**
     * 完成刷新回调
     *
     * @param listener
     */
    public void setFinishListener(IRefreshFinish listener) {
        this.finishListener = listener;
    }

    public interface IRefreshFinish {
        public void onRefreshFinish();
    }
}
