// Stand-in for ResourceCacheManager of the Tencent ad SDK; nothing is cached.
package com.tencent.tads.cache;

public class ResourceCacheManager {

    private static final ResourceCacheManager INSTANCE = new ResourceCacheManager();

    public static ResourceCacheManager getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled() {
        return false;
    }

    public boolean isCached(String key) {
        return false;
    }
}
