// Stand-in for com.levylin.loader.helper.listener.OnReloadListener (levylin Loader): asked to load again after a failed load.
package com.levylin.loader.helper.listener;

public interface OnReloadListener {
    void onReload();
}
