/*
 * Downloads the bundle archive for mSource into the cache root through the shared DownloadManager
 * and handles the status broadcasts. A completed download whose URL equals mSource passes the
 * downloaded file to the ZipProducer built in the constructor. A failed one is reported as an
 * exception. cancel destroys the receiver, sets the cancelled flag and cancels the zip step.
 */
package com.quavolix.android.react.producers;

import com.quavolix.android.react.ReactLoader;
import com.oblatia.framework.download.DownloadConfig;
import com.oblatia.framework.download.DownloadManager;
import com.oblatia.framework.download.DownloadReceiver;
import com.oblatia.framework.download.DownloadStatus;
import com.oblatia.framework.ui.base.VelmefenApplication;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.StringUtils;

import java.io.File;

public class NetworkProducer extends AbstractProducer {
    private final static String logTag = "NetworkProducer";
    private boolean isCancelled = false;
    /**
     * Only the complete and fail statuses for this exact URL act. Progress and any other status or
     * URL fall through with no effect.
     */
    private DownloadReceiver downloadReceiver = new DownloadReceiver(VelmefenApplication.getContext()) {
        @Override
        public void onReceive(DownloadStatus status, DownloadConfig config) {
            if (StringUtils.isEqual(config.url, mSource)) {
                if (status.value() == DownloadStatus.DOWNLOAD_COMPLETE.value()) {
                    if (!isCancelled) {
                        // config.file is passed on as the untyped argument, and ZipProducer casts
                        // it to File.
                        mNextProducer.produce(config.file);
                    }
                } else if (status.value() == DownloadStatus.DOWNLOAD_FAIL.value()) {
                    if (!isCancelled) {
                        // After cancel, isCancelled blocks this report, and cancel has also
                        // cleared the listener.
                        onProduceException(new Exception("React 下载失败"));
                    }
                }
            }
        }
    };

    public NetworkProducer(String rootDir, String url, String cacheFile, AbstractProducer.ProducerListener listener) {
        // The zip step gets the same root, URL, index path and listener, so its event filter and
        // file check match this download.
        mNextProducer = new ZipProducer(rootDir, url, cacheFile, listener);
        this.mSource = url;
        this.mCacheRootdir = rootDir;
        this.mProducerListener = listener;
        this.mCache = cacheFile;
    }

    @Override
    public void produce(Object object) {
        LogUtils.log(logTag, "开始下载RN文件" + mSource + ",to" + mCacheRootdir);
        DownloadConfig params = new DownloadConfig();
        params.isBrocastProgress = true;
        params.dirPath = mCacheRootdir;
        File dir = new File(params.dirPath);
        // The target directory is created before the download starts. If creation fails, that is
        // not reported here.
        if (!dir.exists()) {
            try {
                dir.mkdirs();
            } catch (Exception e) {
            }
        }
        // This is the query-stripped source, so the receiver's URL match compares it against the
        // same string.
        params.url = mSource;
        DownloadManager.getInstance().download(ReactLoader.getInstance().getApplication(), params);
    }

    @Override
    public void cancel() {
        // Late statuses are still blocked by isCancelled even if one arrives after the receiver is
        // destroyed.
        downloadReceiver.destory();
        isCancelled = true;
        mNextProducer.cancel();
        mProducerListener = null;
    }
}
