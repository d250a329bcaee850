package com.quavolix.anna.client.impl;

/**
 * Receives the calls of the methods a woven receiver follows: on entry (returning true skips the
 * method) and on exit.
 */
public abstract class IAnnaReceiver {

    public boolean onMethodEnter(String className, Object target, String methodName, Object[] args, String desc) {
        return false;
    }

    public void onMethodExit(String className, Object target, String methodName, Object[] args, String desc) {
    }
}
