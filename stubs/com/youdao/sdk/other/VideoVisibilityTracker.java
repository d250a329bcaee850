// Stand-in for VideoVisibilityTracker of the Youdao ad SDK; serves no ad.
package com.youdao.sdk.other;

public class VideoVisibilityTracker {
}
