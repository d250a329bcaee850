/*
 * Times onCreate on the main thread, but only when the receiving object is an Android Service. It
 * logs calls over 30 ms with the current process name appended. The enter hook stores the start
 * time, and the exit hook computes the cost with the same instanceof Service check. The process
 * name is looked up only when a line is actually logged.
 */
package com.oblatia.pregnancy.usopp;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.os.Looper;

import com.quavolix.anna.client.impl.IAnnaReceiver;
import com.quavolix.anna.plugin.AnnaReceiver;
import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.sdk.core.LogUtils;

@AnnaReceiver("** onCreate")
public class UsoppServiceReceiver extends IAnnaReceiver {
    private static final String TAG = "UsoppServiceReceiver";
    private long startTime = 0;

    @Override
    public boolean onMethodEnter(String ClassName, Object object, String MethodName, Object[] param, String desc) {
        // The instanceof check limits timing to Service instances, so other components' onCreate
        // calls pass through untouched.
        if (Thread.currentThread() == Looper.getMainLooper().getThread() && object instanceof Service) {
            startTime = System.currentTimeMillis();
        }
        return super.onMethodEnter(ClassName,object,MethodName,param, desc);
    }
    /**
     * Finds this process's name by scanning the running app processes for the entry whose pid
     * equals myPid; if several matched, the last one would win. Returns an empty string if nothing
     * matches or any exception is thrown.
     */
    private String getProcessName(){
        try{
            int pid = android.os.Process.myPid();
            ActivityManager mActivityManager = (ActivityManager) QuavolixFramework.getContext().getSystemService(Context.ACTIVITY_SERVICE);
            String processName = "";
            for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
                if (appProcess.pid == pid) {
                    processName = appProcess.processName;
                }
            }
            return processName;
        }catch (Exception e){
            e.printStackTrace();
            return "";
        }

    }
    @Override
    public void onMethodExit(String t, Object t1, String s, Object[] args, String s1) {
        // Repeats the Service check from onMethodEnter so that only calls which set startTime are
        // measured.
        if (Thread.currentThread() == Looper.getMainLooper().getThread() && t1 instanceof Service) {
            long costMS = System.currentTimeMillis() - startTime;
            if (costMS > 30) {
                // getProcessName queries ActivityManager, so it is called only inside the over-30
                // ms branch.
                LogUtils.d(TAG, "Usopp QuavolixCost Method:==> " + t + ":" + s + "()==>Cost::" + costMS + "ms"+"==>process:"+getProcessName());
            }
        }
        super.onMethodExit(t,t1,s,args,s1);
    }
}
