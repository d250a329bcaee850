package com.oblatia.framework.imageuploader;

/**
 * The storage service a file goes to.
 */
public enum ImageupLoaderType {
    QINIU(0),
    OSS(1);

    private final int value;

    ImageupLoaderType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    public static ImageupLoaderType valueOf(int value) {
        for (ImageupLoaderType t : values()) {
            if (t.value == value) {
                return t;
            }
        }
        return QINIU;
    }
}
