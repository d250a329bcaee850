// Stand-in for com.facebook.react.bridge.NativeModule (React Native): a module of native methods that
// JavaScript calls.
package com.facebook.react.bridge;

public interface NativeModule {
    String getName();
}
