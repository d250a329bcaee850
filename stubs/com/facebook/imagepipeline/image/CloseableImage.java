// Stand-in for com.facebook.imagepipeline.image.CloseableImage (Fresco): a decoded image that is released
// when closed.
package com.facebook.imagepipeline.image;

import java.io.Closeable;

public abstract class CloseableImage implements Closeable, ImageInfo {
    @Override
    public abstract void close();

    public abstract boolean isClosed();
}
