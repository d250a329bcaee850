// Stand-in for com.facebook.react.common.LifecycleState (React Native): the state of a React instance's host.
package com.facebook.react.common;

public enum LifecycleState {
    BEFORE_CREATE,
    BEFORE_RESUME,
    RESUMED
}
