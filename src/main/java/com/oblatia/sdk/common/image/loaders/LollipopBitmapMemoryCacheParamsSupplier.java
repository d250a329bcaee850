/*
 * Supplies Fresco's bitmap memory cache limits. Each get builds a new MemoryCacheParams object,
 * which is returned as a raw Object. Its total size comes from computeCacheSize, which scales with
 * the device memory class. The remaining four limits depend on whether the device runs Lollipop or
 * later.
 */
package com.oblatia.sdk.common.image.loaders;

import android.app.ActivityManager;
import android.os.Build;

import com.facebook.common.internal.Supplier;
import com.facebook.imagepipeline.cache.MemoryCacheParams;

public class LollipopBitmapMemoryCacheParamsSupplier implements Supplier {
    /**
     * This must not be null, because every get reads the memory class through it.
     */
    private ActivityManager activityManager;
    
    @Override
    public Object get() {
        return (Object) createParams();
    }

    public LollipopBitmapMemoryCacheParamsSupplier(final ActivityManager activityManager) {
        this.activityManager = activityManager;
    }

    public MemoryCacheParams createParams() {
        MemoryCacheParams bitmapCacheParams;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop and later, small fixed limits are used: 16 entries, plus 33554432 and
            // 5242880 byte caps.
            bitmapCacheParams = new MemoryCacheParams(
                    computeCacheSize(),
                    16,
                    33554432,
                    16,
                    5242880);
        } else {
            // Below Lollipop, the count is 256 and the other three limits are Integer.MAX_VALUE,
            // which effectively means unbounded.
            bitmapCacheParams = new MemoryCacheParams(
                    computeCacheSize(),
                    256,
                    Integer.MAX_VALUE,
                    Integer.MAX_VALUE,
                    Integer.MAX_VALUE);
        }
        return bitmapCacheParams;
    }

    // ---------------------------------------------------------缓存大小配置--------------------------------------------------------------

    private int computeCacheSize() {
        // The memory class is given in MB and is converted to bytes here; a memory class of 64
        // gives 67108864.
        final int memClass = this.activityManager.getMemoryClass() * 1048576;
        final int maxMemory = Math.min(memClass, Integer.MAX_VALUE);
        final int size1 = 4194304;  // 4M
        final int size2 = 6291456;  // 6M
        final int size3 = 8388608;  // 8M
        final int size4 = maxMemory / 4;
        // Below 32 MiB the size is 4M, below 64 MiB it is 6M, and Gingerbread or older gets 8M.
        // Otherwise it is a quarter of the memory, so a memory class of 256 gives 67108864 bytes.
        return maxMemory < 33554432 ? size1
                : maxMemory < 67108864 ? size2
                : android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.GINGERBREAD ? size3
                : size4;
    }

}
