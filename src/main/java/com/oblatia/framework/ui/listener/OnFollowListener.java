package com.oblatia.framework.ui.listener;

/**
 * Told the new follow status after following or unfollowing someone. Callers report through a();
 * a listener may take it under any of the names its module uses.
 */
public interface OnFollowListener {
    default void a(int followStatus) {
        onFollowChanged(followStatus);
    }

    default void onFollowChanged(int followStatus) {
        onFollow(followStatus);
    }

    default void onFollow(int followStatus) {
        onFollowStatusChanged(followStatus);
    }

    default void onFollowStatusChanged(int followStatus) {
    }
}
