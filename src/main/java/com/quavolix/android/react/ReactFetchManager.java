/*
 * Prefetches bundles: prefetchAll walks the link table held by ReactLinksManager and starts a
 * DiskProducer, built on the loader's Application, for each entry whose RN URL carries prefetch=1.
 */
package com.quavolix.android.react;

import com.quavolix.android.react.data.ReactLinksData;
import com.quavolix.android.react.producers.DiskProducer;
import com.quavolix.android.react.utils.QuavolixReactUtils;

import java.util.concurrent.CopyOnWriteArrayList;

public class ReactFetchManager {
    public static ReactFetchManager getInstance() {
        return Holder.instance;
    }

    /**
     * The JVM creates the single instance when getInstance first touches this holder class.
     */
    private static class Holder {
        public static ReactFetchManager instance = new ReactFetchManager();
    }

    private ReactFetchManager() {

    }

    public void produceToDisk(String dirPath, String url) {
        DiskProducer producer = new DiskProducer(ReactLoader.getInstance().getApplication(), url, null);
        producer.produce(null);
    }

    public void prefetchAll() {
        String dirPath = QuavolixReactUtils.getBundleDir(ReactLoader.getInstance().getApplication());
        CopyOnWriteArrayList<ReactLinksData> links = ReactLinksManager.getInstance().getLinks();
        // Iterating a CopyOnWriteArrayList reads a snapshot, so a concurrent loadConfig cannot
        // break this loop.
        for (ReactLinksData link : links) {
            if (ReactLinksManager.getInstance().isPrefetch(link.getRnUrl())) {
                produceToDisk(dirPath, link.getRnUrl());
            }
        }
    }
}
