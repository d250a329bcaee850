/*
 * Measures the time between consecutive Choreographer frames to count dropped frames, and reports
 * them to LogMonitor. start begins monitoring and posts the shared instance. Each doFrame call
 * re-posts the callback, because a posted frame callback runs only once, until stop removes it.
 * Frame timestamps live in static fields, so all instances share them.
 */
package com.oblatia.ecobase.utils;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.Choreographer;

import com.oblatia.sdk.core.LogUtils;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class SMFrameCallback implements Choreographer.FrameCallback {

    public static SMFrameCallback instance;
    /**
     * Target frame time. calcSkipFrameCount rounds it to 17 ms.
     */
    public static final float frameIntervalMs = 16.6F;
    public static long lastFrameTimeNs = 0;
    public static long currentFrameTimeNs = 0;

    private String tag = "SMFrameCallback";

    public void start() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            LogMonitor.getInstance().startMonitor();
            Choreographer.getInstance().postFrameCallback(getInstance());
        }
    }

    public static SMFrameCallback getInstance() {
        if (instance == null) {
            instance = new SMFrameCallback();
        }
        return instance;
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        // A zero timestamp marks that there is no previous frame, so nothing is measured until a
        // second frame arrives.
        if (lastFrameTimeNs == 0) {
            lastFrameTimeNs = frameTimeNanos;
            Choreographer.getInstance().postFrameCallback(this);
        } else {
            currentFrameTimeNs = frameTimeNanos;
            float value = (currentFrameTimeNs - lastFrameTimeNs) / 1000000f;
            int skipFrameCount = calcSkipFrameCount(lastFrameTimeNs, currentFrameTimeNs, frameIntervalMs);
            LogMonitor.getInstance().onFrame();
            // With the 17 ms step, more than four skipped frames means a rounded gap of at least
            // 85 ms, which is added to LogMonitor. Gaps of 18 to 84 ms are only logged.
            if (skipFrameCount > 4) {
                String str = "两次绘制时间间隔value=" + value + " skipFrameCount=" + skipFrameCount + "\n";
                LogMonitor.getInstance().addLog(str);
            } else if (skipFrameCount > 0) {
                //丢帧在0-4之间的
                LogUtils.log("LogMonitor", "两次绘制=" + value + " skipFrameCount=" + skipFrameCount + "\n");
            }
            LogMonitor.getInstance().checkDelay(52L);
            LogMonitor.getInstance().checkDelay(80L);
            LogMonitor.getInstance().checkDelay(100L);
            LogMonitor.getInstance().checkDelay(120L);
            LogMonitor.getInstance().checkDelay(160L);
            LogMonitor.getInstance().checkDelay(200L);
            // Comes after the checks so that the next gap is measured from this frame.
            lastFrameTimeNs = currentFrameTimeNs;
            Choreographer.getInstance().postFrameCallback(this);
        }
    }


    /**
     * Rounds the gap to whole milliseconds and divides by the rounded interval. A gap of 50.2 ms
     * gives 50 / 17 = 2, while 17 ms or less gives 0.
     */
    private int calcSkipFrameCount(long lastFrameTimeNs, long frameTimeNanos, float aimIntervalMs) {
        long actualTimeMs = Math.round((frameTimeNanos - lastFrameTimeNs) / 1000000f);
        long aimIntervalMsLong = Math.round(aimIntervalMs);
        if (actualTimeMs > aimIntervalMsLong) {
            int frameCount = (int) (actualTimeMs / aimIntervalMsLong);
            return frameCount;
        }

        return 0;
    }

    /**
     * lastFrameTimeNs is reset, so after a restart the first frame only records its timestamp.
     */
    public void stop() {
        Choreographer.getInstance().removeFrameCallback(getInstance());
        lastFrameTimeNs = 0;
    }


}
