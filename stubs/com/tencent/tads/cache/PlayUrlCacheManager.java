// Stand-in for PlayUrlCacheManager of the Tencent ad SDK; nothing is cached.
package com.tencent.tads.cache;

public class PlayUrlCacheManager {

    private static final PlayUrlCacheManager INSTANCE = new PlayUrlCacheManager();

    public static PlayUrlCacheManager getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled() {
        return false;
    }

    public boolean isCached(String key) {
        return false;
    }
}
