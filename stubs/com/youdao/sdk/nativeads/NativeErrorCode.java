// Stand-in for NativeErrorCode of the Youdao ad SDK; the stand-in native loader always reports NETWORK_NO_FILL.
package com.youdao.sdk.nativeads;

public enum NativeErrorCode {
    EMPTY_AD_RESPONSE,
    INVALID_REQUEST_URL,
    CONNECTION_ERROR,
    UNSPECIFIED,
    NETWORK_INVALID_STATE,
    NETWORK_NO_FILL,
    NETWORK_TIMEOUT
}
