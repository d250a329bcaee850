package com.quavolix.crsdk.event;

/**
 * 社区首页 banner 所在界面是否可见（应用切回前台为 true）
 */
public class CommunityBannerVisibleEvent {
    private boolean bVisible;

    public CommunityBannerVisibleEvent(boolean bVisible) {
        this.bVisible = bVisible;
    }

    public boolean isbVisible() {
        return bVisible;
    }
}
