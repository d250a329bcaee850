// Stand-in for com.facebook.common.internal.Supplier (Fresco): supplies a value.
package com.facebook.common.internal;

public interface Supplier<T> {
    T get();
}
