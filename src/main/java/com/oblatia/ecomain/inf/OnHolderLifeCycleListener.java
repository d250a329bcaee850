/*
 * Single callback that hands a BaseSpecialHolder to its listener.
 */
package com.oblatia.ecomain.inf;

import com.oblatia.ecomain.holder.BaseSpecialHolder;

public interface OnHolderLifeCycleListener {
    void onHolderEvent(BaseSpecialHolder superItemException);
}
