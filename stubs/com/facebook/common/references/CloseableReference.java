// Stand-in for com.facebook.common.references.CloseableReference (Fresco): a reference to a Closeable
// value that is closed when the reference is.
package com.facebook.common.references;

import java.io.Closeable;
import java.io.IOException;

public final class CloseableReference<T extends Closeable> implements Closeable {
    private T mValue;

    private CloseableReference(T value) {
        mValue = value;
    }

    public static <T extends Closeable> CloseableReference<T> of(T value) {
        return value == null ? null : new CloseableReference<>(value);
    }

    public synchronized T get() {
        if (mValue == null) {
            throw new IllegalStateException("CloseableReference is closed");
        }
        return mValue;
    }

    public synchronized boolean isValid() {
        return mValue != null;
    }

    @Override
    public synchronized void close() {
        if (mValue != null) {
            try {
                mValue.close();
            } catch (IOException e) {
                // a value that fails to close is dropped all the same
            }
            mValue = null;
        }
    }

    public static void closeSafely(CloseableReference<?> ref) {
        if (ref != null) {
            ref.close();
        }
    }
}
