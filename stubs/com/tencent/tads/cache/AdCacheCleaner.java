// Stand-in for AdCacheCleaner of the Tencent ad SDK; nothing is cached.
package com.tencent.tads.cache;

public class AdCacheCleaner {

    public static void clearCache() {
    }
}
