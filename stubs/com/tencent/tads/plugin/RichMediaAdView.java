// Stand-in for RichMediaAdView of the Tencent ad SDK; serves no ad.
package com.tencent.tads.plugin;

public class RichMediaAdView {
}
