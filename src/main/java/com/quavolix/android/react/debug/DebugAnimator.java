package com.quavolix.android.react.debug;

/**
 * Held by the React screen for its debug tools; it keeps no state of its own.
 */
public class DebugAnimator {
}
