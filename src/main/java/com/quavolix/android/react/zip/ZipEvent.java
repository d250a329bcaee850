package com.quavolix.android.react.zip;

/**
 * Posted on EventBus when a downloaded bundle archive has been unpacked (or failed to).
 */
public class ZipEvent {
    /** The address the archive was downloaded from. */
    public final String source;
    public final boolean success;
    /** The folder it was unpacked into. */
    public final String dir;

    public ZipEvent(String source, boolean success, String dir) {
        this.source = source;
        this.success = success;
        this.dir = dir;
    }
}
