package com.oblatia.framework.summer;

/**
 * Result callback passed across modules through protocol calls.
 */
public interface Callback {
    Object call(Object... args);
}
