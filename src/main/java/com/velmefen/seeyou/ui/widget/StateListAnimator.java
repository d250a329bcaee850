package com.velmefen.seeyou.ui.widget;

import android.util.StateSet;
import android.view.View;
import android.view.animation.Animation;

import java.util.ArrayList;
import java.util.List;

/**
 * 按视图状态（按下/松开...）播放的补间动画：状态变成某组状态时播放对应的动画。
 */
public class StateListAnimator {

    private static class Tuple {
        final int[] specs;
        final Animation animation;
        final Animation.AnimationListener listener;

        Tuple(int[] specs, Animation animation, Animation.AnimationListener listener) {
            this.specs = specs;
            this.animation = animation;
            this.listener = listener;
        }
    }

    private final List<Tuple> tuples = new ArrayList<Tuple>();
    private Tuple lastMatch;
    private View target;

    public void addState(int[] specs, Animation animation, Animation.AnimationListener listener) {
        tuples.add(new Tuple(specs, animation, listener));
    }

    void setTarget(View target) {
        this.target = target;
    }

    /**
     * 视图的状态变了：找到第一组匹配的状态，与上次不同就播放它的动画
     */
    void setState(int[] state) {
        Tuple match = null;
        for (Tuple tuple : tuples) {
            if (StateSet.stateSetMatches(tuple.specs, state)) {
                match = tuple;
                break;
            }
        }
        if (match == lastMatch) {
            return;
        }
        lastMatch = match;
        if (match != null && target != null) {
            match.animation.setAnimationListener(match.listener);
            target.startAnimation(match.animation);
        }
    }
}
