// Stand-in for AdParams of the Tencent ad SDK; request parameters of the SDK.
package com.tencent.tads.utility;

public class AdParams {

    public static int appId;
}
