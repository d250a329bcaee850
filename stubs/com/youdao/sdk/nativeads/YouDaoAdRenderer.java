// Stand-in for YouDaoAdRenderer of the Youdao ad SDK; serves no ad.
package com.youdao.sdk.nativeads;

public class YouDaoAdRenderer {
}
