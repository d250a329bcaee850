/*
 * Measures how long excuteExtendOperation calls take on the main thread and logs those above 30
 * ms, together with the class of the first argument. The enter hook stores the start time and
 * argument class in fields, and the exit hook subtracts that start from the current time. Both
 * hooks always hand on to IAnnaReceiver, whether or not they timed the call.
 */
package com.oblatia.pregnancy.usopp;

import android.os.Looper;

import com.quavolix.anna.client.impl.IAnnaReceiver;
import com.quavolix.anna.plugin.AnnaReceiver;
import com.oblatia.sdk.core.LogUtils;

@AnnaReceiver("** excuteExtendOperation")
public class UsoppOperationReceiver extends IAnnaReceiver {
    private static final String TAG = "UsoppOperationReceiver";
    /**
     * Set only by a main-thread enter; the exit hook measures from this value.
     */
    private long startTime = 0;
    private String argClassName;

    @Override
    public boolean onMethodEnter(String ClassName, Object object, String MethodName, Object[] param, String desc) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            startTime = System.currentTimeMillis();
            if (null != param) {
                int len = param.length;
                // An empty argument array or a null first element leaves argClassName unchanged,
                // which is null until some call supplies an argument.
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
            // A call from 2000 to 2031 ms gives costMS 31 and is logged; 2000 to 2030 is not.
            if (costMS > 30) {
                LogUtils.d(TAG, "Usopp QuavolixCost Method:==> " + t + ":" + s + "(" + argClassName + ")==>Cost::" + costMS + "ms");
            }

        }
        super.onMethodExit(t,t1,s,args,s1);
    }


}
