/*
 * A toggle that shows one of two stacked icons for the collected or uncollected state. A click
 * asks the OnCollectButtonClickListener about the state the user wants. Only if it returns true
 * does the view switch through setCollectState and then play a scale-and-fade swap between the
 * icons. Callers can also use setCollectState directly to set the state without animation.
 */
package com.velmefen.seeyou.ui.activity.community.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velmefen.seeyou.p_community.R;
import com.oblatia.framework.skin.ViewFactory;

public class CollectButton extends LinearLayout {
    private Context context;

    private ImageView noCollectIcon;
    private ImageView collectIcon;
    private OnCollectButtonClickListener clickListener;
    /**
     * Starts false, matching the initial icon visibility set in initView.
     */
    private boolean collected = false;

    public CollectButton(Context context) {
        super(context);
        initView(context);
    }

    public CollectButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        setGravity(Gravity.CENTER);
        this.context = context;
        View view = ViewFactory.from(this.context).getLayoutInflater().inflate(R.layout.layout_community_collect_button, this);
        noCollectIcon = (ImageView) view.findViewById(R.id.iv_no_collect);
        noCollectIcon.setVisibility(VISIBLE);
        collectIcon = (ImageView) view.findViewById(R.id.iv_collect);
        collectIcon.setVisibility(GONE);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    // Without a listener, or when the listener returns false, a click changes
                    // nothing.
                    if (clickListener.onCollectClick(!collected)) {
                        setCollectState(!collected);
                        // Runs after setCollectState, so collected already holds the new state.
                        // setCollectState leaves only the new icon visible, and the animation then
                        // shows the old icon again so it can shrink away.
                        playCollectAnimation(collected);
                    }
                }
            }
        });
    }

    private void playCollectAnimation(boolean collected) {
        clearAnimations();

        ImageView shownIcon;
        ImageView hiddenIcon;

        if (collected) {
            shownIcon = collectIcon;
            hiddenIcon = noCollectIcon;
        } else {
            shownIcon = noCollectIcon;
            hiddenIcon = collectIcon;
        }

        AnimationSet disappearAnimation = new AnimationSet(false);
        // Fill-after keeps the outgoing icon at scale 0 and alpha 0 once the animation ends, even
        // though it stays VISIBLE.
        disappearAnimation.setFillAfter(true);

        // Both sets scale about the icon centre over 240 ms, so the two icons swap in place.
        Animation scaleDis = new ScaleAnimation(1f, 0f, 1f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleDis.setDuration(240);
        scaleDis.setInterpolator(new AccelerateDecelerateInterpolator());

        disappearAnimation.addAnimation(scaleDis);

        Animation alphaDis = new AlphaAnimation(1f, 0f);
        alphaDis.setDuration(240);
        alphaDis.setInterpolator(new DecelerateInterpolator());

        disappearAnimation.addAnimation(alphaDis);

        AnimationSet appearAnimation = new AnimationSet(false);

        Animation scaleAppear = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAppear.setDuration(240);

        appearAnimation.addAnimation(scaleAppear);

        Animation alphaAppear = new AlphaAnimation(0f, 1f);
        alphaAppear.setDuration(240);
        alphaAppear.setInterpolator(new AccelerateInterpolator());

        appearAnimation.addAnimation(alphaAppear);

        // The outgoing icon must be VISIBLE for its disappear animation to draw. It stays VISIBLE
        // afterwards and relies on the fill-after end state to look hidden.
        hiddenIcon.setVisibility(VISIBLE);
        hiddenIcon.startAnimation(disappearAnimation);
        shownIcon.setVisibility(VISIBLE);
        shownIcon.startAnimation(appearAnimation);
    }

    public void setCollectState(boolean collected) {
        this.collected = collected;

        // Cancels any running toggle animation, so the plain visibility below takes effect at
        // once.
        clearAnimations();

        if (collected) {
            collectIcon.setVisibility(VISIBLE);
            noCollectIcon.setVisibility(GONE);
        } else {
            collectIcon.setVisibility(GONE);
            noCollectIcon.setVisibility(VISIBLE);
        }
    }

    public void setOnCollectButtonClickListener(OnCollectButtonClickListener listener) {
        this.clickListener = listener;
    }

    public boolean isCollected() {
        return collected;
    }

    /**
     * Clearing also drops the fill-after end state of a finished toggle animation.
     */
    public void clearAnimations() {
        collectIcon.clearAnimation();
        noCollectIcon.clearAnimation();
    }

    /**
     * Receives the requested new state and returns whether the change is accepted.
     */
    public interface OnCollectButtonClickListener {
        boolean onCollectClick(boolean collection);
    }
}
