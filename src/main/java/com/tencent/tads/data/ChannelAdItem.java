/*
 * Holds a label, two TadItem slots (stream and focus) and a transient cached TadItem. merge
 * overlays another instance's non-null slots onto this one, so a partial update keeps the values
 * already held.
 */
package com.tencent.tads.data;

import java.io.Serializable;

public class ChannelAdItem implements Serializable {

    private static final long serialVersionUID = -403246324521102665L;

    private String label;

    private TadItem stream;

    private TadItem focus;

    /**
     * Transient, so it is null after deserialization.
     */
    private transient TadItem cachedItem;

    public ChannelAdItem() {

    }

    /**
     * Merge new ChannelAdItem's data
     */
    public void merge(ChannelAdItem src) {
        // A null source leaves this object unchanged.
        if (src == null) {
            return;
        }
        // Each slot is replaced only when the source has it: merging a source whose focus is null
        // keeps the current focus. label and cachedItem are never taken from the source.
        if (src.stream != null) {
            stream = src.stream;
        }
        if (src.focus != null) {
            focus = src.focus;
        }
    }


    public void setStream(TadItem stream) {
        this.stream = stream;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public void setFocus(TadItem focus) {
        this.focus = focus;
    }

    public TadItem getCachedItem() {
        return cachedItem;
    }

    public void setCachedItem(TadItem ti) {
        cachedItem = ti;
    }

    public String toString() {
        StringBuilder b = new StringBuilder();
        b.append(label);
        b.append(",Focus:").append(focus);
        b.append(",Stream:").append(stream);
        return b.toString();
    }
}
