// Stand-in for AdLoader of the Tencent ad SDK; serves no ad.
package com.tencent.tads.loader;

public class AdLoader {
}
