// Stand-in for MraidAdView of the Tencent ad SDK; serves no ad.
package com.tencent.tads.mraid;

public class MraidAdView {
}
