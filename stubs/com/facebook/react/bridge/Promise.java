// Stand-in for com.facebook.react.bridge.Promise (React Native): the answer a native method gives to a
// JavaScript call.
package com.facebook.react.bridge;

public interface Promise {
    void resolve(Object value);

    void reject(String code, String message);

    void reject(String code, Throwable e);

    void reject(String code, String message, Throwable e);
}
