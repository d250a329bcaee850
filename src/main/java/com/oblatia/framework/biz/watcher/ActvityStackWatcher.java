package com.oblatia.framework.biz.watcher;

/**
 * The older name of {@link com.oblatia.framework.watcher.ActivityStackWatcher}.
 */
public class ActvityStackWatcher extends com.oblatia.framework.watcher.ActivityStackWatcher {
}
