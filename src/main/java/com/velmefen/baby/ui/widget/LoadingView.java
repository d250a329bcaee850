/*
 * Draws a loading indicator: a spinning image centered in a container that is centered
 * horizontally, switched by the state constants. setStatus always makes the view visible first.
 * The loading state shows the container and starts one rotation per second, while the failed and
 * empty states hide the container and stop the rotation. hide also takes the whole view out of the
 * layout.
 */
package com.velmefen.baby.ui.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.oblatia.framework.ui.R;

/**
 * 自定义界面 加载中 动画界面
 *
 */
public class LoadingView extends LinearLayout {
    public ImageView loadingImage;// 转子
    public RelativeLayout container;// 中间内容

    /**
     * State codes for setStatus and showStatus; any other value only makes the view visible.
     */
    public static final int STATE_LOADING = 1;
    public static final int STATE_FAILED = 2;
    public static final int STATE_EMPTY = 3;
    private String loadingText = null;
    private String failedText = null;
    private String emptyText = null;


    public LoadingView(Context context) {
        super(context);
        init(context);
    }

    public LoadingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        setOrientation(VERTICAL);
        container = new RelativeLayout(context);
        loadingImage = new ImageView(context);
        loadingImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // This framework drawable is the default image; setLoadingResourceId can replace it.
        loadingImage.setImageResource(R.drawable.loading);
        //display中间转动圈圈
        RelativeLayout.LayoutParams lpLoading = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        lpLoading.addRule(RelativeLayout.CENTER_IN_PARENT);
        container.addView(loadingImage,lpLoading);
        LayoutParams lpcoutainer = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lpcoutainer.gravity = Gravity.CENTER_HORIZONTAL;
        addView(container,lpcoutainer);
    }



    public void setLoadingResourceId(int resourceId) {
        if (loadingImage != null) {
            loadingImage.setImageResource(resourceId);
        }
    }

    /**
     * Turns from 0 to 360 degrees around the image's centre (0.5 of its own width and height),
     * linear, 1000 ms per turn, restarting until clearAnimation is called.
     */
    private RotateAnimation getRotateAnimation() {
        RotateAnimation rotateAnimation = new RotateAnimation(
                0f,
                360f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(1000);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatMode(Animation.RESTART);
        return rotateAnimation;
    }

    public void showStatus(int state, String text) {
        switch (state) {
            case STATE_LOADING:
                loadingText = text;
                break;
            case STATE_FAILED:
                failedText = text;
                break;
            case STATE_EMPTY:
                emptyText = text;
                break;
            default:
                break;
        }
        setStatus(state);
        // All three texts are reset after setStatus returns, whichever state was set, so they live
        // only during that call.
        failedText = null;
        loadingText = null;
        emptyText = null;
    }

    public void setStatus(int state){
        show();
        switch (state) {
            case STATE_LOADING:// 加载中效果
                container.setVisibility(View.VISIBLE);
                loadingImage.setVisibility(View.VISIBLE);
                // Starting the rotation only when none is attached keeps repeated loading calls
                // from restarting it mid-turn.
                if(loadingImage.getAnimation() == null) {
                    loadingImage.startAnimation(getRotateAnimation());
                }
                break;
            case STATE_FAILED:// 加载失败
                container.setVisibility(View.GONE);
                loadingImage.clearAnimation();
                break;
            case STATE_EMPTY://空数据展示
                container.setVisibility(View.GONE);
                loadingImage.clearAnimation();
                break;
            default:
                break;
        }
    }


    /**
     * Uses the failed state, so the view stays visible with its container gone; call hide to
     * remove the view from the layout.
     */
    public void hideLoading() {
        setStatus(STATE_FAILED);
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
        loadingImage.clearAnimation();
        container.setVisibility(View.GONE);
    }

}
