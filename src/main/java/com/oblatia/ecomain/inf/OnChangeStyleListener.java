/*
 * Single callback that reports a new style as an int type.
 */
package com.oblatia.ecomain.inf;

public interface OnChangeStyleListener {
    public void onStyleChanged(int type);
}
