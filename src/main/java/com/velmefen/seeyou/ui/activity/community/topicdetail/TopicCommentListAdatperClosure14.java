/*
 * Animation listener bound to one comment row's view holder. Its only effect is hiding the
 * holder's animationText when the animation ends; cancel, repeat and start are ignored.
 */
package com.velmefen.seeyou.ui.activity.community.topicdetail;

import android.view.View;

import com.nineoldandroids.animation.Animator;

class TopicCommentListAdatperClosure14 implements Animator.AnimatorListener {
    final TopicCommentListAdatper adapter;
    final TopicCommentListAdatper.ViewHolder holder;

    TopicCommentListAdatperClosure14(TopicCommentListAdatper adatper, TopicCommentListAdatper.ViewHolder viewHolder) {
        this.adapter = adatper;
        this.holder = viewHolder;
    }

    /**
     * Nothing is needed here, because a cancelled animator of this kind also reports
     * onAnimationEnd, which does the hiding.
     */
    @Override
    public void onAnimationCancel(Animator arg0) {
    }

    @Override
    public void onAnimationEnd(Animator arg0) {
        // Gone, so the text also stops taking layout space.
        this.holder.animationText.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animator arg0) {
    }

    @Override
    public void onAnimationStart(Animator arg0) {
    }
}
