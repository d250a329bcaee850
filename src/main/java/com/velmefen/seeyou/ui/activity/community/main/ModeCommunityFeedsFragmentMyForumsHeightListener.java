/*
 * Resizes the my-forums list on each animation frame by writing the animated height into its
 * layout params.
 */
package com.velmefen.seeyou.ui.activity.community.main;

import android.widget.LinearLayout;

import com.nineoldandroids.animation.ValueAnimator;

class ModeCommunityFeedsFragmentMyForumsHeightListener implements ValueAnimator.AnimatorUpdateListener {

    final ModeCommunityFeedsFragment fragment;

    ModeCommunityFeedsFragmentMyForumsHeightListener(ModeCommunityFeedsFragment modecommunityfeedsfragment) {
        super();
        this.fragment = modecommunityfeedsfragment;
    }

    public void onAnimationUpdate(ValueAnimator valueanimator) {
        // The cast requires the list's parent to be a LinearLayout.
        LinearLayout.LayoutParams layoutparams = (LinearLayout.LayoutParams) fragment.myForumsListView
                .getLayoutParams();
        // The animator must produce Integer values, for example one built with ofInt; a float
        // animator would fail this cast.
        layoutparams.height = ((Integer) valueanimator.getAnimatedValue()).intValue();
        // Setting the params again is what triggers a new layout with the changed height.
        fragment.myForumsListView.setLayoutParams(layoutparams);
    }
}
