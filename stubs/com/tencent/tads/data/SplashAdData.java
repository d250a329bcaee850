// Stand-in for SplashAdData of the Tencent ad SDK; serves no ad.
package com.tencent.tads.data;

public class SplashAdData {
}
