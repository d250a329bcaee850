// Stand-in for RichMediaAdView of the Tencent ad SDK; the rich media ad shown around an MRAID view; shows nothing.
package com.tencent.tads.plugin;

public class RichMediaAdView {
}
