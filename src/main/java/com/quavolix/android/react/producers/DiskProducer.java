/*
 * Entry step of the chain. The constructor strips the query from the source and picks the external
 * cache dir, or the internal one when that is null. It derives the cache root and index path from
 * them, then builds a NetworkProducer, which builds its own ZipProducer. produce reports the
 * cached index bundle at once when it exists; otherwise it hands off to the download step. cancel
 * passes down the chain.
 */
package com.quavolix.android.react.producers;

import android.content.Context;

import com.quavolix.android.react.utils.QuavolixReactUtils;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.StringUtils;

import java.io.File;

public class DiskProducer extends AbstractProducer {

    private final static String logTag = "DiskProducer";
    private boolean isCancelled = false;

    public DiskProducer(Context context, String source, ProducerListener listener) {
        try {
            // The query is dropped, so a/b.zip?v=2 and a/b.zip?v=3 both become a/b.zip and share
            // one cache dir and one download URL.
            if (StringUtils.contains(source, "?")) {
                mSource = source.split("\\?")[0];
            } else {
                mSource = source;
            }
            mProducerListener = listener;
            File cacheDir = null;
            if (context.getExternalCacheDir() != null) {
                cacheDir = context.getExternalCacheDir();
            } else {
                cacheDir = context.getCacheDir();
            }
            mCacheRootdir = QuavolixReactUtils.buildCacheRootDir((cacheDir.getAbsolutePath()), mSource);
            mCache = buildIndexFilePath(mCacheRootdir);
            mNextProducer = new NetworkProducer(mCacheRootdir, mSource, mCache, mProducerListener);
        } catch (Exception e) {
            onProduceException(e);
        }
    }

    @Override
    public void produce(Object object) {
        LogUtils.log(logTag, "判断本地缓存是否存在RN:" + mSource + "," + mCache);
        // The index file existing is the only test of a valid cache. No age or version check is
        // made.
        if (!new File(mCache).exists()) {
            LogUtils.log(logTag, "执行RN下载Producer");
            mNextProducer.produce(object);
        } else {
            LogUtils.log(logTag, "本地存在" + mSource);
            if (!isCancelled) {
                onProduceFinish(mCache);
            }
        }

    }

    @Override
    public void cancel() {
        mNextProducer.cancel();
        mProducerListener = null;
    }

    /**
     * Gives <root>/index.android.bundle, the file that the zip step also checks after unpacking.
     */
    private String buildIndexFilePath(String rootDir) {
        return StringUtils.concat(new Object[]{rootDir, File.separator, mIndexFile});
    }


}
