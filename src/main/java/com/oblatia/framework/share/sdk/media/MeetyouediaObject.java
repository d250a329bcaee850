package com.oblatia.framework.share.sdk.media;

/**
 * A shared media object: a URL or local data.
 */
public interface MeetyouediaObject {
    String toUrl();

    boolean isUrlMedia();

    MediaType getMediaType();

    byte[] toByteArray();
}
