// Stand-in for ChannelCacheManager of the Tencent ad SDK; nothing is cached.
package com.tencent.tads.cache;

public class ChannelCacheManager {

    private static final ChannelCacheManager INSTANCE = new ChannelCacheManager();

    public static ChannelCacheManager getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled() {
        return false;
    }

    public boolean isCached(String key) {
        return false;
    }
}
