package com.oblatia.framework.biz.watcher;

/**
 * The older name of {@link com.oblatia.framework.watcher.BehaviorActivityWatcher}.
 */
public class BehaviorActivityWatcher extends com.oblatia.framework.watcher.BehaviorActivityWatcher {
}
