// Stand-in for MediaView of the Youdao ad SDK; serves no ad.
package com.youdao.sdk.video;

public class MediaView {
}
