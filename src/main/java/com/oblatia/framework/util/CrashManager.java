package com.oblatia.framework.util;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes each uncaught exception to a file in the "crash" cache folder and then hands it on to the
 * handler that was installed before.
 */
public class CrashManager implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "CrashManager";
    private static final CrashManager INSTANCE = new CrashManager();

    private Context context;
    private Thread.UncaughtExceptionHandler previous;

    public static CrashManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        if (this.context != null) {
            return;
        }
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    public File getCrashDir() {
        return CacheDisc.getInstance(context).getDir("crash");
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        try {
            String name = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(new Date()) + ".log";
            PrintWriter writer = new PrintWriter(new FileWriter(new File(getCrashDir(), name)));
            writer.println("thread: " + thread.getName());
            throwable.printStackTrace(writer);
            writer.close();
        } catch (Exception e) {
            Log.e(TAG, "cannot write crash log", e);
        }
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }
}
