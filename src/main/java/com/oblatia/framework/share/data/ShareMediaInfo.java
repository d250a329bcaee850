package com.oblatia.framework.share.data;

import java.io.Serializable;

/**
 * The media of a share: an image or a video.
 */
public abstract class ShareMediaInfo implements Serializable {
}
