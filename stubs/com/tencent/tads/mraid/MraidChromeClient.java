// Stand-in for MraidChromeClient of the Tencent ad SDK; serves no ad.
package com.tencent.tads.mraid;

public class MraidChromeClient {
}
