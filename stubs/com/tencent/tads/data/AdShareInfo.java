// Stand-in for AdShareInfo of the Tencent ad SDK; what a landing page shares.
package com.tencent.tads.data;

import java.io.Serializable;

public class AdShareInfo implements Serializable {

    private final String title;
    private final String subtitle;
    private final String logo;
    private final String url;

    public AdShareInfo(String title, String subtitle, String logo, String url) {
        this.title = title;
        this.subtitle = subtitle;
        this.logo = logo;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getLogo() {
        return logo;
    }

    public String getUrl() {
        return url;
    }

    public String getSummary() {
        return subtitle;
    }

    public String getTargetUrl() {
        return url;
    }

    public String getImagePath() {
        return logo;
    }
}
