/*
 * Finishes the expand or collapse animation of the my-forums list by setting the toggle text, and
 * on collapse also calls the fragment's access$4000 helper with true.
 */
package com.velmefen.seeyou.ui.activity.community.main;

import com.velmefen.seeyou.p_community.R;
import com.nineoldandroids.animation.Animator;

class ModeCommunityFeedsFragmentMyForumsAnimatorListener implements Animator.AnimatorListener {

    final ModeCommunityFeedsFragment fragment;
    /**
     * The direction the animation was started in: true for expanding, false for collapsing.
     */
    final boolean expanded;

    ModeCommunityFeedsFragmentMyForumsAnimatorListener(ModeCommunityFeedsFragment modecommunityfeedsfragment, boolean flag) {
        super();
        this.fragment = modecommunityfeedsfragment;
        this.expanded = flag;
    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // The helper runs only at the end of a collapse, once the list has reached its short
        // height.
        if (!expanded) {
            ModeCommunityFeedsFragment.access$4000(fragment, true);
        }
        // Expanded shows the pull_up string and collapsed shows expand_down, so the label names
        // the action the next tap will take.
        if (expanded) {
            fragment.showMoreText.setText(R.string.pull_up);
        } else {
            fragment.showMoreText.setText(R.string.expand_down);
        }
    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }

    @Override
    public void onAnimationStart(Animator animator) {

    }
}
