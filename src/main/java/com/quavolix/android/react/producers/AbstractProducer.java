/*
 * Runs a chain of producers that finds or builds a cached React bundle. Each subclass holds the
 * source, the cache root and the index file path, and may pass work on through mNextProducer.
 * Results go to the ProducerListener through onProduceFinish or onProduceException. The EventBus
 * helpers check registration first, so calling them twice does not register or unregister twice.
 */
package com.quavolix.android.react.producers;

import de.greenrobot.event.EventBus;

/**
 * 1、判断本地是否存在RN，如果存在返回给界面加载；
 * 2、如果本地不存在，则执行下载Producer
 * 3、下载Producer执行完成，触发ZIP Producer,执行压缩文件解压
 * 4、解压完成后，触发onFinish,回调给界面加载
 */
public abstract class AbstractProducer {
    /**
     * 默认的索引文件名
     */
    protected static final String mIndexFile = "index.android.bundle";
    /**
     * Source URL of the bundle. Subclasses compare it with download and unzip events to pick out
     * their own callbacks.
     */
    protected String mSource;
    /**
     * 缓存文件的根目录
     */
    protected String mCacheRootdir;
    /**
     * 缓存文件的路径，index.bundle文件路径
     */
    protected String mCache;
    /**
     * Next step in the chain. It stays null unless a subclass constructor sets it.
     */
    protected AbstractProducer mNextProducer = null;
    protected ProducerListener mProducerListener = null;

    public AbstractProducer() {
    }

    abstract public void produce(Object object);

    abstract public void cancel();

    public void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public String getCacheRootDir() {
        return mCacheRootdir;
    }

    public void onProduceFinish(String file) {
        if (mProducerListener != null) {
            mProducerListener.onFinish(file);
        }
    }

    /**
     * The stack trace is printed even when no listener is set. The listener receives the cache
     * root directory, not the index file path.
     */
    public void onProduceException(Exception e) {
        e.printStackTrace();
        if (mProducerListener != null) {
            mProducerListener.onException(getCacheRootDir(), e);
        }
    }

    /**
     * Producer 执行完成或异常时的回调
     */
    public interface ProducerListener {
        void onFinish(String cache);

        void onException(String cacheDir, Exception exception);
    }

}
