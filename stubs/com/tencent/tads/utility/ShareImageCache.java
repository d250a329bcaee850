// Stand-in for ShareImageCache of the Tencent ad SDK; serves no ad.
package com.tencent.tads.utility;

public class ShareImageCache {
}
