package com.oblatia.sdk.core;

import android.util.Log;

/**
 * Logging through android.util.Log, switched by {@link #setEnable}. A message given with extra
 * arguments is used as a format string; a Throwable among the arguments is logged with its trace.
 */
public class LogUtils {

    private static final String DEFAULT_TAG = "Oblatia";
    private static boolean enable = true;
    private static java.io.File logFile;

    /** Also appends every line to this file (null: only to the system log). */
    public static synchronized void setLogFile(java.io.File file) {
        logFile = file;
        if (file != null && file.getParentFile() != null) file.getParentFile().mkdirs();
    }

    public static void setEnable(boolean on) {
        enable = on;
    }

    public static boolean isEnable() {
        return enable;
    }

    private static void print(int level, String tag, String msg, Object... args) {
        if (!enable) return;
        Throwable t = null;
        String text = msg == null ? "null" : msg;
        if (args != null && args.length > 0) {
            if (args[args.length - 1] instanceof Throwable) {
                t = (Throwable) args[args.length - 1];
            }
            boolean onlyThrowable = t != null && args.length == 1;
            if (!onlyThrowable) {
                try {
                    text = String.format(text, args);
                } catch (Exception e) {
                    StringBuilder sb = new StringBuilder(text);
                    for (Object o : args) sb.append(' ').append(o);
                    text = sb.toString();
                }
            }
        }
        String tg = tag == null || tag.length() == 0 ? DEFAULT_TAG : tag;
        if (t != null) text = text + '\n' + Log.getStackTraceString(t);
        Log.println(level, tg, text);
        java.io.File f = logFile;
        if (f != null) {
            synchronized (LogUtils.class) {
                java.io.Writer w = null;
                try {
                    w = new java.io.OutputStreamWriter(new java.io.FileOutputStream(f, true), "UTF-8");
                    w.write(System.currentTimeMillis() + " " + tg + ": " + text + "\n");
                } catch (Exception ignored) {
                } finally {
                    if (w != null) {
                        try {
                            w.close();
                        } catch (Exception ignored) {
                        }
                    }
                }
            }
        }
    }

    // verbose
    public static void verbose(String msg) { print(Log.VERBOSE, null, msg); }
    public static void verbose(String tag, String msg, Object... args) { print(Log.VERBOSE, tag, msg, args); }
    public static void v(String msg) { print(Log.VERBOSE, null, msg); }
    public static void v(String tag, String msg, Object... args) { print(Log.VERBOSE, tag, msg, args); }

    // debug
    public static void d(String msg) { print(Log.DEBUG, null, msg); }
    public static void d(String tag, String msg, Object... args) { print(Log.DEBUG, tag, msg, args); }
    public static void debug(String msg) { print(Log.DEBUG, null, msg); }
    public static void debug(String tag, String msg, Object... args) { print(Log.DEBUG, tag, msg, args); }
    public static void debugWithTag(String tag, String msg) { print(Log.DEBUG, tag, msg); }
    public static void debugMessage(String msg) { print(Log.DEBUG, null, msg); }
    public static void log(String msg) { print(Log.DEBUG, null, msg); }
    public static void log(String tag, String msg, Object... args) { print(Log.DEBUG, tag, msg, args); }
    public static void logWithTag(String tag, String msg) { print(Log.DEBUG, tag, msg); }
    public static void logMessage(String msg) { print(Log.DEBUG, null, msg); }
    public static void print(String msg) { print(Log.DEBUG, null, msg); }
    public static void printLog(String msg) { print(Log.DEBUG, null, msg); }

    // info
    public static void i(String msg) { print(Log.INFO, null, msg); }
    public static void i(String tag, String msg, Object... args) { print(Log.INFO, tag, msg, args); }
    public static void info(String msg) { print(Log.INFO, null, msg); }
    public static void info(String tag, String msg, Object... args) { print(Log.INFO, tag, msg, args); }
    public static void infoMessage(String msg) { print(Log.INFO, null, msg); }
    public static void logInfo(String tag, String msg) { print(Log.INFO, tag, msg); }

    // warn
    public static void w(String msg) { print(Log.WARN, null, msg); }
    public static void w(String tag, String msg, Object... args) { print(Log.WARN, tag, msg, args); }
    public static void warn(String msg) { print(Log.WARN, null, msg); }
    public static void warn(String tag, String msg, Object... args) { print(Log.WARN, tag, msg, args); }

    // error
    public static void e(String msg) { print(Log.ERROR, null, msg); }
    public static void e(String tag, String msg, Object... args) { print(Log.ERROR, tag, msg, args); }
    public static void error(String msg) { print(Log.ERROR, null, msg); }
    public static void error(String tag, String msg, Object... args) { print(Log.ERROR, tag, msg, args); }
    public static void logError(String msg) { print(Log.ERROR, null, msg); }
}
