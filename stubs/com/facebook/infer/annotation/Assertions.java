// Stand-in for com.facebook.infer.annotation.Assertions (Facebook Infer annotations): checks that a value is
// there.
package com.facebook.infer.annotation;

public class Assertions {
    private Assertions() {
    }

    public static <T> T assertNotNull(T object) {
        if (object == null) {
            throw new AssertionError();
        }
        return object;
    }

    public static <T> T assertNotNull(T object, String explanation) {
        if (object == null) {
            throw new AssertionError(explanation);
        }
        return object;
    }
}
