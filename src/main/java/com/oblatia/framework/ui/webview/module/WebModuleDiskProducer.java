package com.oblatia.framework.ui.webview.module;

import android.content.Context;
import android.net.Uri;

import com.quavolix.android.react.producers.AbstractProducer;
import com.quavolix.android.react.producers.NetworkProducer;

import java.io.File;

/**
 * Gives the local file of a web page template (the module reg, from the address src): the file in
 * the module's folder when it is there, else it is downloaded there first.
 */
public class WebModuleDiskProducer extends AbstractProducer {
    private boolean cancelled;

    public WebModuleDiskProducer(Context context, String reg, String src, ProducerListener listener) {
        try {
            mSource = src != null && src.contains("?") ? src.split("\\?")[0] : src;
            mProducerListener = listener;
            mCacheRootdir = WebModuleUtils.getInstance().getWebModuleDir(context, reg);
            new File(mCacheRootdir).mkdirs();
            String name = Uri.parse(mSource).getLastPathSegment();
            mCache = mCacheRootdir + File.separator + (name == null ? "index.html" : name);
            mNextProducer = new NetworkProducer(mCacheRootdir, mSource, mCache, listener);
        } catch (Exception e) {
            onProduceException(e);
        }
    }

    @Override
    public void produce(Object object) {
        if (mCache == null) {
            return;
        }
        if (new File(mCache).exists()) {
            if (!cancelled) {
                onProduceFinish(mCache);
            }
        } else if (mNextProducer != null) {
            mNextProducer.produce(object);
        }
    }

    @Override
    public void cancel() {
        cancelled = true;
        if (mNextProducer != null) {
            mNextProducer.cancel();
        }
        mProducerListener = null;
    }
}
