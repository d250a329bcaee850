package com.oblatia.framework.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.RelativeLayout;

import com.oblatia.framework.ui.R;

/**
 * 可以展开和折叠的View
 */
public class ExpandableAndCollapseView extends RelativeLayout {

    public static final int STATE_EXPANDED = 1;
    public static final int STATE_COLLAPSED = 0;
    
    private int state;
    private Animation layoutAnimation;
    private Animation.AnimationListener layoutAnimationListener;
    private Boolean animating = false;
    private Integer duration = 500;

    public ExpandableAndCollapseView(Context context) {
        super(context);
    }

    public ExpandableAndCollapseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public ExpandableAndCollapseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // Read the attributes
        TypedArray attributes = context.obtainStyledAttributes(attrs,
                R.styleable.ExpandableAndCollapseView);
        duration = attributes.getInt(R.styleable.ExpandableAndCollapseView_duration,
                getContext().getResources().getInteger(android.R.integer.config_shortAnimTime));
        // The state is read with getColor, so the integer value of the attribute is used directly
        // as 0 or 1.
        state = attributes.getColor(R.styleable.ExpandableAndCollapseView_defaultState,
                STATE_COLLAPSED);
        // If this view should be default collapsed then hide the view
        if (state == STATE_COLLAPSED) {
            setVisibility(GONE);
        }
        // Free memory
        attributes.recycle();
    }

    private void expandChild(final View child) {

        // Measured as MATCH_PARENT wide in its parent and WRAP_CONTENT high.
        View parent = (View) child.getParent();
        child.measure(MeasureSpec.makeMeasureSpec(parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

        // Get the Measured height
        final int measuredHeight = child.getMeasuredHeight();

        // Set the size initially to 0
        child.getLayoutParams().height = 0;

        // Make the view visible
        child.setVisibility(VISIBLE);

        layoutAnimation = new Animation() {

            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // At the end of the animation the height goes back to WRAP_CONTENT, so later
                // content changes still resize the view.
                if (interpolatedTime == 1) {
                    state = STATE_EXPANDED;
                    // Fully expanded, let the height wrap its content
                    child.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
                } else {
                    // Change thee view height based on the interpolated time
                    child.getLayoutParams().height = (int) (measuredHeight * interpolatedTime);
                }
                // Refresh the layout.
                child.requestLayout();

            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }

        };
        // How long will the animation last
        layoutAnimation.setDuration(duration);
        layoutAnimation.setAnimationListener(layoutAnimationListener);
        // Start the animation
        child.startAnimation(layoutAnimation);
    }

    private void collapseChild(final View child) {

        // Get the current measured height
        final int measuredHeight = child.getMeasuredHeight();

        layoutAnimation = new Animation() {

            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // The last frame hides the view but leaves the height near 0. The next expandChild
                // measures the view again and sets its height first.
                if (interpolatedTime == 1) {
                    // All the way collapsed, hide the view
                    child.setVisibility(GONE);
                    state = STATE_COLLAPSED;
                } else {
                    // Reduce the height of the view based on interpolated time
                    child.getLayoutParams().height = measuredHeight
                            - (int) (measuredHeight * interpolatedTime);
                    // Force a layout pass
                    child.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }

        };
        // we want this to last the specified duration
        layoutAnimation.setDuration(duration);
        layoutAnimation.setAnimationListener(layoutAnimationListener);
        // Start the animation
        child.startAnimation(layoutAnimation);
    }

    public void expand() {

        // While an animation is running, further calls are ignored. The flag is cleared after the
        // duration by a timer, not when the animation ends.
        if (!animating && state != STATE_EXPANDED) {
            expandChild(this);
            animating = true;
            // set a timer for the length of the animation
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    animating = false;
                }
            }, duration);

        }
    }

    public void collapse() {

        if (!animating && state != STATE_COLLAPSED) {
            collapseChild(this);
            animating = true;
            // set a timer for the length of the animation
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    animating = false;
                }
            }, duration);

        }
    }

    /**
     * Add an animation listener to the layout animation
     * 
     * @param animationListener
     */
    @Override
    public void setLayoutAnimationListener(Animation.AnimationListener animationListener) {
        // Kept for each later expand or collapse, which creates a new Animation.
        layoutAnimationListener = animationListener;
        if (layoutAnimation != null) {
            layoutAnimation.setAnimationListener(animationListener);
        }
    }

}
