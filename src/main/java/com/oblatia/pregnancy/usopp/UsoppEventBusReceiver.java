/*
 * Times each onEventMainThread call made on the main thread and logs a debug line when it runs
 * longer than 30 ms, naming the runtime class of its first argument. onMethodEnter records the
 * start time and the argument class in instance fields, and onMethodExit reads them back, so the
 * enter hook must run before the matching exit. Calls on any other thread skip the timing and go
 * straight to the base class.
 */
package com.oblatia.pregnancy.usopp;

import android.os.Looper;

import com.quavolix.anna.client.impl.IAnnaReceiver;
import com.quavolix.anna.plugin.AnnaReceiver;
import com.oblatia.sdk.core.LogUtils;

@AnnaReceiver("** onEventMainThread")
public class UsoppEventBusReceiver extends IAnnaReceiver {
    private static final String TAG = "UsoppEventBusReceiver";
    /**
     * Wall-clock start in milliseconds, written on enter and read on exit.
     */
    private long startTime = 0;
    private String argClassName;

    @Override
    public boolean onMethodEnter(String ClassName, Object object, String MethodName, Object[] param, String desc) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            startTime = System.currentTimeMillis();
            // Only a non-null first argument updates argClassName; with no arguments or a null
            // first one, the field keeps whatever it held before.
            if (null != param) {
                int len = param.length;
                if (len > 0) {
                    Object objs = param[0];
                    if (null != objs) {
                        Class objClazz = objs.getClass();
                        argClassName = objClazz.getName();
                    }
                }
            }
        }
        return super.onMethodEnter(ClassName,object,MethodName,param, desc);
    }
    @Override
    public void onMethodExit(String t, Object t1, String s, Object[] args, String s1) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            long costMS = System.currentTimeMillis() - startTime;
            // Strictly greater than 30: a 30 ms call logs nothing, while entering at 1000 and
            // exiting at 1045 logs 45ms.
            if (costMS > 30) {
                LogUtils.d(TAG, "Usopp QuavolixCost Method:==> " + t + ":" + s + "(" + argClassName + ")==>Cost::" + costMS + "ms");
            }
        }
        super.onMethodExit(t,t1,s,args,s1);
    }

}
