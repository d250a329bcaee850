// Stand-in for com.facebook.react.bridge.Callback (React Native): a JavaScript function that native code
// may call back once.
package com.facebook.react.bridge;

public interface Callback {
    void invoke(Object... args);
}
