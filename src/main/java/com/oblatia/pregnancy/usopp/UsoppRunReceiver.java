/*
 * Times run calls on the main thread and logs any that exceed 30 ms. Unlike the other receivers,
 * it records no argument class. The exit log therefore shows empty parentheses after the method
 * name. The start time is shared between the enter and exit hooks through one field.
 */
package com.oblatia.pregnancy.usopp;

import android.os.Looper;

import com.quavolix.anna.client.impl.IAnnaReceiver;
import com.quavolix.anna.plugin.AnnaReceiver;
import com.oblatia.sdk.core.LogUtils;

@AnnaReceiver("** run")
public class UsoppRunReceiver extends IAnnaReceiver {
    private static final String TAG = "UsoppRunReceiver";
    /**
     * Milliseconds captured at a main-thread enter; read by the exit hook to get the cost.
     */
    private long startTime = 0;

    @Override
    public boolean onMethodEnter(String ClassName, Object object, String MethodName, Object[] param, String desc) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            startTime = System.currentTimeMillis();
        }
        return super.onMethodEnter(ClassName,object,MethodName,param, desc);
    }

    @Override
    public void onMethodExit(String t, Object t1, String s, Object[] args, String s1) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            // If the start was 100 and the exit comes at 135, costMS is 35, which passes the
            // threshold.
            long costMS = System.currentTimeMillis() - startTime;
            if (costMS > 30) {
                LogUtils.d(TAG, "Usopp QuavolixCost Method:==> " + t + ":" + s + "()==>Cost::" + costMS + "ms");
            }

        }
        super.onMethodExit(t,t1,s,args,s1);
    }


}
