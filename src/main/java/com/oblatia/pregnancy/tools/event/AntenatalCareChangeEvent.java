/*
 * Pairs a care record id with a changed flag, both final and fixed at construction.
 */
package com.oblatia.pregnancy.tools.event;

public class AntenatalCareChangeEvent
{
    /**
     * 产检单ID
     */
    public final int careId;
    /**
     * 是否去更改
     */
    public final boolean changed;

    public AntenatalCareChangeEvent(int careId, boolean changed)
    {
        this.careId = careId;
        this.changed = changed;
    }
}
