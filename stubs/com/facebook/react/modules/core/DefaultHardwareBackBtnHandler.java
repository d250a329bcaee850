// Stand-in for com.facebook.react.modules.core.DefaultHardwareBackBtnHandler (React Native): what the host
// does with a back press that JavaScript did not take.
package com.facebook.react.modules.core;

public interface DefaultHardwareBackBtnHandler {
    void invokeDefaultOnBackPressed();
}
