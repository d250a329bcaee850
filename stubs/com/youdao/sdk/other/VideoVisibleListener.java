// Stand-in for VideoVisibleListener of the Youdao ad SDK; serves no ad.
package com.youdao.sdk.other;

public class VideoVisibleListener {
}
