package com.oblatia.framework.imageuploader;

/**
 * The kind of file uploaded (it chooses the folder it goes to on the server).
 */
public enum ImageUploaderMediaType {
    IMAGE(0, "image"),
    AUDIO(1, "audio"),
    VIDEO(2, "video"),
    YOUBAOBAO_VIDEO(3, "youbaobao/video"),
    DB(4, "db");

    private final int value;
    private final String folder;

    ImageUploaderMediaType(int value, String folder) {
        this.value = value;
        this.folder = folder;
    }

    public int value() {
        return value;
    }

    public String getFolder() {
        return folder;
    }

    public static ImageUploaderMediaType valueOf(int value) {
        for (ImageUploaderMediaType t : values()) {
            if (t.value == value) {
                return t;
            }
        }
        return IMAGE;
    }
}
