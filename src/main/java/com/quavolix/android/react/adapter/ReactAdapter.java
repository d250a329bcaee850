package com.quavolix.android.react.adapter;

import com.quavolix.android.react.ReactLoader;
import com.quavolix.android.react.exception.VelmefenReactExceptionHandler;
import com.quavolix.android.react.producers.AbstractProducer;
import com.quavolix.android.react.producers.DiskProducer;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What a React application is started with: its module, its params (JSON text), where its bundle
 * comes from (a file, a packaged asset, or an address it is downloaded from) and extra launch
 * params. The screens set it under several names (module / moduleName / e, params / extra,
 * assetsName / localAssets, bundle / bundleUrl / d, addQueryParam / putParam / a).
 */
public class ReactAdapter {
    /** The H5 page that stands for the React page, opened when it fails. */
    public String h5Source;
    public boolean debugMode;

    private String module;
    private String params;
    private String assetsName;
    private String bundle;
    private String source;
    private final Map<String, String> queryParams = new LinkedHashMap<String, String>();
    private VelmefenReactExceptionHandler exceptionHandler;
    private DiskProducer producer;
    private boolean loading;
    private Runnable onBundleReady;

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getModuleName() {
        return module;
    }

    public void setModuleName(String module) {
        this.module = module;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public String getExtra() {
        return params;
    }

    public void setExtra(String params) {
        this.params = params;
    }

    /** A bundle packaged in the app's assets. */
    public String getAssetsName() {
        return assetsName;
    }

    public void setAssetsName(String assetsName) {
        this.assetsName = assetsName;
    }

    public void setLocalAssets(String assetsName) {
        this.assetsName = assetsName;
    }

    /** A bundle file on disk. */
    public String getBundle() {
        return bundle;
    }

    public void setBundle(String bundle) {
        this.bundle = bundle;
    }

    public void setBundleUrl(String bundle) {
        this.bundle = bundle;
    }

    /** The address the bundle is downloaded from; null when none. */
    public String getSource() {
        return source;
    }

    /**
     * Downloads the bundle at source (or finds it in the cache); when it is there it becomes this
     * adapter's bundle file and the listener hears onFinish, else onException.
     */
    public void loadSource(String source, final AbstractProducer.ProducerListener listener) {
        this.source = source;
        loading = true;
        if (producer != null) {
            producer.cancel();
        }
        producer = new DiskProducer(ReactLoader.getInstance().getApplication(), source, new AbstractProducer.ProducerListener() {
            @Override
            public void onFinish(String cache) {
                bundle = cache;
                loading = false;
                if (listener != null) {
                    listener.onFinish(cache);
                }
                Runnable ready = onBundleReady;
                onBundleReady = null;
                if (ready != null) {
                    ready.run();
                }
            }

            @Override
            public void onException(String cacheDir, Exception exception) {
                loading = false;
                onBundleReady = null;
                if (listener != null) {
                    listener.onException(cacheDir, exception);
                }
            }
        });
        producer.produce(null);
    }

    /**
     * Runs the task now, or, while the bundle is still being downloaded, once it is there (not at
     * all when the download fails: the listener of loadSource hears that).
     */
    public void whenBundleReady(Runnable task) {
        if (loading) {
            onBundleReady = task;
        } else {
            task.run();
        }
    }

    public Map<String, String> getQueryParams() {
        return queryParams;
    }

    public void addQueryParam(String key, String value) {
        queryParams.put(key, value);
    }

    public void putParam(String key, String value) {
        queryParams.put(key, value);
    }

    public VelmefenReactExceptionHandler getExceptionHandler() {
        return exceptionHandler;
    }

    public void setExceptionHandler(VelmefenReactExceptionHandler exceptionHandler) {
        this.exceptionHandler = exceptionHandler;
    }
}
