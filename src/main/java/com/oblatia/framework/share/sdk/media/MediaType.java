package com.oblatia.framework.share.sdk.media;

/**
 * Kinds of shared media.
 */
public enum MediaType {
    IMAGE, VEDIO, MUSIC, TEXT, TEXT_IMAGE, WEBPAGE, EMOJI, FILE, MINIPROGRAM
}
