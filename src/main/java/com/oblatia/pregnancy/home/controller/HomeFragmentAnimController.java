/*
 * Frame-by-frame animation state for the home fragment. Each method moves one view by one step per
 * call and keeps its position in fields, so the caller drives the animation by calling the methods
 * repeatedly. The class is a singleton, so that state carries over between calls and between
 * views. A null view returns without advancing the step.
 */
package com.oblatia.pregnancy.home.controller;

import android.view.View;

import com.oblatia.pregnancy.home.R;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * 首页Fragment的动画控制
 */
@Singleton
public class HomeFragmentAnimController {

    /**
     * The state constants are 0, 1 and 3; they serve only as switch labels in driftTranslation.
     */
    private final int stateStart = 0;
    private final int stateRight = 1;
    private final int stateLeft = 3;
    private float translateY = -3;
    private float translateX = -3;
    private int moveState = 0;
    // ------------------------- anim flags ------------------------

    // floating animation
    private float floatOffset = -20;
    private boolean floatingUp = true;
    // scaling animation
    private boolean scalingDown = true;
    /**
     * Scale starts at 0.97 and oscillates between about 0.97 and just above 1 in steps of 0.005.
     */
    private float scale = 0.97f;
    // ------------------------ background bubble animation resource -----------------------
    private boolean reverseDirection;
    private int bubbleFrame = 0;
    private final int[] bubbleResIds = new int[]{
            R.drawable.home_beiyun_bubble01,
            R.drawable.home_beiyun_bubble02,
            R.drawable.home_beiyun_bubble03,
            R.drawable.home_beiyun_bubble04,
            R.drawable.home_beiyun_bubble05,
            R.drawable.home_beiyun_bubble06,
            R.drawable.home_beiyun_bubble07,
            R.drawable.home_beiyun_bubble08,
            R.drawable.home_beiyun_bubble09,
            R.drawable.home_beiyun_bubble10,
            R.drawable.home_beiyun_bubble11,
            R.drawable.home_beiyun_bubble12,
            R.drawable.home_beiyun_bubble13,
            R.drawable.home_beiyun_bubble14,
            R.drawable.home_beiyun_bubble15,
    };

    @Inject
    public HomeFragmentAnimController() {
    }

    /**
     * 放大缩小
     */
    public void pulseScale(View view) {
        if (view == null) {
            return;
        }
        // The flag is rechecked before each step. While scalingDown is true the scale grows by
        // 0.005, until it passes 1; then it shrinks until it reaches 0.97 or less.
        if (scale > 1f) {
            scalingDown = false;
        } else if (scale <= 0.97f) {
            scalingDown = true;
        }

        if (scalingDown) {
            scale += 0.005f;
        } else {
            scale -= 0.005f;
        }
        view.setScaleX(scale);
        view.setScaleY(scale);
    }

    /**
     * 背景气泡动画
     */
    public void animateBubble(View textureView) {
        if (null == textureView) {
            return;
        }
        textureView.setBackgroundResource(bubbleResIds[bubbleFrame]);
        // Index 14 is the last of the 15 resource ids, so the frames run 0 to 14 and back to 0
        // without leaving the array.
        if (bubbleFrame == 14) {
            reverseDirection = true;
        } else if (bubbleFrame == 0) {
            reverseDirection = false;
        }

        if (reverseDirection) {
            bubbleFrame--;
        } else {
            bubbleFrame++;
        }
    }

    /**
     * 漂移动画
     */
    public void driftTranslation(View view) {
        if (view == null) {
            return;
        }
        // The three states trace a triangle. In stateStart x rises from -3 to 3.5. In stateRight x
        // falls while y rises until y passes 3. In stateLeft y falls until it drops below -3. The
        // call that switches state does not move the view.
        switch (moveState) {
            case stateStart:
                if (translateX > 3) {
                    moveState = stateRight;
                } else {
                    translateX += 0.5f;
                }
                break;
            case stateRight:
                if (translateY > 3) {
                    moveState = stateLeft;
                } else {
                    translateX -= 0.5f;
                    translateY += 0.5f;
                }
                break;
            case stateLeft:
                if (translateY < -3) {
                    moveState = stateStart;
                } else {
                    translateY -= 0.5f;
                }
                break;
        }
        view.setTranslationY(translateY);
        view.setTranslationX(translateX);
    }

    /**
     * 上下移动动画
     */
    public void floatVertical(View view) {
        if (view == null) {
            return;
        }
        // Starting at -20 and moving upward by 2, the offset climbs to 12, falls to -22 and
        // repeats, so it stays between -22 and 12.
        if (floatOffset > 10) {
            floatingUp = false;
        } else if (floatOffset < -20) {
            floatingUp = true;
        }
        if (floatingUp) {
            floatOffset += 2f;
        } else {
            floatOffset -= 2f;
        }
        view.setTranslationY(floatOffset);
    }
}
