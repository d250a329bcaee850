// Stand-in for com.facebook.react.bridge.JavaScriptModule (React Native): an interface whose methods call
// into JavaScript.
package com.facebook.react.bridge;

public interface JavaScriptModule {
}
