// Stand-in for the Aliyun/Qupai short-video SDK (native engine, served by no registry): turns the native engine's
// result codes into the SDK's public codes (the same numbers; 0 is success).
package com.aliyun.querrorcode;

public class AliyunErrorCodeInternal {
    public static final int OK = 0;

    public static int getErrorByNative(int nativeCode) {
        return nativeCode;
    }
}
