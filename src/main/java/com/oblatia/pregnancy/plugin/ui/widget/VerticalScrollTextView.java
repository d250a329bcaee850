/*
 * Shows one string of a list at a time and, every 8 seconds, slides the current string up and out
 * and the next one up and in. start() queues a delayed message, AnimateHandler turns it into
 * scroll(), and scroll() plays the exit animation and queues the next message. The exit's end
 * listener starts the enter animation, and the enter's start listener puts the next string into
 * the TextView. setStrList() must run before start(), since scroll() reads the list and setup()
 * builds the animations.
 */
package com.oblatia.pregnancy.plugin.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.pregnancy.plugin.R;

import java.lang.ref.WeakReference;
import java.util.List;

public class VerticalScrollTextView extends RelativeLayout {

    TextView textView;
    /**
     * Index of the next string to show; it keeps growing past the list size and is wrapped with a
     * modulo when read.
     */
    int currentIndex;
    List<String> strList;
    AnimationSet enterAnimation;
    private AnimationSet exitAnimation;
    private static final int SCROLL_WHAT = 100;
    private int duration = 500;
    private Handler handler = new AnimateHandler(this);

    private static class AnimateHandler extends Handler {
        /**
         * Holds the view only through a weak reference, so a queued delayed message does not keep
         * a detached view reachable.
         */
        private final WeakReference<VerticalScrollTextView> viewRef;

        public AnimateHandler(VerticalScrollTextView view) {
            viewRef = new WeakReference<VerticalScrollTextView>(view);
        }

        /*
         * handleMessage() defines the operations to perform when the Handler receives a new Message to process.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            VerticalScrollTextView view = viewRef.get();
            // Once the view has been collected the message is dropped and nothing is requeued, so
            // the cycle ends.
            if (view != null) {
                switch (msg.what) {
                    case SCROLL_WHAT:
                        view.scroll();
                        break;
                }
            }
        }

    }


    ;

    public VerticalScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The inner TextView takes this layout's own XML attributes, so text styling set on this
        // view applies to it; it becomes a child only in setup().
        textView = new TextView(context, attrs);
        textView.setBackgroundDrawable(null);
    }

    /**
     * With fewer than two strings nothing animates, but the message is still requeued, so the 8000
     * ms timer keeps ticking until stop(); removing pending messages first keeps a single timer.
     */
    private void scroll() {
        if (strList.size() >= 2)
            textView.startAnimation(exitAnimation);
        handler.removeMessages(SCROLL_WHAT);
        handler.sendEmptyMessageDelayed(SCROLL_WHAT, 8000);
    }

    public void setStrList(List<String> strList) {
        this.strList = strList;
        setup();
    }

    public CharSequence getText() {
        return textView.getText();
    }

    /**
     * Takes effect only when initAnimations() next runs, that is on the next setStrList() with a
     * non-empty list.
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    private void setup() {
        currentIndex = 0;
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        removeAllViews();
        addView(textView, lp);
        if (strList.size() != 0) {
            // Shows the first string and leaves currentIndex at 1, so the first enter shows the
            // second. Example with [a, b, c]: a, then b, c, and a again at index 3 % 3 = 0.
            textView.setText(strList.get(currentIndex++));
            initAnimations();
        } else {
            // With an empty list the animations are not rebuilt and scroll() never animates, so
            // this default text stays.
            textView.setText(R.string.search_default);
        }
    }

    public void start() {
        if (handler.hasMessages(SCROLL_WHAT)) {
            handler.removeMessages(SCROLL_WHAT);
        }
        handler.sendEmptyMessageDelayed(SCROLL_WHAT, 8000);
    }

    public void stop() {
        if (handler.hasMessages(SCROLL_WHAT)) {
            handler.removeMessages(SCROLL_WHAT);
        }
    }

    /**
     * The enter slides the text up from one parent height below while fading from 0.3 to 1; the
     * exit lifts it by 0.6 parent heights while fading out, and fill-after keeps it hidden until
     * the enter starts.
     */
    private void initAnimations() {
        // in
        TranslateAnimation animationIn = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        AlphaAnimation alphaIn = new AlphaAnimation(0.3f, 1.0f);
        enterAnimation = new AnimationSet(true);
        enterAnimation.addAnimation(animationIn);
        enterAnimation.addAnimation(alphaIn);
        enterAnimation.setFillAfter(true);
        enterAnimation.setDuration(duration);

        // out
        exitAnimation = new AnimationSet(true);
        exitAnimation.addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, -0.6f));
        exitAnimation.addAnimation(new AlphaAnimation(1.0f, 0.0f));
        exitAnimation.setFillAfter(true);
        // The exit runs 300 ms shorter than the enter; with the default 500 the exit takes 200 ms.
        // A duration under 300 gives a zero-length exit.
        exitAnimation.setDuration(Math.max(0, duration - 300));


        enterAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Setting the text as the enter begins makes the new string the one that slides
                // in; the size check avoids a modulo by zero.
                if (strList.size() != 0)
                    textView.setText(strList.get(currentIndex++ % strList.size()));
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        exitAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Chaining exit into enter splits each scroll into two moves, with the text change
                // falling between them.
                textView.startAnimation(enterAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }
}
