/*
 * Final step. It unzips the downloaded archive into the cache root through ReactZipManager, then
 * waits for a ZipEvent delivered on the main thread through EventBus. It registers on the bus in
 * its constructor and unregisters only in cancel. Success needs both the event's flag and the
 * index file on disk.
 */
package com.quavolix.android.react.producers;

import com.quavolix.android.react.zip.ReactZipManager;
import com.quavolix.android.react.zip.ZipEvent;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.StringUtils;

import java.io.File;

public class ZipProducer extends AbstractProducer {
    protected boolean isCancelled = false;

    public ZipProducer(String rootDir, String url, String cacheFile, AbstractProducer.ProducerListener listener) {
        registerEventBus();
        this.mSource = url;
        this.mCacheRootdir = rootDir;
        this.mProducerListener = listener;
        this.mCache = cacheFile;
    }

    @Override
    public void produce(Object object) {
        LogUtils.log("React Zip:", "正在解压:" + mSource + ",to" + mCacheRootdir);
        // The argument must be a File; anything else throws ClassCastException here.
        File zipFile = (File) object;
        ReactZipManager.getInstance().unzip(mSource, zipFile, mCacheRootdir);
    }

    public void onEventMainThread(ZipEvent event) {
        // Events for other sources are ignored, so several chains can share the bus.
        if (StringUtils.isEqual(mSource, event.source)) {
            File cache = new File(mCache);
            // A success event with no index file still counts as failure, e.g. an archive without
            // index.android.bundle at its root.
            if (event.success && cache.exists()) {
                onProduceFinish(mCache);
            } else {
                onProduceException(new Exception("React 解压失败:" + mSource + ",to:" + mCache));
            }
        }
    }

    @Override
    public void cancel() {
        unregisterEventBus();
        isCancelled = true;
        mProducerListener = null;
    }
}
