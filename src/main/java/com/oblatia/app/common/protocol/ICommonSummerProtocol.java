package com.oblatia.app.common.protocol;

import com.oblatia.framework.summer.ProtocolShadow;

/**
 * What the shared modules ask of the app through the protocol "CommonSummerProtocol".
 */
@ProtocolShadow("CommonSummerProtocol")
public interface ICommonSummerProtocol {

    /** The colour of links made from plain text. */
    int getConvertStringAutoLinkColor();
}
