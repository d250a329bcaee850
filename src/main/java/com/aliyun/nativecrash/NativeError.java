/*
 * Defines an Error whose message has the thread number appended. Its stack trace is rebuilt so
 * that the frames in the shared static natSt array come first, followed by the Java frames.
 */
package com.aliyun.nativecrash;

public class NativeError extends Error {
    static StackTraceElement[] natSt = new StackTraceElement[0];
    private static final long serialVersionUID = 1L;

    public NativeError(String msg, int tid) {
        super(msg + " in thread " + tid);
    }

    public Throwable fillInStackTrace() {
        super.fillInStackTrace();
        StackTraceElement[] jaSt = getStackTrace();
        // One slot is dropped because the first Java frame is skipped; with 2 frames in natSt and
        // 5 Java frames, the result holds 6 elements.
        StackTraceElement[] elements = new StackTraceElement[natSt.length
                + jaSt.length - 1];
        int index = 0;
        for (int i = 0; i < natSt.length; i++) {
            elements[index++] = natSt[i];
        }
        for (int i = 1; i < jaSt.length; i++) {
            elements[index++] = jaSt[i];
        }
        setStackTrace(elements);
        return this;
    }
}
