package com.oblatia.pregnancy.tools.widget;

import java.lang.ref.WeakReference;

/**
 * 记下要刷新，等页面回到前台时再刷新（页面以弱引用持有）
 */
public class RefreshHolder {
    private WeakReference<Rendering> renderingRef;
    private boolean needRefresh;

    public RefreshHolder(Rendering rendering) {
        this.renderingRef = new WeakReference<Rendering>(rendering);
    }

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    public boolean isNeedRefresh() {
        return needRefresh;
    }

    /**
     * 记有刷新且页面还在时刷新一次
     */
    public void refreshIfNeeded() {
        Rendering rendering = renderingRef.get();
        if (needRefresh && rendering != null) {
            needRefresh = false;
            rendering.refreshData();
        }
    }

    public interface Rendering {
        void refreshData();
    }
}
