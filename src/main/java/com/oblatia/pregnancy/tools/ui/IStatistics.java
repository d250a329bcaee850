/*
 * Declares one no-argument method, recordStatistics, for implementers to define.
 */
package com.oblatia.pregnancy.tools.ui;

public interface IStatistics {
    void recordStatistics();
}
