package com.oblatia.sdk.common.image.processor;

/**
 * Sees the address of every picture the image loader is asked for, before it loads.
 */
public abstract class ImageProcessor {

    public abstract void process(String url);

    /** The name the processor is known by. */
    public String getName() {
        return getClass().getName();
    }
}
