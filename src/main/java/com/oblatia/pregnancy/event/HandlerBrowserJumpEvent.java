package com.oblatia.pregnancy.event;

import android.net.Uri;

/**
 * 浏览器唤起的跳转，由首页启动后处理
 */
public class HandlerBrowserJumpEvent {
    private Uri jumpData;

    public HandlerBrowserJumpEvent(Uri jumpData) {
        this.jumpData = jumpData;
    }

    public Uri getJumpData() {
        return jumpData;
    }
}
