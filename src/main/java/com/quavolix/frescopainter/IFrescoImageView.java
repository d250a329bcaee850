package com.quavolix.frescopainter;

/**
 * A view the image loader can fill (every {@link com.oblatia.sdk.common.image.LoaderImageView}).
 */
public interface IFrescoImageView {
}
