package com.oblatia.dilutions.interfaces;

import com.oblatia.dilutions.data.DilutionsData;

/**
 * Sees the jumps to one path before they happen.
 */
public interface DilutionsPathInterceptor {

    /** True stops the jump; false lets it go on (with any change made to the intent). */
    boolean intercept(DilutionsData data);
}
