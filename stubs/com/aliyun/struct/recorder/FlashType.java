// Stand-in for the Aliyun/Qupai short-video SDK (native engine, served by no registry): the flash modes; the
// name is the platform camera's flash-mode value ("off", "auto", "on", "torch").
package com.aliyun.struct.recorder;

public enum FlashType {
    OFF("off"),
    AUTO("auto"),
    ON("on"),
    TORCH("torch");

    private final String mode;

    FlashType(String mode) {
        this.mode = mode;
    }

    @Override
    public String toString() {
        return mode;
    }
}
